/*
 * Builds one button per level of the current world, either as pages of a grid or at the vertices
 * of a tagged path shape, and draws a number label over each unlocked button. onLoadComponent
 * first checks that the lock skeleton and both of its animations exist. Only if they do does it
 * create a culling group, place and register the buttons and install a stage touch listener.
 * last_with_stars_index is filled from saved star counts while buttons are placed, and both the
 * touch listener and draw pass it to the buttons' lock check. releaseHandles drops the fonts,
 * group, touch vector and layouts, and the next load creates them again.
 */
package gamelogic.bounce;

import axl.actors.ActorType;
import axl.actors.AnchoredActor;
import axl.actors.CullingGroupActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActionScenarioSwitch;
import axl.components.ComponentGeometry;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.EditorSettings;
import app.editor.FontSelector;
import app.editor.HsbColorPicker;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ShaderManager;
import game.render.ClippedBatchStatus;
import game.render.RenderType;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.Locale;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

/**
 * Touch-area component whose editor fields configure label fonts, colours, offsets and the lock
 * animations, and whose load step creates the per-level buttons.
 */
public class BOUNCEComponentLevelLister extends TouchAreaComponent
{
    /**
     * Level-label font settings: draw applies scaleX/scaleY to the font and turns smoothing into
     * the distance-field shader band.
     */
    String fontName = EditorSettings.defaultFont;
    float smoothing = 0.5f;
    float scaleX = 1;
    float scaleY = 1;
    /**
     * The colour pickers set these instances in place, so draw reads edits without the field being
     * reassigned.
     */
    Color color_initial = new Color(1, 1, 1, 1);
    Color color_initial_shadow = new Color(1, 1, 1, 1);
    float lineoffset = -3;

    /**
     * Second font set, shown in the editor under "Text time settings"; draw applies
     * scaleX1/scaleY1 to cache1.
     */
    String fontName1 = EditorSettings.defaultFont;
    float smoothing1 = 0.5f;
    float scaleX1 = 1;
    float scaleY1 = 1;
    Color color_initial1 = new Color(1, 1, 1, 1);
    Color color_initial_shadow1 = new Color(1, 1, 1, 1);

    /**
     * Position in placement order of the latest placed level with at least one saved star; reset
     * to -1 on each load and passed to isLocked.
     */
    public transient int last_with_stars_index = -1;

    /**
     * Skeleton name for both lock animations; onLoadComponent builds nothing unless this skeleton
     * has both animation names.
     */
    String skeletonLocked = "";
    DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
    DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();

    /**
     * Actions queued on a touched unlocked button when it is not the first in the actor array.
     */
    DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();

    /**
     * Controls whether draw paints labels and whether the editor shows the text sections, which
     * are built only while this is true.
     */
    boolean displayLevelName = true;

    /**
     * Fonts fetched by name on each load; draw returns early while cache is null, for example
     * after releaseHandles.
     */
    transient BitmapFont cache;
    transient BitmapFont cache1;//cache for time string
    float fontOffsetX = 0;
    float fontOffsetY = 0;
    float fontOffsetX1 = 0;
    float fontOffsetY1 = 0;

    public float starsOffsetX = 0;
    public float starsOffsetY = 0;

    public float lockOffsetX = 0;
    public float lockOffsetY = 0;

    /**
     * Parent of every placed button; it is added to the stage on load and set to null in
     * releaseHandles.
     */
    private transient CullingGroupActor group;
    /**
     * Reused for each hit test to hold the touch point in button-local coordinates; the listener
     * skips hit tests while it is null.
     */
    transient Vec2D touched;
    /**
     * Kept so that a repeated load can remove the listener from the previous load before adding a
     * new one.
     */
    transient TouchDownListener levelTouchListener;

    /**
     * Horizontal distance between grid pages: base max world width plus 100.
     */
    float pageWidth = 0;
    int pageNums = 0;


    public BOUNCEComponentLevelLister() {
    }


    /**
     * Returns whether the lock skeleton and its animations were found; on false it has only filled
     * the episode name and fonts, with no buttons or listener.
     */
    @Override
    public boolean onLoadComponent(EditorActor editoractor, DestructibleStage stage, boolean UI, ExplosionSaveable component, _BrushItem scenedataitem, Savefile save) {
        super.onLoadComponent(editoractor, stage, UI, component, scenedataitem, save);

        //find episode name and set it
        EditorActor episodeName = stage.getRoot().findActorByTag(BOUNCE.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
        // The episode label is optional, and its text is only set when a current world exists;
        // world "a" with subtitle "b" becomes A - "B", uppercased with Locale.US so the result
        // does not depend on the device locale.
        if (episodeName != null) {
            Component_Text epson = (Component_Text) episodeName.mExplosionSaveable.findComponent(Component_Text.class);
            if (ScreenScenarioManager.getCurrentWorld() != null)
                epson.setText((ScreenScenarioManager.getCurrentWorld().worldName + " - " + "\"" + ScreenScenarioManager.getCurrentWorld().worldSubName + "\"").toUpperCase(Locale.US), true);
        }

        // Fetched again on every load because releaseHandles nulls both fonts.
        cache = GameApplication.instance.assets.getFont(fontName);
        cache1 = GameApplication.instance.assets.getFont(fontName1);
        // Reset so that stars counted in an earlier load do not carry over.
        last_with_stars_index = -1;
        // Classic column width splits the base min world width evenly; a width of 480 with 4
        // columns gives 120 per column.
        float initWidth = ProjectManager.project.getBaseMinWorldWidth() / cols;//cols defined in component

        boolean spineLoadedCorrectly = true;

        boolean skeletonlocked = GameApplication.instance.worldManager.hasSkeletonData(skeletonLocked);
        boolean spinelockedok = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, lockedAnimation.animationName);
        boolean spineunlockedok = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, unlockAnimation.animationName);

        touched = new Vec2D();

        // A missing skeleton or either missing animation gives the same result: the lister builds
        // nothing and returns false.
        if (!skeletonlocked) {
            spineLoadedCorrectly = false;
        } else if (!spineunlockedok) {
            spineLoadedCorrectly = false;
        } else if (!spinelockedok) {
            spineLoadedCorrectly = false;
        }


        if (spineLoadedCorrectly) {

            // Falls back to the first project world so that the layout code below has a world to
            // read.
            if (ScreenScenarioManager.getCurrentWorld() == null) {
                ScreenScenarioManager.setCurrentWorld(ProjectManager.project.mWorlds.get(0));
            }

            //create root
            ExplosionSaveable asave_root = new ExplosionSaveable();
            asave_root.name = "level-list-virtual-holder";
            // Every button is added under this group, and its position is added to each button's
            // own position in hit tests and labels.
            group = new CullingGroupActor(asave_root, 0, 0);
            group.type = ActorType.VIRTUAL;

            stage.addActor(group);

            int maxIndex = 0;
            //create layout
            if (renderType == RenderType.geometry_points) {
                // If no actor carries the path tag, spline stays unset and the path branch below
                // places no buttons.
                path = stage.getRoot().findActorByTag(BOUNCE.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
                if (path != null) {
                    ComponentGeometry gg = (ComponentGeometry) path.mExplosionSaveable.findComponent(ComponentGeometry.class);
                    spline = gg.getVertices();


                    // spline holds x,y pairs and placement starts at the second pair, so 5 points
                    // (10 floats) give maxIndex 3; with currentIndex starting at -1 the four
                    // remaining points are used.
                    maxIndex = (spline.length / 2) - 2;
                    ScreenScenarioManager.getCurrentWorld().levels.size();
                }
            }


            if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentWorld() != null) {

                // Integer division by cols times 4 rows: 30 levels with 3 columns gives 2.
                int val = ScreenScenarioManager.getCurrentWorld().levels.size() / (cols * 4);//4 is number of rows

                pageNums = val;


                pageWidth = ProjectManager.project.getBaseMaxWorldWidth() + 100;

                ArrayList<DefinitionProjectLevel> myLev = new ArrayList<DefinitionProjectLevel>();
                myLev.addAll(ScreenScenarioManager.getCurrentWorld().levels);

                int currentRow = 0;
                int currentCol = 0;
                // Starts at -1, so the first placed button gets index -1, and draw does not label
                // buttons with a negative index.
                int currentIndex = -1;
                // Starts at 2 so that path placement skips the first vertex.
                int currentSplineIndex = 2;
                float initY = 0;
                float initX = 0;
                int pageIdX = 0;


                for (DefinitionProjectLevel lev : myLev) {
                    // One button per level, made through the overridable onRequestActor.
                    final BOUNCEActorButtonlevelLister actor = (BOUNCEActorButtonlevelLister) this.onRequestActor(lev, stage);

                    // Each button starts from a new empty component list before loadComponents
                    // runs below.
                    actor.mExplosionSaveable.mComponents = new ArrayList<>();


                    if (renderType == RenderType.classic) {
                        // Centres the button on its cell relative to the owner: owner x 100,
                        // column width 120, second column (initX 120) gives 100 + 120 - 60 = 160.
                        float laX = getOwner().mExplosionSaveable.mComponentMain.transform.x + initX - initWidth / 2;
                        float laY = getOwner().mExplosionSaveable.mComponentMain.transform.y + initY;

                        actor.mExplosionSaveable.mComponentMain.transform.x = laX;
                        actor.mExplosionSaveable.mComponentMain.transform.y = laY;

                        String key = BOUNCE.getKey(ScreenScenarioManager.getCurrentWorld(), actor.getLevel());
                        // A level without a saved key counts as 0 stars; since currentIndex only
                        // grows, the check keeps the latest starred index.
                        long stars_get = ProjectManager.project.getLogic().getConfig().getLong(key, 0);

                        if (stars_get >= 1 && currentIndex >= last_with_stars_index) {
                            last_with_stars_index = currentIndex;
                        }

                        actor.index = currentIndex;

                        // Touch bounds are centred on the button's origin and sized touchwidth by
                        // touchheight.
                        actor.setBoundsClippedLocal(new Rect(-touchwidth / 2, -touchheight / 2, touchwidth, touchheight), false);

                        actor.mExplosionSaveable.loadComponents(actor, stage, true, null, null);
                        actor.onLoadCompleteSceneFile(stage);
                        // The touch listener and draw walk this array in the same order, so a
                        // button's array position means the same thing in both.
                        getActorsArray().add(actor);

                        //add to group
                        group.addActor(actor);


                        initX += initWidth;//add to x
                        currentCol += 1;
                        // After cols buttons the row wraps: x returns to the current page's origin
                        // and y moves down by 1.25 touch heights.
                        if (currentCol >= cols) {
                            initX = 0;
                            initX += pageIdX * pageWidth;
                            currentCol = 0;
                            currentRow += 1;
                            initY -= touchheight * 1.25f;
                        }
                        // After 4 rows a new page starts one pageWidth further right; with 3
                        // columns the 13th button lands at x = pageWidth, y = 0.
                        if (currentRow >= 4) {
                            pageIdX++;
                            initX = 0;
                            initX += pageIdX * pageWidth;
                            currentCol = 0;
                            currentRow = 0;
                            initY = 0;
                        }

                        currentIndex += 1;
                    }


                    //PATH
                    if (renderType == RenderType.geometry_points) {
                        // Levels beyond maxIndex, or all levels when there is no path, are created
                        // but neither positioned, loaded nor registered.
                        if (currentIndex < maxIndex && path != null) {
                            // Vertex coordinates are offsets from the owner's transform.
                            float laX = getOwner().mExplosionSaveable.mComponentMain.transform.x + spline[currentSplineIndex];
                            float laY = getOwner().mExplosionSaveable.mComponentMain.transform.y + spline[currentSplineIndex + 1];
                            currentSplineIndex += 2;
                            actor.mExplosionSaveable.mComponentMain.transform.x = laX;
                            actor.mExplosionSaveable.mComponentMain.transform.y = laY;
                            String key = BOUNCE.getKey(ScreenScenarioManager.getCurrentWorld(), actor.getLevel());
                            long stars_get = ProjectManager.project.getLogic().getConfig().getLong(key, 0);

                            if (stars_get >= 1 && currentIndex >= last_with_stars_index) {
                                last_with_stars_index = currentIndex;
                            }

                            actor.index = currentIndex;

                            actor.setBoundsClippedLocal(new Rect(-touchwidth / 2, -touchheight / 2, touchwidth, touchheight), false);

                            actor.mExplosionSaveable.loadComponents(actor, stage, true, null, null);
                            actor.onLoadCompleteSceneFile(stage);
                            actor.setName("." + currentIndex);

                            getActorsArray().add(actor);

                            //add to group
                            group.addActor(actor);


                            currentIndex += 1;
                        }
                    }
                }
                // Runs after the loop, once every button is placed and last_with_stars_index holds
                // its final value.
                for (AnchoredActor a : getActorsArray()) {
                    BOUNCEActorButtonlevelLister ac = (BOUNCEActorButtonlevelLister) a;
                    ac.init();
                }
            }


            //add listener
            if (levelTouchListener != null) stage.getRoot().removeListener(levelTouchListener);
            // Hit-tests each registered button by subtracting the button and group positions from
            // the touch point and checking the button's clipped bounds.
            stage.addListener(levelTouchListener = new TouchDownListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Counts buttons that have bounds, so it equals the button's array position,
                    // which also sets BOUNCE.currentLevel.
                    int index = 0;

                    boolean select = false;

                    for (AnchoredActor a : getActorsArray()) {

                        final BOUNCEActorButtonlevelLister actor = (BOUNCEActorButtonlevelLister) a;


                        if (touched != null && a.getBoundsClipped() != null) {
                            touched.set(x - a.getX() - a.getParent().getX(), y - a.getY() - a.getParent().getY());
                            if (a.getBoundsClipped().containsPoint(touched)) {
                                if (getOwner().getStage().isEnabled()) {
                                    // A locked button consumes the touch and nothing else happens.
                                    if (actor.isLocked(last_with_stars_index) == true) {
                                        return true;
                                    }
                                    //select world and enter
                                    if (GameApplication.strictProject)
                                        return select;
                                    ScreenScenarioManager.setCurrentLevel(actor.getLevel());
                                    BOUNCE.currentLevel = index;
                                    BOUNCE.tutorialTime = 0;
                                    // The first button switches straight to the game scenario and
                                    // keeps the current state context; every other button runs the
                                    // configured onTouchDown actions.
                                    if (index > 0) {
                                        actionsOnTouchDown.addToActor(a);
                                    } else {
                                        ActionScenarioSwitch ac = new ActionScenarioSwitch();
                                        ac.scenarioUUID = "11ede6eb-1181-46ac-95ee-711c90abbbfb";//game scene
                                        ac.useCurrentStateContext = true;
                                        a.addAction(ac);
                                    }

                                }
                            }
                            index += 1;
                        }
                    }

                    // Reached when no locked button was hit and strict mode is off; the base
                    // listener's result is returned even after a level was started.
                    select = super.touchDown(event, x, y, pointer, button);
                    return select;
                }
            });

        }
        return spineLoadedCorrectly;
    }

    /**
     * Flat x,y vertex array taken from the path actor's geometry.
     */
    transient float[] spline = null;

    transient GlyphLayout layoutglyph;
    transient GlyphLayout layoutglyph1;

    private transient EditorActor path;

    /**
     * Labels are drawn only while a scenario is active and displayLevelName is set, using the
     * distance-field shader.
     */
    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
        super.draw(delta, shapeRenderer, camera);

        if (cache == null)
            return;
        ClippedBatchStatus.prepare();


        if (ScreenScenarioManager.getCurrentScenario() != null) {
            if (displayLevelName) {
                cache.getData().setScale(scaleX, scaleY);

                SpriteBatch batch = ClippedBatchStatus.getBatch();
                // enable shader for distance field fonts
                batch.setShader(ShaderManager.distanceShader);
                // adjust shader values
                float smoothingAdjusted = 0.5f * MathUtils.clamp(smoothing, 0, 1);
                float lower = 0.5f - smoothingAdjusted;
                float upper = 0.5f + smoothingAdjusted;
                ShaderManager.distanceShader.setUniformf("u_lower", lower);
                ShaderManager.distanceShader.setUniformf("u_upper", upper);

                cache1.getData().setScale(scaleX1, scaleY1);
                ClippedBatchStatus.getBatch().setShader(ShaderManager.distanceShader);

                // The label number comes from the array position, not from the button's index
                // field.
                int count = 0;

                for (AnchoredActor a : getActorsArray()) {
                    LevelActor li = (LevelActor) a;

                    // Created lazily here because releaseHandles sets both layouts to null.
                    if (layoutglyph == null)
                        layoutglyph = new GlyphLayout();
                    if (layoutglyph1 == null)
                        layoutglyph1 = new GlyphLayout();

                    String key = BOUNCE.getKey(ScreenScenarioManager.getCurrentWorld(), li.getLevel());
                    // Locked buttons and the button with index -1 get no label.
                    if (li.isLocked(last_with_stars_index) == false && li.index >= 0) {
                        String text = "." + count;
                        layoutglyph.setText(cache, text);
                        float textHeight = layoutglyph.height;

                        //shadow
                        cache.setColor(color_initial_shadow.r, color_initial_shadow.g, color_initial_shadow.b, color_initial_shadow.a);
                        // Shadow first, then the title 1 unit right and up, so the title sits over
                        // its shadow.
                        cache.draw(batch, text, li.getParent().getX() + li.getX() + fontOffsetX, fontOffsetY + li.getY() + textHeight / 2);

                        //title text
                        cache.setColor(color_initial.r, color_initial.g, color_initial.b, color_initial.a);
                        cache.draw(batch, text, li.getParent().getX() + li.getX() + fontOffsetX + 1, li.getY() + (1 + fontOffsetY) + textHeight / 2);


                    }
                    count++;
                }


                // Resets the batch to its default shader so that later draws are not
                // distance-field rendered.
                batch.setShader(null);

            }


        }

    }


    /**
     * Factory for one level button; the load loop casts the result to
     * BOUNCEActorButtonlevelLister.
     */
    public LevelActor onRequestActor(DefinitionProjectLevel lev, DestructibleStage stage) {
        return new BOUNCEActorButtonlevelLister(this, lev, stage);
    }

    /**
     * Builds the editor fields; the text sections reflect displayLevelName as it is when the table
     * is built.
     */
    @Override
    public void onCreateComponentUI(PropertyTable table, Skin s, EditorActor tb) {
        super.onCreateComponentUI(table, s, tb);

        actionsOnTouchDown.onCreateUI("--onTouchDown", table, s, false);


        // Marks the component dirty so the toggle takes effect.
        new CheckBoxProperty(table, s, "displayLevelName") {

            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                displayLevelName = val;
                setComponentIsDirty();
            }

            @Override
            public boolean getValue() {
                return displayLevelName;
            }
        };

        if (displayLevelName) {
            new SectionHeader("Text level settings", table, s);

            new FontSelector(table, s) {

                @Override
                public void setValue(String s1) {
                    super.setValue(s1);
                    fontName = s1;
                }

                @Override
                public String getValue() {
                    return fontName;
                }
            };


            // Range -1 to 5, but 0 is ignored, so the scale never becomes zero while negative
            // values are kept.
            new SliderField(table, s, "Font scale X", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    if (val != 0) {
                        scaleX = val;

                    }
                }

                @Override
                public float getValue() {
                    return scaleX;
                }
            };

            new SliderField(table, s, "Font scale Y", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    if (val != 0) {
                        scaleY = val;
                    }
                }

                @Override
                public float getValue() {
                    return scaleY;
                }
            };

            // Read by draw, where values are clamped to 0..1 before use.
            new SliderField(table, s, "Smoothing", 0, 1, 0.01f) {

                @Override
                public float getValue() {
                    return smoothing;
                }

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    smoothing = val;
                }
            };

            new HsbColorPicker(12, 12, table, s, "Color") {

                @Override
                public Color getValue() {
                    return color_initial;
                }

                @Override
                public void onSetValue(Color val) {
                    color_initial.set(val);
                }
            };

            new HsbColorPicker(12, 12, table, s, "Color Shadow") {

                @Override
                public Color getValue() {
                    return color_initial_shadow;
                }

                @Override
                public void onSetValue(Color val) {
                    color_initial_shadow.set(val);
                }
            };

            // Added to every label's x position in draw; the title also gets a 1-unit shift.
            new SliderField(table, s, "Font padding X", -155, 115, 1) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    fontOffsetX = val;

                }

                @Override
                public float getValue() {
                    return fontOffsetX;
                }
            };

            new SliderField(table, s, "Font offset Y", -155, 155, 1) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    fontOffsetY = val;

                }

                @Override
                public float getValue() {
                    return fontOffsetY;
                }
            };


            // Settings for the second font, cache1.
            new SectionHeader("Text time settings", table, s);

            new FontSelector(table, s) {

                @Override
                public void setValue(String s1) {
                    super.setValue(s1);
                    fontName1 = s1;
                }

                @Override
                public String getValue() {
                    return fontName1;
                }
            };


            new SliderField(table, s, "Font scale X", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    if (val != 0) {
                        scaleX1 = val;
                    }
                }

                @Override
                public float getValue() {
                    return scaleX1;
                }
            };

            new SliderField(table, s, "Font scale Y", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    if (val != 0) {
                        scaleY1 = val;
                    }
                }

                @Override
                public float getValue() {
                    return scaleY1;
                }
            };

            new SliderField(table, s, "Smoothing", 0, 1, 0.01f) {

                @Override
                public float getValue() {
                    return smoothing1;
                }

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    smoothing1 = val;
                }
            };

            new HsbColorPicker(12, 12, table, s, "Color") {

                @Override
                public Color getValue() {
                    return color_initial1;
                }

                @Override
                public void onSetValue(Color val) {
                    color_initial1.set(val);
                }
            };

            new HsbColorPicker(12, 12, table, s, "Color Shadow") {

                @Override
                public Color getValue() {
                    return color_initial_shadow1;
                }

                @Override
                public void onSetValue(Color val) {
                    color_initial_shadow1.set(val);
                }
            };

            new SliderField(table, s, "Font padding X", -155, 115, 1) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    fontOffsetX1 = val;

                }

                @Override
                public float getValue() {
                    return fontOffsetX1;
                }
            };

            new SliderField(table, s, "Font offset Y", -155, 155, 1) {

                @Override
                public void onSetValue(float val) {
                    super.onSetValue(val);
                    fontOffsetY1 = val;

                }

                @Override
                public float getValue() {
                    return fontOffsetY1;
                }
            };


        }

        new SectionHeader("Lock animations", table, s);

        // Choosing a skeleton copies its name into both lock animations; onLoadComponent checks
        // both animation names against this skeleton.
        new SkeletonSelectField(table, s, "Lock spine skeleton") {
            @Override
            public void onSetValue(SkeletonData val) {
                super.onSetValue(val);

                skeletonLocked = val.getName();

                unlockAnimation.skeletonName = skeletonLocked;
                lockedAnimation.skeletonName = skeletonLocked;


                setComponentIsDirty();
            }

            @Override
            public SkeletonData getValue() {

                // Looks the skeleton up by its stored name each time the field asks.
                return GameApplication.instance.worldManager.getSkeletonData(skeletonLocked);
            }
        };


        new SliderField(table, s, "Lock padding X", -155, 155, 1) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                lockOffsetX = val;

            }

            @Override
            public float getValue() {
                return lockOffsetX;
            }
        };

        new SliderField(table, s, "Lock padding Y", -155, 155, 1) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                lockOffsetY = val;

            }

            @Override
            public float getValue() {
                return lockOffsetY;
            }
        };

        new SectionHeader(table, s);

        // The skeleton is chosen by the field above, so the animation editors hide their own
        // skeleton selectors.
        lockedAnimation.UIskeletonSelectHidden = true;
        unlockAnimation.UIskeletonSelectHidden = true;

        lockedAnimation.UITitle = "LOCKED";

        lockedAnimation.createUI(table, s, getOwner(), null);

        unlockAnimation.UITitle = "UNLOCKED";

        new SectionHeader(table, s);

        unlockAnimation.createUI(table, s, getOwner(), null);


    }

    /**
     * Only the base per-frame behaviour runs; all layout happens in onLoadComponent.
     */
    @Override
    public void act(float delta, AnchoredActor ds, DestructibleStage stage) {
        super.act(delta, ds, stage);
    }


    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();

    }


    /**
     * Declares no required components by returning null.
     */
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

    /**
     * Releases every button before the base class and then drops the load-time references, so a
     * later load rebuilds them.
     */
    @Override
    public void releaseHandles() {
        //dispose of all actors
        for (AnchoredActor a : getActorsArray()) {
            a.releaseHandlesActor();
        }

        super.releaseHandles();

        cache = null;
        cache1 = null;
        group = null;

        touched = null;

        layoutglyph = null;
        layoutglyph1 = null;

    }


    float current = 0;

}
