/*
 * Builds and runs a level-select screen: on load it creates one button per level of the current
 * world, either in paged rows (classic) or on the vertices of a tagged path (geometry_points), and
 * collects them in a virtual culling group added to the stage. While building, it records the
 * highest button index whose level has a stored score, and buttons use that index to decide
 * whether they are locked. A stage touch listener hit-tests every button, selects the touched
 * level and runs the configured touch-down actions. draw overlays each unlocked button's score
 * text using fonts that only exist between onLoadComponent and releaseHandles. onCreateComponentUI
 * exposes the text, lock-offset and lock-animation settings to the editor.
 */
package gamelogic.rotato;

import axl.actors.ActorType;
import axl.actors.AnchoredActor;
import axl.actors.CullingGroupActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.TouchDownListener;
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

public class ROTATOComponentLevelLister extends TouchAreaComponent {

	/**
	 * Scratch vector for the touch point in button-local coordinates, reused on every touch; it is
	 * created on load and nulled on release, and the listener skips hit-testing while it is null.
	 */
	transient Vec2D touched;
	/**
	 * Kept so a later load can remove the previous listener before adding a new one.
	 */
	transient TouchDownListener levelTouchListener;
	/**
	 * Settings edited under "Text level settings"; cache is the font loaded from fontName on each
	 * load.
	 */
	String fontName = EditorSettings.defaultFont;
	transient BitmapFont cache;
	float smoothing = 0.5f;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	com.badlogic.gdx.graphics.Color color_initial = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
	com.badlogic.gdx.graphics.Color color_initial_shadow = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);

	/**
	 * Settings edited under "Text score settings"; draw renders the score with cache1,
	 * scaleX1/scaleY1, the colors below, fontOffsetX1/Y1, and smoothing1 for the shader
	 * thresholds.
	 */
	String fontName1 = EditorSettings.defaultFont;
	transient BitmapFont cache1;
	float smoothing1 = 0.5f;
	float scaleX1 = 1.0f;
	float scaleY1 = 1.0f;
	com.badlogic.gdx.graphics.Color color_initial1 = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
	com.badlogic.gdx.graphics.Color color_initial_shadow1 = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
	/**
	 * Virtual holder for every created button, added to the stage on load.
	 */
	private transient CullingGroupActor group;
	/**
	 * Highest button index with a stored score above zero, or -1 when none has one; it is passed
	 * to isLocked by both draw and the touch listener.
	 */
	public transient int last_with_stars_index = -1;

	/**
	 * Name of the Spine skeleton that both lock animations share; load fails unless this skeleton
	 * and both of its animations exist.
	 */
	String skeletonLocked = "";

	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();

	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();

	/**
	 * When false, draw skips all text and the editor hides both text sections.
	 */
	boolean displayLevelName = true;

	float fontOffsetX = 0.0f;
	float fontOffsetY = 0.0f;

	float fontOffsetX1 = 0.0f;
	float fontOffsetY1 = 0.0f;

	public float starsOffsetX = 0.0f;
	public float starsOffsetY = 0.0f;

	public float lockOffsetX = 0.0f;
	public float lockOffsetY = 0.0f;

	private transient EditorActor path;
	/**
	 * Flat x,y vertex array of the path geometry, filled only in geometry_points mode.
	 */
	transient float[] spline = null;

	/**
	 * pageNums is an integer division: with cols = 3 a page holds 30 levels, so 65 levels give 2.
	 */
	float pageWidth = 0.0f;
	int pageNums = 0;
	float current = 0.0f;

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	/**
	 * Created lazily in draw and reused every frame to measure text for centering.
	 */
	transient GlyphLayout layoutglyph;
	transient GlyphLayout layoutglyph1;

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
	}

	/**
	 * Returns false, leaving no buttons and no listener, when the lock skeleton or either
	 * animation is missing; the fonts and the touch vector are still set up before that check.
	 */
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean cache_load, ExplosionSaveable saveable, _BrushItem item, Savefile file) {

		super.onLoadComponent(owner, stage, cache_load, saveable, item, file);

		// Fills the tagged title with the world name and subname, for example "FOREST - "DAWN"",
		// upper-cased with Locale.US so the result does not depend on the device locale.
		EditorActor actor_title = stage.getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());

		if (actor_title != null) {
			Component_Text component_text = (Component_Text) actor_title.mExplosionSaveable.findComponent(Component_Text.class);
			if (ScreenScenarioManager.getCurrentWorld() != null) {
				component_text.setText((ScreenScenarioManager.getCurrentWorld().worldName + " - \"" + ScreenScenarioManager.getCurrentWorld().worldSubName + "\"").toUpperCase(Locale.US), true);
			}

		}

		cache = GameApplication.instance.assets.loadFont(fontName);
		cache1 = GameApplication.instance.assets.loadFont(fontName1);

		// Reset so a reload recomputes the unlock progress from stored scores.
		last_with_stars_index = -1;

		float minWorldWidth = ProjectManager.project.getBaseMinWorldWidth();
		// Example: a minimum world width of 480 with cols = 4 gives columns 120 wide.
		float columnWidth = minWorldWidth / cols;

		boolean validLock = GameApplication.instance.worldManager.hasSkeletonData(skeletonLocked);
		boolean validLocked = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, lockedAnimation.animationName);
		boolean validUnlocked = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, unlockAnimation.animationName);

		touched = new Vec2D();

		if (validLock == false || validUnlocked == false || validLocked == false) {
			return false;
		}

		// Falls back to the first project world when none is selected, so the lookups below have a
		// world.
		if (ScreenScenarioManager.getCurrentWorld() == null) {
			ScreenScenarioManager.setCurrentWorld(ProjectManager.project.mWorlds.get(0));
		}

		ExplosionSaveable sav = new ExplosionSaveable();
		sav.name = "level-list-virtual-holder";

		group = new CullingGroupActor(sav, 0, 0);
		group.type = ActorType.VIRTUAL;

		stage.addActor(group);

		int position_lenght = 0;
		int level_numbers = 0;

		// In geometry_points mode, positions come from the tagged path; with 6 vertices (12
		// floats) position_lenght is 4.
		if (renderType == RenderType.geometry_points) {
			path = stage.getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());

			if (path != null) {

				spline = ((ComponentGeometry) path.mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
				position_lenght = spline.length / 2 - 2;
				level_numbers = ScreenScenarioManager.getCurrentWorld().levels.size();

			}
		}

		if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentWorld() != null) {

			// Ten rows of cols buttons make one page.
			int xitems = 10 * cols;
			pageNums = ScreenScenarioManager.getCurrentWorld().levels.size() / xitems;
			pageWidth = 100 + ProjectManager.project.getBaseMaxWorldWidth();

			ArrayList arr = new ArrayList<>();
			arr.addAll(ScreenScenarioManager.getCurrentWorld().levels);

			// counter starts at -1, so the first button gets index -1 and the next gets 0; genPath
			// starts at 2, skipping the path's first vertex.
			int counter = -1;
			int genPath = 2;

			int xcount = 0;
			int ychunkcount = 0;

			float x_padding = 0.0f;
			float y_padding = 0.0f;

			int page_index = 0;

			for (Object obj : arr) {

				// The button's component list is replaced with an empty one before loadComponents
				// runs on it.
				ROTATOActorButtonLevelLister menuSelect = (ROTATOActorButtonLevelLister) onRequestActor((DefinitionProjectLevel) obj, stage);

				menuSelect.mExplosionSaveable.mComponents = new ArrayList<>();

				if (renderType == RenderType.classic) {

					// Positions are offsets from the owner's transform, shifted half a column
					// left.
					float world_x = x_padding + getOwner().mExplosionSaveable.mComponentMain.transform.x;
					float world_y = y_padding + getOwner().mExplosionSaveable.mComponentMain.transform.y;

					menuSelect.mExplosionSaveable.mComponentMain.transform.x = world_x - columnWidth / 2.0f;
					menuSelect.mExplosionSaveable.mComponentMain.transform.y = world_y;

					String key = ROTATO.getKey(ScreenScenarioManager.getCurrentWorld(), menuSelect.getLevel());

					int storedScore = ProjectManager.project.getLogic().getConfig().getNumber(key, 0);

					// Because counter only grows, this records the index of the latest level that
					// has a stored score.
					if (storedScore > 0 && counter >= last_with_stars_index) {
						last_with_stars_index = counter;
					}

					menuSelect.index = counter;
					menuSelect.setBoundsClippedLocal(new Rect(-touchwidth / 2.0f, -touchheight / 2.0f, touchwidth, touchheight), false);
					menuSelect.mExplosionSaveable.loadComponents(menuSelect, stage, true, null, null);
					menuSelect.onLoadCompleteSceneFile(stage);

					getActorsArray().add(menuSelect);
					group.addActor(menuSelect);

					// rows of cols buttons, ten rows per page, pages laid out side by side
					x_padding += columnWidth;
					xcount += 1;

					// Example with cols = 3: after three buttons x returns to the page's left edge
					// and y drops by 1.25 × touchheight; after ten rows page_index rises and x
					// restarts at page_index × pageWidth with y back at 0.
					if (xcount >= cols) {
						x_padding = 0 + page_index * pageWidth;
						xcount = 0;
						y_padding -= touchheight * 1.25f;
						ychunkcount += 1;
					}

					if (ychunkcount >= 10) {
						page_index += 1;

						y_padding = 0.0f;
						x_padding = 0 + page_index * pageWidth;
						xcount = 0;
						ychunkcount = 0;

					}

					counter += 1;

				}

				// Tracing 6 vertices: counter runs from -1 to 3, using vertices 1 to 5 for five
				// buttons; once counter reaches position_lenght, later levels get no position and
				// are not added.
				if (renderType == RenderType.geometry_points && spline != null && counter < position_lenght) {

					float x = getOwner().mExplosionSaveable.mComponentMain.transform.x;
					float y = getOwner().mExplosionSaveable.mComponentMain.transform.y;

					x = x + spline[genPath];
					y = y + spline[genPath + 1];

					genPath += 2;

					menuSelect.mExplosionSaveable.mComponentMain.transform.x = x;
					menuSelect.mExplosionSaveable.mComponentMain.transform.y = y;

					String key = ROTATO.getKey(ScreenScenarioManager.getCurrentWorld(), menuSelect.getLevel());

					int storedScore = ProjectManager.project.getLogic().getConfig().getNumber(key, 0);

					if (storedScore > 0 && counter >= last_with_stars_index) {
						last_with_stars_index = counter;
					}

					menuSelect.index = counter;
					menuSelect.setBoundsClippedLocal(new Rect(-touchwidth / 2.0f, -touchheight / 2.0f, touchwidth, touchheight), false);
					menuSelect.mExplosionSaveable.loadComponents(menuSelect, stage, true, null, null);
					menuSelect.onLoadCompleteSceneFile(stage);

					// Only path-placed buttons are named, using their index.
					menuSelect.setName("" + counter);
					getActorsArray().add(menuSelect);
					group.addActor(menuSelect);

					counter += 1;
				}

			}

			// init runs only after every button is added, so each sees the full list.
			for (AnchoredActor actor : getActorsArray()) {
				ROTATOActorButtonLevelLister abut = (ROTATOActorButtonLevelLister) actor;
				abut.init();
			}
		}

		if (levelTouchListener != null) stage.getRoot().removeListener(levelTouchListener);
		stage.addListener(levelTouchListener = new TouchDownListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// count reaches k + 1 at the k-th button that has bounds, so the third such button
				// sets ROTATO.currentLevel to 3.
				int count = 1;

				for (AnchoredActor actor : getActorsArray()) {

					ROTATOActorButtonLevelLister abut = (ROTATOActorButtonLevelLister) actor;

					if (touched != null && actor.getBoundsClipped() != null) {
						touched.set(x - actor.getX() - actor.getParent().getX(), y - actor.getY() - actor.getParent().getY());
						count += 1;

						if (actor.getBoundsClipped().containsPoint(touched) && getOwner().getStage().isEnabled()) {

							// A locked button consumes the touch without selecting anything.
							if (abut.isLocked(last_with_stars_index)) {
								return true;
							}

							// In strict project mode a hit is reported as unhandled before any
							// selection happens.
							if (GameApplication.strictProject) {
								return false;
							}

							ScreenScenarioManager.setCurrentLevel(abut.getLevel());
							actionsOnTouchDown.addToActor(actor);

							ROTATO.currentLevel = count - 1;
						}

					}
				}

				return super.touchDown(event, x, y, pointer, button);

			}
		});

		return true;
	}

	@Override
	public void draw(float dT, ShapeRenderer renderer, Camera cam) {
		super.draw(dT, renderer, cam);

		if (cache == null) {
			return;
		}

		ClippedBatchStatus.begin();

		if (ScreenScenarioManager.getCurrentScenario() == null || displayLevelName == false) {
			return;
		}

		cache.getData().setScale(scaleX, scaleY);

		SpriteBatch sbBatch = ClippedBatchStatus.getBatch();
		sbBatch.setShader(ShaderManager.distanceShader);

		// The distance-field edge band is centered on 0.5: a smoothing1 of 0.5 gives lower 0.25
		// and upper 0.75, and the clamp keeps the band within 0 to 1.
		ShaderManager.distanceShader.setUniformf("u_lower", 0.50f - 0.5f * MathUtils.clamp(smoothing1, 0, 1));
		ShaderManager.distanceShader.setUniformf("u_upper", 0.5f * MathUtils.clamp(smoothing1, 0, 1) + 0.50f);

		// draw score

		cache1.getData().setScale(scaleX1, scaleY1);

		SpriteBatch sbBatch1 = ClippedBatchStatus.getBatch();
		sbBatch1.setShader(ShaderManager.distanceShader);

		for (AnchoredActor actor : getActorsArray()) {

			LevelActor butt = (LevelActor) actor;

			if (layoutglyph == null) {
				layoutglyph = new GlyphLayout();
			}

			if (layoutglyph1 == null) {
				layoutglyph1 = new GlyphLayout();
			}

			String key = ROTATO.getKey(ScreenScenarioManager.getCurrentWorld(), butt.getLevel());

			// Locked buttons get no text.
			if (butt.isLocked(last_with_stars_index)) {

			} else {
				int score = ProjectManager.project.getLogic().getConfig().getNumber(key, 0);
				int scoreMax = ProjectManager.project.getLogic().getConfig().getNumber(key + "_Max", 0);

				// draw text
				String text = " ";

				if (score > 0) {
					// Example: a score of 3 with a maximum of 10 shows "03/10"; with no score the
					// text is a single space.
					text = String.format("%02d", score) + "/" + String.format("%02d", scoreMax);
				}

				layoutglyph1.setText(cache1, text);

				float layoutglyphwidth1 = layoutglyph1.width;
				float layoutglyphheight1 = layoutglyph1.height;

				// The shadow is drawn first, then the main color 1 unit right and up on top; x
				// includes the parent's offset while y uses only the button's own y.
				cache1.setColor(color_initial_shadow1.r, color_initial_shadow1.g, color_initial_shadow1.b, color_initial_shadow1.a);
				cache1.draw(sbBatch1, text, butt.getParent().getX() + butt.getX() + fontOffsetX1 - layoutglyphwidth1 / 2.0f, fontOffsetY1 + butt.getY() - layoutglyphheight1 / 2.0f);

				cache1.setColor(color_initial1.r, color_initial1.g, color_initial1.b, color_initial1.a);
				cache1.draw(sbBatch1, text, butt.getParent().getX() + butt.getX() + fontOffsetX1 + 1 - layoutglyphwidth1 / 2.0f, 1 + fontOffsetY1 + butt.getY() - layoutglyphheight1 / 2.0f);

			}

		}

		// Passing null returns the batch to its default shader.
		sbBatch.setShader(null);
	}

	/**
	 * Factory for the per-level button; every caller here casts the result to
	 * ROTATOActorButtonLevelLister.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel level, DestructibleStage stage) {
		return new ROTATOActorButtonLevelLister(this, level, stage);
	}

	@Override
	public void act(float dT, AnchoredActor actor, DestructibleStage stage) {
		super.act(dT, actor, stage);
	}

	@Override
	public void releaseHandles() {
		for (AnchoredActor actor : getActorsArray()) {

			actor.releaseHandlesActor();

		}

		super.releaseHandles();

		cache = null;
		cache1 = null;
		group = null;
		touched = null;
		layoutglyph = null;
		layoutglyph1 = null;
	}

	@Override
	public void onCreateComponentUI(PropertyTable form, Skin skin, EditorActor actor) {
		super.onCreateComponentUI(form, skin, actor);

		actionsOnTouchDown.onCreateUI("--onTouchDown", form, skin, false);

		new CheckBoxProperty(form, skin, "displayLevelName") {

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

			new SectionHeader("Text level settings", form, skin);

			new FontSelector(form, skin) {

				@Override
				public void setValue(String val) {
					super.setValue(val);
					// Only the name changes here; the font itself is loaded on the next
					// onLoadComponent.
					fontName = val;
				}

				@Override
				public String getValue() {
					return fontName;
				}

			};

			new SliderField(form, skin, "Font scale X", -1f, 5f, 0.1f) {

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);

					// A value of 0 is ignored so the font scale never becomes zero; negative
					// values down to -1 are accepted.
					if (val != 0) {
						scaleX = val;
					}
				}

				@Override
				public float getValue() {
					return scaleX;
				}
			};

			new SliderField(form, skin, "Font scale Y", -1f, 5f, 0.1f) {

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

			new SliderField(form, skin, "Smoothing", 0, 1, 0.01f) {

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

			new HsbColorPicker(12, 12, form, skin, "Color") {
				@Override
				public com.badlogic.gdx.graphics.Color getValue() {
					return color_initial;
				}

				@Override
				public void onSetValue(com.badlogic.gdx.graphics.Color color) {
					color_initial.set(color);
				}
			};

			new HsbColorPicker(12, 12, form, skin, "Color Shadow") {
				@Override
				public com.badlogic.gdx.graphics.Color getValue() {
					return color_initial_shadow;
				}

				@Override
				public void onSetValue(com.badlogic.gdx.graphics.Color color) {
					color_initial_shadow.set(color);
				}
			};

			new SliderField(form, skin, "Font padding X", -155F, 115, 1) {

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

			new SliderField(form, skin, "Font offset Y", -155F, 155f, 1) {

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

			new SectionHeader("Text score settings", form, skin);

			new FontSelector(form, skin) {

				@Override
				public void setValue(String val) {
					super.setValue(val);
					fontName1 = val;
				}

				@Override
				public String getValue() {
					return fontName1;
				}

			};

			new SliderField(form, skin, "Font scale X", -1f, 5f, 0.1f) {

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

			new SliderField(form, skin, "Font scale Y", -1f, 5f, 0.1f) {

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

			new SliderField(form, skin, "Smoothing", 0, 1, 0.01f) {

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

			new HsbColorPicker(12, 12, form, skin, "Color") {
				@Override
				public com.badlogic.gdx.graphics.Color getValue() {
					return color_initial1;
				}

				@Override
				public void onSetValue(com.badlogic.gdx.graphics.Color color) {
					color_initial1.set(color);
				}
			};

			new HsbColorPicker(12, 12, form, skin, "Color Shadow") {
				@Override
				public com.badlogic.gdx.graphics.Color getValue() {
					return color_initial_shadow1;
				}

				@Override
				public void onSetValue(com.badlogic.gdx.graphics.Color color) {
					color_initial_shadow1.set(color);
				}
			};

			new SliderField(form, skin, "Font padding X", -155F, 115, 1) {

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

			new SliderField(form, skin, "Font offset Y", -155F, 155f, 1) {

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

		new SectionHeader("Lock animations", form, skin);

		new SkeletonSelectField(form, skin, "Lock spine skeleton") {

			@Override
			public void onSetValue(SkeletonData val) {
				super.onSetValue(val);
				// The chosen skeleton is copied into both animation definitions so they always
				// name the same skeleton.
				skeletonLocked = val.getName();
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				setComponentIsDirty();
			}

			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.worldManager.getSkeletonData(skeletonLocked);
			}
		};

		new SliderField(form, skin, "Lock padding X", -155F, 155, 1) {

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

		new SliderField(form, skin, "Lock padding Y", -155F, 155f, 1) {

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

		new SectionHeader(form, skin);

		// Both animation editors hide their own skeleton selector because the skeleton is chosen
		// by the field above.
		lockedAnimation.UITitle = "LOCKED";
		this.lockedAnimation.UIskeletonSelectHidden = true;
		lockedAnimation.createUI(form, skin, this.getOwner(), null);

		unlockAnimation.UITitle = "UNLOCKED";
		this.unlockAnimation.UIskeletonSelectHidden = true;
		
		new SectionHeader(form, skin);
		unlockAnimation.createUI(form, skin, this.getOwner(), null);

	}

}
