/*
 * Builds a paged grid of level buttons for the current world and slides it sideways with two
 * navigation actors. onLoadComponent first checks that the star and lock skeletons and all their
 * animations exist. It then creates one button per level plus one leading extra entry inside a
 * virtual culling group, and works out pageNums and last_with_stars_index from numbers stored in
 * the project config. It also registers a stage touch listener that sends each touch to the button
 * under it. onPostLoadActor needs that group: it finds the navigation actors by tag, restores the
 * group's x from the static current_page and attaches the paging listeners. draw refreshes each
 * button's stars and prints level numbers through a distance-field shader, act shows or hides the
 * arrows at the ends, and onCreateComponentUI exposes the text, star and lock settings to the
 * editor.
 */
package gamelogic.rondo;

import axl.actors.ActorType;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.CullingGroupActor;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.HsbColorPicker;
import app.editor.FontSelector;
import app.editor.SectionHeader;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import app.editor.PropertyTable;
import app.editor.CheckBoxProperty;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.effects.ShaderManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class RONDOComponentlevelLister3Stars extends TouchAreaComponent{
    /**
     * Found by tag in onPostLoadActor and given the paging listeners; act toggles their visibility
     * at the first and last page.
     */
    public transient EditorActor navLeft, navRight;
    /**
     * Virtual parent of every level button; paging moves only its x, by multiples of pageWidth. It
     * stays null when the required skeletons or animations are missing.
     */
    private transient CullingGroupActor group;
    /**
     * Created lazily in draw and reused for every measurement.
     */
    transient GlyphLayout layoutglyph;
    /**
     * Static, so the page is shared by all instances and kept across reloads; onPostLoadActor
     * clamps it to pageNums.
     */
    static transient int current_page = 0;
    /**
     * Font looked up by fontName on load; draw does nothing while this is null.
     */
    transient BitmapFont cache;
    /**
     * Scratch vector reused by the touch listener to hold a touch in button-local coordinates.
     */
    transient Vec2D touch;
    /**
     * Kept so a later load can detach the previous stage listener before adding a new one.
     */
    transient TouchDownListener levelTouchListener;
    @Deprecated
    String scenarioUUID = "";

    /**
     * Half of this value, clamped to 0..1, is spread around 0.5 for the shader edges; 0.5 gives
     * u_lower 0.25 and u_upper 0.75.
     */
    float smoothing = 0.5f;
    float scaleX = 1f, scaleY = 1f;
    float fontOffsetX = 0f, fontOffsetY = 0f;
    Color color_initial = new Color(1f, 1f, 1f, 1f);
    String fontName = EditorSettings.defaultFont;

    /**
     * Animations for 0 to 3 stars on threeStarsSkeletonName; all four must exist on that skeleton
     * or the grid is not built.
     */
    DefinitionSpineAnimation animationStar0 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar1 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar2 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar3 = new DefinitionSpineAnimation();
    public String threeStarsSkeletonName = "bondi-gwiazdki_male";
    /**
     * Skeleton holding lockedAnimation and unlockAnimation; both animations must exist on it for
     * the grid to be built.
     */
    String skeletonLocked = "";
    DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
    DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();

    /**
     * Actions added to a button when an unlocked real level is touched.
     */
    DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
    /**
     * Controls whether draw prints level numbers and whether the text section appears in the
     * editor.
     */
    boolean displayLevelName = true;
    private float spineScale = .09f;
    public float starsOffsetX = 0f, starsOffsetY = 0f;
    public float lockOffsetX = 0f, lockOffsetY = 0f;
    /**
     * Index of the last button whose stored config number is above zero; -1 when none. Each
     * button's isLocked is asked against it.
     */
    public transient int last_with_stars_index = -1;
    /**
     * Horizontal distance between page origins, set to the max world width plus 100.
     */
    float pageWidth = 0f;
    /**
     * Index of the last page, not a page count: button count divided by cols*6, rounded down. With
     * cols 6 and 40 levels, 40/36 gives 1, so pages 0 and 1 exist.
     */
    int pageNums = 0;

    @Override
    public void onPostLoadActor(DestructibleStage stage, boolean loaded, ExplosionSaveable saveable, _BrushItem item, Savefile savefile) {
        super.onPostLoadActor(stage, loaded, saveable, item, savefile);
        // Both arrows are looked up on the stage root by their tags.
        this.navLeft = this.getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_LEFT.toString());
        this.navRight = this.getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_RIGHT.toString());
        // A null group means onLoadComponent did not build the grid, so no paging listeners are
        // attached.
        if (group == null)
            return;
        // current_page is static and may come from a world with more pages, so it is pulled back
        // to this world's last page.
        if (current_page > pageNums)
            current_page = pageNums;
        // Places the group on the restored page at once, without animating.
        group.setX(-this.pageWidth * current_page);
        this.navRight.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // In a strict project the touch is left unhandled and paging does nothing.
                if (GameApplication.strictProject)
                    return false;
                else {
                    // Moves right only while a later page exists.
                    if (current_page + 1 <= pageNums) {
                        // The page is advanced before the target is computed, so the slide goes to
                        // the new page; with pageWidth 1380, page 1 targets x = -1380.
                        current_page++;
                        SequenceAction2 seq1 = new SequenceAction2();
                        // Clearing first lets a quick second tap restart the pulse instead of
                        // stacking scales.
                        navRight.clearActions();
                        seq1.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1.1f, 1.1f));
                        seq1.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1, 1));
                        navRight.addAction(seq1);
                        SequenceAction2 seq = new SequenceAction2();
                        // The group is untouchable while it pulses and slides, and is made
                        // touchable again as the last step.
                        seq.addChild(new ClippedTouchableAction(Touchable.disabled));
                        seq.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1.1f, 1.1f));
                        seq.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1, 1));

                        // The right slide eases with circleOut and is preceded by a scale pulse on
                        // the group itself.
                        ClippedMoveToAction moveToAction = new ClippedMoveToAction(.3f
                                , -pageWidth * current_page, 0);
                        moveToAction.setInterpolation(Interpolation.circleOut);
                        seq.addChild(moveToAction);
                        seq.addChild(new ClippedTouchableAction(Touchable.enabled) {
                            @Override
                            public boolean act(float delta) {
                                return super.act(delta);
                            }
                        });
                        group.addAction(seq);
                    }
                    // Returns true even on the last page, so the tap on the arrow is always
                    // consumed.
                    return true;
                }
            }
        });
        this.navLeft.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (GameApplication.strictProject)
                    return false;
                else {
                    // Page 0 has nothing to its left.
                    if (current_page != 0) {
                        SequenceAction2 seq1 = new SequenceAction2();
                        navLeft.clearActions();
                        seq1.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1.1f, 1.1f));
                        seq1.addChild(new ClippedScaleToAction(.1f, Interpolation.linear, 1, 1));
                        navLeft.addAction(seq1);
                        // The page is decremented before the target is computed; from page 1 the
                        // group slides back to x = 0.
                        --current_page;
                        SequenceAction2 seq = new SequenceAction2();
                        seq.addChild(new ClippedTouchableAction(Touchable.disabled));
                        ClippedMoveToAction moveToAction = new ClippedMoveToAction(.3f, -pageWidth * current_page, 0);
                        // The left slide uses circleIn and, unlike the right one, has no scale
                        // pulse on the group.
                        moveToAction.setInterpolation(Interpolation.circleIn);
                        seq.addChild(moveToAction);
                        seq.addChild(new ClippedTouchableAction(Touchable.enabled) {
                            @Override
                            public boolean act(float delta) {
                                return super.act(delta);
                            }
                        });
                        group.addAction(seq);
                    }
                    // As on the right arrow, the touch is consumed even when the page did not
                    // change.
                    return true;
                }
            }
        });
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean loaded, ExplosionSaveable saveable, _BrushItem item
            , Savefile savefile) {
        super.onLoadComponent(owner, stage, loaded, saveable, item, savefile);
        // The episode label shows the world name and its quoted subname, e.g. Name - "Sub", but
        // only when the tagged actor and a current world both exist.
        EditorActor episodeName = stage.getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
        if (episodeName != null) {
            Component_Text textComp = (Component_Text) episodeName.mExplosionSaveable.findComponent(Component_Text.class);
            if (ScreenScenarioManager.getCurrentWorld() != null)
                textComp.setText(ScreenScenarioManager.getCurrentWorld().worldName + " - \""
                        + ScreenScenarioManager.getCurrentWorld().worldSubName + "\"", true);
        }
        // Font for the level numbers; touch must exist before the stage listener runs.
        this.cache = GameApplication.instance.assets.getFont(fontName);
        touch = new Vec2D();
        // Column spacing; a min world width of 720 with 6 columns gives 120 units between buttons.
        float xspace = ProjectManager.project.getBaseMinWorldWidth() / cols;
        // Reset so a reload recomputes it from the config.
        last_with_stars_index = -1;
        boolean hasStars = GameApplication.instance.worldManager.hasSkeletonData(threeStarsSkeletonName);
        boolean hasStar0 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName
                , animationStar0.animationName);
        boolean hasStar1 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName
                , animationStar1.animationName);
        boolean hasStar2 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName
                , animationStar2.animationName);
        boolean hasStar3 = GameApplication.instance.worldManager.hasAnimation(threeStarsSkeletonName
                , animationStar3.animationName);
        boolean hasLocks = GameApplication.instance.worldManager.hasSkeletonData(skeletonLocked);
        boolean hasLockedAnim = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, lockedAnimation.animationName);
        boolean hasUnlockAnim = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, unlockAnimation.animationName);
        // Every star and lock asset must be present; otherwise the method returns false and builds
        // nothing, leaving group null.
        if (hasStar0 && hasStar1 && hasStar2 && hasStar3 && hasStars && hasLocks  && hasUnlockAnim && hasLockedAnim) {
            // Without a chosen world, the first world of the project is used.
            if (ScreenScenarioManager.getCurrentWorld() == null) {
                ScreenScenarioManager.setCurrentWorld(ProjectManager.project.mWorlds.get(0));
            }
            ExplosionSaveable saveable1 = new ExplosionSaveable();
            saveable1.name = "level-list-virtual-holder";
            group = new CullingGroupActor(saveable1, 0, 0);
            group.type = ActorType.VIRTUAL;
            // The group is added to the stage directly; its x then carries the page offset for
            // every button.
            stage.addActor(group);
            // Buttons are created only when a scenario and a world are current; the touch listener
            // is registered either way.
            if (ScreenScenarioManager.getCurrentScenario() != null) {
                if (ScreenScenarioManager.getCurrentWorld() != null) {
                    // six rows per page
                    int itemsCount = cols * 6;
                    // Integer division gives the last page index.
                    this.pageNums = ScreenScenarioManager.getCurrentWorld().levels.size() / itemsCount;
                    System.out.println("pageNums=" + pageNums);
                    pageWidth = ProjectManager.project.getBaseMaxWorldWidth() + 100;
                    int page = 0, gradRow = 0, gradCol = 0;
                    float setY = 0, setX = 0;
                    ArrayList<DefinitionProjectLevel> levels = new ArrayList<DefinitionProjectLevel>();
                    // A leading extra entry is inserted; since i0 starts at -1 it gets index -1,
                    // and real levels get 0..n-1.
                    levels.add(new DefinitionProjectLevel("-1", "nol"));
                    levels.addAll(ScreenScenarioManager.getCurrentWorld().levels);
                    int i0 = -1;
                    for (DefinitionProjectLevel level : levels) {
                        // Button position is the owner's position plus the grid offset, shifted
                        // left by half a column.
                        float xx = this.getOwner().mExplosionSaveable.mComponentMain.transform.x + setX - xspace / 2;
                        float yy = this.getOwner().mExplosionSaveable.mComponentMain.transform.y + setY;
                        RONDOActorButtonlevelLister a = (RONDOActorButtonlevelLister) onRequestActor(level, stage);
                        // The button's component list is replaced with an empty one before
                        // loadComponents runs on it.
                        a.mExplosionSaveable.mComponents = new ArrayList<DefinitionComponent>();
                        a.mExplosionSaveable.mComponentMain.transform.x = xx;
                        a.mExplosionSaveable.mComponentMain.transform.y = yy;
                        // Each world and level pair has its own config key; any stored value above
                        // zero raises last_with_stars_index. Values above zero at indices 0 and 3
                        // give 3.
                        String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(), a.getLevel());
                        if (ProjectManager.project.getLogic().getConfig().getNumber(key) > 0) {
                            if (i0 >= last_with_stars_index) {
                                last_with_stars_index = i0;
                            }
                        }
                        a.index = i0;
                        // Touch bounds are centred on the button, touchwidth by touchheight.
                        a.setBoundsClippedLocal(new Rect(-this.touchwidth / 2f, -this.touchheight / 2f, this.touchwidth
                                , this.touchheight), false);
                        a.mExplosionSaveable.loadComponents(a, stage, true, null, null);
                        a.onLoadCompleteSceneFile(stage);
                        this.getActorsArray().add(a);
                        group.addActor(a);
                        // Grid walk: after cols buttons a new row starts 1.25 touch heights lower,
                        // and after 6 rows a new page starts at page*pageWidth. With cols 6 and
                        // touchheight 100, row 2 sits at y -250 and the 37th button opens page 1.
                        setX += xspace;
                        if (++gradCol >= this.cols) {
                            // Rows always restart at the current page's origin, never at 0.
                            setX = 0 + page * pageWidth;
                            gradCol = 0;
                            ++gradRow;
                            setY -= (this.touchheight) * (1.25f);
                        }
                        if (gradRow >= 6) {
                            ++page;
                            gradRow = 0;
                            gradCol = 0;
                            setY = 0;
                            setX = 0 + page * pageWidth;
                        }
                        ++i0;
                    }
                    // init runs only after every button has been created and added to the group.
                    for (AnchoredActor a : this.getActorsArray()) {
                        ((RONDOActorButtonlevelLister) a).init();
                    }
                }
            }
            // Stage.addListener attaches to the root, so removing from the root detaches the
            // listener from a previous load.
            if (levelTouchListener != null) stage.getRoot().removeListener(levelTouchListener);
            stage.addListener(levelTouchListener = new TouchDownListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    for (AnchoredActor a : getActorsArray()) {
                        RONDOActorButtonlevelLister r = (RONDOActorButtonlevelLister) a;
                        if (touch != null && a.getBoundsClipped() != null) {
                            // The touch is converted to button-local coordinates by subtracting
                            // the button's and its parent group's positions. The group's x holds
                            // the page offset, so buttons on hidden pages fall outside the touch.
                            touch.set(x - a.getX() - a.getParent().getX(), y - a.getY() - a.getParent().getY());
                            // A hit counts only while the owner's stage is enabled.
                            if (a.getBoundsClipped().containsPoint(touch) && getOwner().getStage().isEnabled()) {
                                // Locked buttons swallow the touch so nothing underneath reacts.
                                if (r.isLocked(last_with_stars_index)) {
                                    return true;
                                } else {
                                    if (GameApplication.strictProject)
                                        return false;
                                    else {
                                        // Real levels become the current level and run the
                                        // configured touch actions.
                                        if (r.index >= 0) {
                                            int oldBallsLeft = RONDO.ballsLeft;
                                            ScreenScenarioManager.setCurrentLevel(r.getLevel());
                                            actionsOnTouchDown.addToActor(a);
                                            return true;
                                        } else {
                                            String skip_level = "d5439cc7-6572-42f0-a958-070803591d6e";
                                            String skip_level2 = "af031de8-99cf-4cb0-8a1e-90b97ef98665";
                                            String enemies_level = "6b438f67-6ece-4e64-ba61-119d5050984b";
                                            int index_level = 72;
                                            if (ScreenScenarioManager.getCurrentWorld().getUUID().equalsIgnoreCase(skip_level)) {
                                            }
                                            if (ScreenScenarioManager.getCurrentWorld().getUUID().equalsIgnoreCase(skip_level2)) {
                                                index_level = 73;
                                            }
                                            if (ScreenScenarioManager.getCurrentWorld().getUUID().equalsIgnoreCase(enemies_level)) {
                                                index_level = 74;
                                            }
                                            ScreenScenarioManager.loadScenarioWithTransition(ScreenScenarioManager.getCurrentWorld()
                                                    , ScreenScenarioManager.getCurrentLevel()
                                                    , ProjectManager.project.mScenarios.list.get(index_level),true
                                            );

                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When no button was hit, the touch goes to the superclass handler.
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            return true;
        } else return false;
    }

    @Override
    public void onCreateComponentUI(PropertyTable properties, Skin skin, EditorActor owner) {
        super.onCreateComponentUI(properties, skin, owner);
        this.actionsOnTouchDown.onCreateUI("--onTouchDown", properties, skin, false);
        // Toggling marks the component dirty; the text section below is built only if the flag was
        // already true when this UI was created.
        new CheckBoxProperty(properties, skin, "displayLevelName") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                displayLevelName = value;
                setComponentIsDirty();
            }

            @Override
            public boolean getValue() {
                return displayLevelName;
            }
        };
        if (this.displayLevelName) {
            new SectionHeader("Text settings", properties, skin);
            new FontSelector(properties, skin) {
                @Override
                public void setValue(String value) {
                    super.setValue(value);
                    fontName = value;
                }

                @Override
                public String getValue() {
                    return fontName;
                }
            };
            new SliderField(properties, skin, "Font scale X", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    // Zero is ignored so the font scale never becomes 0; negative values down to
                    // -1 are allowed.
                    if (value != 0f) scaleX = value;
                }

                @Override
                public float getValue() {
                    return scaleX;
                }
            };
            new SliderField(properties, skin, "Font scale Y", -1, 5, 0.1f) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    if (value != 0f) scaleY = value;
                }

                @Override
                public float getValue() {
                    return scaleY;
                }
            };
            new SliderField(properties, skin, "Smoothing", 0f, 1f, .01f) {
                @Override
                public float getValue() {
                    return smoothing;
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    smoothing = value;
                }
            };
            new HsbColorPicker(12, 12, properties, skin, "Color") {
                @Override
                public Color getValue() {
                    return color_initial;
                }

                @Override
                public void onSetValue(Color color) {
                    // Copies into the existing color instead of replacing the reference.
                    color_initial.set(color);
                }
            };
            new SliderField(properties, skin, "Font padding X", -155, 115, 1) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    fontOffsetX = value;
                }

                @Override
                public float getValue() {
                    return fontOffsetX;
                }
            };
            new SliderField(properties, skin, "Font offset Y", -155, 155, 1) {
                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    fontOffsetY = value;
                }

                @Override
                public float getValue() {
                    return fontOffsetY;
                }
            };
        }
        new SectionHeader("Stars animations", properties, skin);
        new SkeletonSelectField(properties, skin, "Stars spine skeleton") {
            @Override
            public void onSetValue(SkeletonData value) {
                super.onSetValue(value);
                // The chosen skeleton is pushed into all four star definitions, whose own skeleton
                // selectors are hidden below.
                threeStarsSkeletonName = value.getName();
                animationStar0.skeletonName = threeStarsSkeletonName;
                animationStar1.skeletonName = threeStarsSkeletonName;
                animationStar2.skeletonName = threeStarsSkeletonName;
                animationStar3.skeletonName = threeStarsSkeletonName;
                setComponentIsDirty();
            }

            @Override
            public SkeletonData getValue() {
                return GameApplication.instance.worldManager.getSkeletonData(threeStarsSkeletonName);
            }
        };
        new SliderField(properties, skin, "Stars padding X", -155, 155, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                starsOffsetX = value;
            }

            @Override
            public float getValue() {
                return starsOffsetX;
            }
        };
        new SliderField(properties, skin, "Stars padding Y", -155, 155, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                starsOffsetY = value;
            }

            @Override
            public float getValue() {
                return starsOffsetY;
            }
        };
        // Hidden because the skeleton is chosen once for all four star animations above.
        this.animationStar0.UIskeletonSelectHidden = true;
        this.animationStar1.UIskeletonSelectHidden = true;
        this.animationStar2.UIskeletonSelectHidden = true;
        this.animationStar3.UIskeletonSelectHidden = true;
        new SectionHeader(properties, skin);
        this.animationStar0.UITitle = "0 Stars";
        this.animationStar0.createUI(properties, skin, this.getOwner(), null);
        new SectionHeader(properties, skin);
        this.animationStar1.UITitle = "1 Star";
        this.animationStar1.createUI(properties, skin, this.getOwner(), null);
        new SectionHeader(properties, skin);
        this.animationStar2.UITitle = "2 Stars";
        this.animationStar2.createUI(properties, skin, this.getOwner(), null);
        new SectionHeader(properties, skin);
        this.animationStar3.UITitle = "3 Stars";
        this.animationStar3.createUI(properties, skin, this.getOwner(), null);
        new SectionHeader("Lock animations", properties, skin);
        new SkeletonSelectField(properties, skin, "Lock spine skeleton") {
            @Override
            public void onSetValue(SkeletonData value) {
                super.onSetValue(value);
                // Both lock animations follow the chosen lock skeleton.
                skeletonLocked = value.getName();
                unlockAnimation.skeletonName = skeletonLocked;
                lockedAnimation.skeletonName = skeletonLocked;
                setComponentIsDirty();
            }

            @Override
            public SkeletonData getValue() {
                return GameApplication.instance.worldManager.getSkeletonData(skeletonLocked);
            }
        };
        new SliderField(properties, skin, "Lock padding X", -155, 155, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                lockOffsetX = value;
            }

            @Override
            public float getValue() {
                return lockOffsetX;
            }
        };
        new SliderField(properties, skin, "Lock padding Y", -155, 155, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                lockOffsetY = value;
            }

            @Override
            public float getValue() {
                return lockOffsetY;
            }
        };
        new SectionHeader(properties, skin);
        this.lockedAnimation.UIskeletonSelectHidden = true;
        this.unlockAnimation.UIskeletonSelectHidden = true;
        this.lockedAnimation.UITitle = "LOCKED";
        this.lockedAnimation.createUI(properties, skin, this.getOwner(), null);
        // The title is set before the header is added, so the UNLOCKED controls appear under their
        // own section header.
        this.unlockAnimation.UITitle = "UNLOCKED";
        new SectionHeader(properties, skin);
        this.unlockAnimation.createUI(properties, skin, this.getOwner(), null);
    }

    /**
     * onLoadComponent casts the result to RONDOActorButtonlevelLister, so an override must return
     * that type.
     */
    public LevelActor onRequestActor(DefinitionProjectLevel level, DestructibleStage stage) {
        return new RONDOActorButtonlevelLister(this, level, stage);
    }

    @Override
    public void draw(float delta, ShapeRenderer renderer, Camera camera) {
        super.draw(delta, renderer, camera);
        // Nothing is drawn until onLoadComponent has loaded the font.
        if (this.cache != null) {
            ClippedBatchStatus.begin();
            if (ScreenScenarioManager.getCurrentScenario() != null) {
                for (AnchoredActor a : this.getActorsArray()) {
                    LevelActor r = (LevelActor) a;
                    String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(), r.getLevel());
                    // Star counts are recomputed every frame from the stored config number, so new
                    // results show without a reload.
                    r.stars = RONDOStageHud0.starsFromCoins(ProjectManager.project.getLogic().getConfig().getNumber(key));
                    for (DefinitionComponent c : this.getOwner().mExplosionSaveable.mComponents) {
                    }
                }
                if (displayLevelName) {
                    // Scale is set on the shared font data before each text pass.
                    this.cache.getData().setScale(this.scaleX, this.scaleY);
                    SpriteBatch batch1 = ClippedBatchStatus.getBatch();
                    batch1.setShader(ShaderManager.distanceShader);
                    // The smoothing clamp keeps the shader edges inside 0..1.
                    float t1 = 0.5f * MathUtils.clamp(smoothing, 0f, 1f);
                    ShaderManager.distanceShader.setUniformf("u_lower", 0.5f - t1);
                    ShaderManager.distanceShader.setUniformf("u_upper", 0.5f + t1);
                    for (AnchoredActor a : this.getActorsArray()) {
                        LevelActor r = (LevelActor) a;
                        if (layoutglyph == null)
                            layoutglyph = new GlyphLayout();
                        // The levelID's height is measured for vertical centring, although the
                        // text drawn is the index plus one.
                        layoutglyph.setText(this.cache, r.getLevel().levelID);
                        float level_name_height = layoutglyph.height;
                        DefinitionProjectLevel level = r.getLevel();
                        // Displayed numbers are 1-based: index 0 prints "1".
                        String levelName = "" + (r.index + 1);
                        {
                            // Only unlocked real levels get a number, drawn in bright green and
                            // then in dark green offset by one unit on both axes.
                            if (!r.isLocked(last_with_stars_index)) {
                                if (r.index >= 0) {
                                    this.cache.setColor(0f, 1f, .2f, 1f);
                                    // x includes the group's x so numbers move with the page; y
                                    // uses only the button's y, since the group stays at y 0.
                                    this.cache.draw(batch1, levelName, r.getParent().getX() + r.getX() + fontOffsetX
                                            , fontOffsetY + r.getY() + level_name_height / 2f);
                                    this.cache.setColor(.2f, .4f, .2f, 1f);
                                    this.cache.draw(batch1, levelName, r.getParent().getX() + r.getX() + fontOffsetX + 1f
                                            , 1f + fontOffsetY + r.getY() + level_name_height / 2f);
                                }
                            }
                        }
                    }
                    // The shader is reset so later batch drawing uses the default one.
                    batch1.setShader(null);
                }
            }
        }
    }

    void updateBounds() {
    }

    @Override
    public void act(float delta, AnchoredActor actor, DestructibleStage stage) {
        super.act(delta, actor, stage);
        // Arrow visibility is updated only when not in a strict project, or when running as the
        // player.
        if (!ClippedApplication.strictProject || ClippedApplication.instance.player) {
            if (current_page == 0) {
                this.navLeft.setVisible(false);
            } else this.navLeft.setVisible(true);
            // pageNums is the last page index, so the right arrow hides on the last page.
            if (current_page == this.pageNums) {
                this.navRight.setVisible(false);
            } else this.navRight.setVisible(true);
        }
    }

    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();
        this.updateBounds();
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

    @Override
    public void releaseHandles() {
        // Buttons release their handles before the superclass, then the cached references are
        // dropped; current_page is static and keeps its value.
        for (AnchoredActor a : this.getActorsArray()) {
            a.releaseHandlesActor();
        }
        super.releaseHandles();
        cache = null;
        touch = null;
        navLeft = null;
        group = null;
        layoutglyph = null;
        navRight = null;
    }

    @Deprecated
    protected String uuid_left;
    @Deprecated
    protected String uuid_right;
}
