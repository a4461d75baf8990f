/*
 * Lays out the current world's levels as a grid of tappable level buttons, each with a star
 * animation under it and its level ID drawn as text. onLoadComponent builds one LevelActor and one
 * spine per level in the same order, so draw can pair them by index. It also installs a stage
 * listener that loads the chosen scenario for a level when a tap lands inside that level's bounds.
 * Each draw works out every level's stars from a stored coin value, greys out locked levels,
 * switches a spine's animation only when its star count changes, and renders the labels with a
 * distance-field shader.
 */
package gamelogic.santa;

import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.ComponentRenderablePolygon;
import axl.components.TouchAreaComponent;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.HsbColorPicker;
import app.editor.FontSelector;
import app.editor.SectionHeader;
import app.editor.ScenarioSelectorField;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import app.spine.SpineAnimation;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.effects.ShaderManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class SANTAComponentLevelLister3Stars extends TouchAreaComponent {

	/**
	 * UUID of the scenario started when a level is tapped. It is looked up in the project on every
	 * tap, so an empty or stale value makes taps do nothing.
	 */
	String scenarioUUID = "";

	/**
	 * One star animation per level, added in the same order as the level actors so that draw can
	 * index both with one counter.
	 */
	transient Array<SpineAnimation> spines;
	// The star count each spine's animation was set for, so it is set once and then plays on.
	transient IntArray spineStars;

	/**
	 * Edge softness for the distance-field text; draw clamps it to 0..1.
	 */
	float smoothing = 0.5f;
	float scaleX = 1f;
	float scaleY = 1f;

	/**
	 * Tint for the label font. The color picker copies into this instance instead of replacing it.
	 */
	Color color_initial = new Color(1, 1, 1, 1);
	String fontName = EditorSettings.defaultFont;

	/**
	 * Label font. It is null before loading and after releaseHandles, and draw returns early while
	 * it is null.
	 */
	transient com.badlogic.gdx.graphics.g2d.BitmapFont cache;

	public boolean onLoadComponent(EditorActor mActor,
			DestructibleStage mStage, boolean isSceneCreated,
			ExplosionSaveable mSaveable, _BrushItem mItem, Savefile file) {

		super.onLoadComponent(mActor, mStage, isSceneCreated, mSaveable, mItem,
				file);

		cache = GameApplication.instance.assets.getFont(fontName);

		spines = new Array<SpineAnimation>();
		spineStars = new IntArray();

		touch = new Vec2D();
		// Column width: 800 units split evenly across the columns.
		float width = 800 / cols;

		if (ScreenScenarioManager.getCurrentScenario() != null
				&& ScreenScenarioManager.getCurrentWorld() != null) {
			int i = 0;

			if (spines == null) {
				spines = new Array<SpineAnimation>();
			}

			int current_col = 0;
			float current_y = 0;
			float current_x = 0;

			for (DefinitionProjectLevel level : ScreenScenarioManager
					.getCurrentWorld().levels) {

				// Levels fill each row left to right, starting half a column left of the owner's
				// position, and each new row sits 180 units lower. With 4 columns, for example,
				// the fifth level goes back to the first column at y offset -180.
				float x = current_x + getOwner().mExplosionSaveable.mComponentMain.transform.x
						- width / 2f;
				float y = current_y + getOwner().mExplosionSaveable.mComponentMain.transform.y;

				LevelActor lvl =
					onRequestActor(GameApplication.instance.services.copy(level),
						mStage);

				// The copied level's own components are dropped; draw paints the owner's polygons
				// at each level's position instead.
				lvl.mExplosionSaveable.mComponents = new ArrayList<DefinitionComponent>();
				lvl.mExplosionSaveable.mComponentMain.transform.x = x;
				lvl.mExplosionSaveable.mComponentMain.transform.y = y;

				SpineAnimation ani = GameApplication.instance.worldManager.createAnimationOnStage("bondi-gwiazdki_male",
					false,
					mStage);
				// The star animation sits 20 units below its level.
				ani.setPosition(x, y - 20f);
				spines.add(ani);
				// -1 matches no star count, so the first draw always sets an animation.
				spineStars.add(-1);

				lvl.index = i;
				// Touch area of touchwidth by touchheight, centred on the actor's origin.
				lvl.setBoundsClippedLocal(new Rect(-touchwidth / 2f,
						-touchheight / 2f,
						touchwidth,
						touchheight), false);

				lvl.mExplosionSaveable.loadComponents(lvl, mStage, true,
						null, null);
				lvl.onLoadCompleteSceneFile(mStage);

				getActorsArray().add(lvl);
				mStage.addActor(lvl);

				i++;

				current_x += width;
				current_col++;

				if (current_col >= cols) {
					current_col = 0;
					current_x = 0;
					current_y -= 180f;
				}

			}

		}

		// Removes the listener from an earlier load, so reloading does not stack tap handlers.
		if (levelTouchListener != null) mStage.getRoot().removeListener(levelTouchListener);
		mStage.addListener(levelTouchListener = new TouchDownListener() {
			public boolean mouseMoved(InputEvent event, float x, float y) {

				return super.mouseMoved(event, x, y);
			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// Taps are handled only when strictProject is false; otherwise the event is not
				// consumed.
				if (GameApplication.strictProject==false) {

					for (final AnchoredActor actor : getActorsArray()) {
						LevelActor lvl = (LevelActor) actor;
						if (lvl.isLocked(-1)) {
							return true;
						}

						if (touch !=null) {

							if (actor.getBoundsClipped() == null)
								continue;

							// Converts the tap into coordinates relative to the actor, because the
							// clipped bounds are centred on the actor's position.
							touch.set(x - actor.getX(), y
									- actor.getY());

							if (actor.getBoundsClipped().containsPoint(
									touch)) {

								DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
								DefinitionScenario current_sce = ProjectManager.getProject().mScenarios
										.find(scenarioUUID);
								if (current_sce!=null) {

									// Once the tapped level is found, the loop ends either way: it
									// loads the scenario if one is found, or else returns false
									// without checking the remaining levels.
									ScreenScenarioManager.loadScenarioWithTransition(world, lvl.getLevel(), current_sce, true);
									return true;
								}

								return false;

							}
						}

					}

				} else {
					return false;
				}

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		return true;


	}


    public void onCreateComponentUI(final PropertyTable table, final Skin skin,
			EditorActor mActor) {

		super.onCreateComponentUI(table, skin, mActor);

		new SectionHeader("Text settings", table, skin);

		new FontSelector(table, skin) {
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

		// A value of zero is ignored so the font scale never becomes zero. Negative values down to
		// -1 are kept.
		new SliderField(table, skin, "Scale X", -1, 5, 0.1f) {

			@Override
			public void onSetValue(float value) {

				super.onSetValue(value);
				if (value != 0)
					scaleX = value;
			}

			@Override
			public float getValue() {

				return scaleX;
			}
		};

		new SliderField(table, skin, "Scale Y", -1, 5, 0.1f) {

			@Override
			public void onSetValue(float value) {

				super.onSetValue(value);
				if (value != 0)
					scaleY = value;
			}

			@Override
			public float getValue() {

				return scaleY;
			}
		};

		new SliderField(table, skin, "Smoothing", 0, 1.00f, .01f) {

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

		new HsbColorPicker(12, 12, table, skin, "Color") {

			@Override
			public Color getValue() {

				return color_initial;
			}

			@Override
			public void onSetValue(final Color value) {

				color_initial.set(value);

			}

		};

		new SectionHeader("Scenario Switcher", table, skin);

		new ScenarioSelectorField(table, skin) {

			@Override
			public void setValue(DefinitionScenario scenario) {

				super.setValue(scenario);

				// Only the UUID is stored; getValue resolves it again from the project each time.
				scenarioUUID = scenario.getUUID();

			}

			@Override
			public DefinitionScenario getValue() {

				// Returns null when no scenario has that UUID, including when none was picked.
				return ProjectManager.getProject().mScenarios
						.find(scenarioUUID);
			}

		};



	}

	transient Vec2D touch;
	transient TouchDownListener levelTouchListener;

	public LevelActor onRequestActor(DefinitionProjectLevel level,
			DestructibleStage stage) {

		return new LevelActor(level, stage);
	}

	void updateBounds() {
	}

	public void draw(float delta, ShapeRenderer batch, Camera camera) {
		super.draw(delta, batch, camera);

		if (cache == null)
			return;

		RenderContext render_context = ClippedBatchStatus.getRenderContext();
		int ji = 0;

		// index of the last level that has at least one star
		int unlocked = -1;

		for (final AnchoredActor actor : getActorsArray()) {
			LevelActor lvl = (LevelActor) actor;

			String key = SANTA.getKey(ScreenScenarioManager.getCurrentWorld(),
					lvl.getLevel());

			// Stars come from the coin number stored in the logic config under a key built from
			// the world and level.
			lvl.stars = SANTAStageSimulationGameplayHud0.starsFromCoins(
					ProjectManager.project
							.getLogic()
							.getConfig().getNumber(
									key));

			// The loop walks the levels in order, so each level is checked against the last
			// starred level seen so far. If levels 0 and 1 have stars, level 2 is tested with
			// isLocked(2).
			if (lvl.stars > 0) {
				unlocked = ji;
			}

			for (DefinitionComponent comp : getOwner().mExplosionSaveable.mComponents) {

				if (comp instanceof ComponentRenderablePolygon) {
					if (lvl.isLocked(unlocked+1)){
						// Locked levels are drawn dim and half transparent.
						render_context.setColor(0.3f,0.3f,0.3f,0.5f);
					} else {
						render_context.setColor(1,1,1,1);
					}

					// Every renderable polygon on the owner is drawn once per level, at that level
					// actor's position and scale.
					comp.draw(actor.getX(), actor.getY(), 0, 0, actor.getScaleX(),
							actor.getScaleY(), delta, batch, camera);
				}
			}

			ji++;
		}

		// Flushes the queued polygon drawing before the skeleton renderer draws the spines.
		ClippedBatchStatus.flush();

		int k = 0;

		for (SpineAnimation ani : spines) {

			float x = 0.09f;
			float y = 0.09f;

			ani.setScale(x, y);

			// k pairs each spine with the level actor created alongside it.
			LevelActor lvl = (LevelActor) getActorsArray().get(k);

			String key = SANTA.getKey(ScreenScenarioManager.getCurrentWorld(),
					lvl.getLevel());

			ProjectManager.project
					.getLogic()
					.getConfig().getNumber(
							key);

			// The animation is changed only when the star count changes, so the looping animation
			// is not restarted every frame.
			if (lvl.stars != spineStars.get(k)) {
				spineStars.set(k, lvl.stars);
				if (lvl.stars ==3 ) {
					ani.animationState.setAnimation(0, "3 gwiazdki", true);
				}
				if (lvl.stars ==2 ) {
					ani.animationState.setAnimation(0, "2 gwiazdki", true);
				}

				if (lvl.stars ==1 ) {
					ani.animationState.setAnimation(0, "1 gwiazdka", true);
				}
				if (lvl.stars ==0 ) {
					ani.animationState.setAnimation(0, "wduszone", true);
				}
			}

			ani.update(Gdx.graphics.getDeltaTime());
			ani.renderSkeleton(GameApplication.instance.skeletonRenderer);
			k++;
		}

		// Applies the slider scales to the shared font data on every frame before drawing the
		// labels.
		cache.getData().setScale(scaleX, scaleY);
		com.badlogic.gdx.graphics.g2d.SpriteBatch spr =
			ClippedBatchStatus.getBatch();
		spr.setShader(ShaderManager.distanceShader);

		// Smoothing sets a band around the 0.5 distance edge; for example, smoothing 0.5 gives
		// lower 0.25, so u_lower is 0.25 and u_upper is 0.75.
		float lower = 0.5f * MathUtils.clamp(smoothing, 0,1);
		ShaderManager.distanceShader.setUniformf("u_lower", 0.5f -lower);
		ShaderManager.distanceShader.setUniformf("u_upper", 0.5f +lower);

		cache.setColor(color_initial);

		for (final AnchoredActor actor : getActorsArray()) {
			LevelActor lvl = (LevelActor) actor;

			com.badlogic.gdx.graphics.g2d.GlyphLayout layout =
				new com.badlogic.gdx.graphics.g2d.GlyphLayout();
			layout.setText(cache, lvl.getLevel().levelID);

			float width = layout.width;
			float height = layout.height;

			// The label is centred horizontally on the level and shifted by padX and padY.
			cache.draw(spr, layout, lvl.getX() - width / 2f + padX,
					lvl.getY() + padY + height / 2f);

		}

		// Resets the shader so later drawing on the shared batch does not use the distance shader.
		spr.setShader(null);

	}

	@Override
	public void act(float delta, AnchoredActor actor, DestructibleStage mStage) {

		super.act(delta, actor, mStage);
	}

	@Override
	public void onDependencyChanged() {

		super.onDependencyChanged();
		updateBounds();
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		return null;
	}

	@Override
	public void releaseHandles() {

		super.releaseHandles();
		cache = null;
		touch = null;

		// Each spine is removed from the world manager before the arrays are dropped.
		for (SpineAnimation spine : spines) {
			GameApplication.instance.worldManager.removeAnimation(spine);
		}

		spines = null;
		spineStars = null;

	}
}
