/*
 * Spawns physics particles from an owning actor on a timer, steps and draws them, and builds the
 * editor panel that configures them. Each act call adds delta to a timer, and once the timer
 * passes the spawn delay, a particle is created at the owner's stage position, plus an optional
 * random offset. Creation goes through the project's game listener, which returns a Box2D body
 * whose user data is the particle actor, and that actor is kept in the particles list for act and
 * draw. When updateBounds is set, act also grows the owner's clipped bounds to cover every
 * particle. onLoadComponent resets the counters and rebuilds the list that releaseHandles drops.
 */
package axl.components;

import aurelienribon.tweenengine.Tween;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.ball.SpawnedBallActor;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.CheckBoxSetting;
import app.editor.EditorFixtureWidget;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionRender;
import axl.editor.io.DefinitionSoftBody;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

import java.lang.reflect.InvocationTargetException;

import toxi.geom.Rect;

public class ComponentSpawn extends DefinitionComponent {
	
	/**
	 * Callbacks for particle lifetime: onSpawn gets the actor taken from each created body, and
	 * that actor may be null if the body has no user data; onDestroy is called from
	 * onDestroyParticle.
	 */
	public static interface componentSpawnListener {
		public void onSpawn(final SpawnedBallActor particle);
		public void onDestroy(final SpawnedBallActor particle);
	}
	
	/**
	 * Shared by all instances; the instance initializer overwrites it on each construction.
	 */
	private static int STATIC_COUNTER = 0;
	/**
	 * Killed together with tweenTarget in act when a pending turn-off is handled after the spawn
	 * delay expires.
	 */
	private transient Tween currentTween;
	private transient Morphable tweenTarget;
	
	private componentSpawnListener listener;
	public DefinitionRender mDefinitionRenderOptionsBack;
	//Handles
	private transient SelectBox<String> pSelectBallType;
	
	/**
	 * Spawn cap, compared against spawned_number, or against alive in infinite mode; the editor
	 * slider sets it from 0 to 300 as an int.
	 */
	public int config_max_alive = 10;
	/**
	 * Compared with the timer accumulated from act's delta; a spawn needs the timer to be strictly
	 * greater than this.
	 */
	public float config_spawn_delay = 0.05f;
	public boolean config_infinite = false;
	/**
	 * Half-size of the owner-centred box that starts each bounds update; it is also added twice to
	 * each particle position when the box grows.
	 */
	public int config_waterRadius = 32;
	
	/**
	 * Index into the attachment select box; it becomes -1 when a stored index is out of range for
	 * that box.
	 */
	public int config_attachmentMorphableINDEX = 0;
	
	/**
	 * Half-width of the uniform random offset on each axis, so 2 gives offsets in [-2, 2]; 0
	 * disables the offset.
	 */
	public float spawnRandomize = 0;
	
	/*spawned counter*/
	public transient int spawned_number = 0;
	private transient float local_timer = 0;
	/**
	 * Incremented together with spawned_number on each spawn in act, and zeroed by reset.
	 */
	public transient int alive = 0;
	
	public DefinitionMaterialPhysics mFixtureSpawner = new DefinitionMaterialPhysics(0.1f, 0.001f, 0.1f);
	public DefinitionBodyPhysics mBodyPhysics = new DefinitionBodyPhysics(BodyDef.BodyType.DynamicBody);
	public DefinitionSoftBody mSoftBody = new DefinitionSoftBody();
	public DefinitionRender mDefinitionRenderOptionsSpawn = new DefinitionRender();
	
	/**
	 * Outer key is the ball type index, inner key the value name; the nested boolean map below
	 * uses the same layout.
	 */
	protected ObjectMap<Integer,ObjectMap<String, Float>> customValues = new ObjectMap<Integer, ObjectMap<String, Float>>(5);
	protected ObjectMap<Integer,ObjectMap<String, Boolean>> customValuesBools = new ObjectMap<Integer, ObjectMap<String, Boolean>>(5);
	
	/**
	 * Set when the cap is reached or after a spawn; act consumes it on the next delay expiry by
	 * killing the current tween.
	 */
	private boolean scheduledToTurnOff = false;
	/**
	 * Index into the project's registered custom particle classes, in the same order as the
	 * Behavior select box items.
	 */
	public Integer mBallType = 0;
	
	public transient Array<SpawnedBallActor> particles = new Array<SpawnedBallActor>();
	
	/**
	 * Default 10 by 10 box around the origin; act replaces these values only when updateBounds is
	 * set.
	 */
	protected transient float boundsClippedLocalSpawnX = -5;
	protected transient float boundsClippedLocalSpawnY = -5;
	protected transient float boundsClippedLocalSpawnW = 10;
	protected transient float boundsClippedLocalSpawnH = 10;
	
	DefinitionActionsList onSpawn = new DefinitionActionsList();
	DefinitionActionsList onDestroyBody = new DefinitionActionsList();
	
	public float maximumLifeTime = 5;//seconds
	public float lifetimeRandomize = 0;
	public boolean updateBounds = false;

	/**
	 * After this call particles is null, and onLoadComponent creates a new list before the
	 * component runs again.
	 */
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		pSelectBallType = null;
		currentTween = null;
		tweenTarget = null;
		particles = null;
	}
	
	{
		// Field initializers run first in textual order, so config_attachmentMorphableINDEX is
		// still 0 here and the counter becomes 1.
		STATIC_COUNTER = this.config_attachmentMorphableINDEX+1;
	}
	
	public ComponentSpawn() {
		
	}
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera cam) {
		super.draw(parentAlpha, shapeRenderer, cam);
		
		// The first flush makes earlier queued geometry draw with the blend that was active before
		// the spawn blend is applied.
		if(particles.size>0){
		PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
		batch.flush();
		
		// The current blend is read from the application's polygon batch so it can be put back
		// after the particles.
		int prevSrc = GameApplication.instance.polygonBatch.getBlendSrcFunc();
		int prevDst = GameApplication.instance.polygonBatch.getBlendDstFunc();
		
		
		if(mDefinitionRenderOptionsSpawn.blendingEnabled){
			GameApplication.instance.polygonBatch.setBlendFunction(mDefinitionRenderOptionsSpawn.mBlendSrcFunc, mDefinitionRenderOptionsSpawn.mBlendDstFunc);
		}
		
		// Each particle draws itself with the shared skeleton renderer and the owner's stage.
		for (SpawnedBallActor p : particles) {
			p.drawInPolyBatch(GameApplication.instance.skeletonRenderer, getOwner().getStage());
		}
		// The previous blend is restored only when bER (restore blending) is set, otherwise the spawn
		// blend stays on the batch afterwards.
		if(mDefinitionRenderOptionsSpawn.blendingEnabled){
			if(mDefinitionRenderOptionsSpawn.bER){
				GameApplication.instance.polygonBatch.setBlendFunction(prevSrc, prevDst);
			}
		}
		

		// Pushes the particle geometry out before other drawing continues.
		batch.flush();
		}
		
	}

	@Override
	public void draw(float parentAlpha, float x, float y, float width, float height, float scaleX, float scaleY, ShapeRenderer shapeRenderer, Camera cam) {
		super.draw(parentAlpha, x, y, width, height, scaleX, scaleY, shapeRenderer, cam);

	}

	@Override
	public void drawComponentDebug(DestructibleStage stage,ShapeRenderer shapeDrawer, Color color, float size) {
		super.drawComponentDebug(stage,shapeDrawer, color, size);
		
	}

	@Override
	public int onCollectCache(Savefile save, SavefileCacheData cache) {
		return super.onCollectCache(save, cache);
	}
	
	
	public float getPercentageProgressDelay() {
		// Ratio of timer to delay: a timer of 0.03 with a delay of 0.05 gives 0.6. It is clamped
		// to [0, 1] only when not infinite.
		return (config_infinite ? local_timer / config_spawn_delay : MathUtils.clamp(local_timer / config_spawn_delay, 0, 1));
	}
	
	
	/**
	 * Creates the inner map the first time a ball type is used, then stores the value, overwriting
	 * any earlier value for the key.
	 */
	public void setCustomValue(String key, Integer ballType, float value) {
		if (!customValues.containsKey(ballType)) {

			customValues.put(ballType, new ObjectMap<String, Float>());
			customValues.get(ballType).put(key, value);
		} else {
			if (!customValues.get(ballType).containsKey(key)) {
			}
			customValues.get(ballType).put(key, value);
		}
	}
	
	public void setCustomValue(String key, Integer ballType, boolean value) {
		if (!customValuesBools.containsKey(ballType)) {

			customValuesBools.put(ballType, new ObjectMap<String, Boolean>());
			customValuesBools.get(ballType).put(key, value);
		} else {
			if (!customValuesBools.get(ballType).containsKey(key)) {
			}
			customValuesBools.get(ballType).put(key, value);
		}
	}

	/**
	 * Reading a missing key stores the default, so the first default wins: get("k",0,2f) returns
	 * 2, and a later get("k",0,5f) still returns 2. A null outer map is replaced by an empty one
	 * first.
	 */
	public float getCustomValue(String key, Integer ballType, float _default) {
		if (customValues == null) {
			customValues = new ObjectMap<Integer, ObjectMap<String, Float>>();
		}

		if (!customValues.containsKey(ballType)) {
			customValues.put(ballType, new ObjectMap<String, Float>());
			customValues.get(ballType).put(key, _default);
		}

		if (!customValues.get(ballType).containsKey(key)) {
			setCustomValue(key, ballType, _default);
		}

		return customValues.get(ballType).get(key);
	}
	
	
	
	/**
	 * Same store-on-first-read rule as the float version, but using the boolean map.
	 */
	public boolean getCustomValue(String key, Integer ballType, boolean _default) {
		if (customValuesBools == null) {
			customValuesBools = new ObjectMap<Integer, ObjectMap<String, Boolean>>();
		}

		if (!customValuesBools.containsKey(ballType)) {
			customValuesBools.put(ballType, new ObjectMap<String, Boolean>());
			customValuesBools.get(ballType).put(key, _default);
		}

		if (!customValuesBools.get(ballType).containsKey(key)) {
			setCustomValue(key, ballType, _default);
		}

		return customValuesBools.get(ballType).get(key);
	}
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		
		
		// Nothing runs, not even the timer, until a stage exists and its level has loaded.
		if (stage == null || !stage.box2dworld.levelLoaded)
			return;

		// The box starts centred on the owner: an owner at (100,50) with radius 32 spans x 68..132
		// and y 18..82.
		float new_boundsClippedLocalSpawnX = getOwner().getX()-config_waterRadius;
		float new_boundsClippedLocalSpawnY = getOwner().getY()-config_waterRadius;
		float new_boundsClippedLocalSpawnX2 = getOwner().getX()+config_waterRadius;
		float new_boundsClippedLocalSpawnY2 = getOwner().getY()+config_waterRadius;

		for (SpawnedBallActor p : particles) {

			if (p != null) {
				// Each non-null particle is stepped whether or not bounds are updated.
				p.actSensorable(delta, stage);

				if (updateBounds) {
					// The box grows to the minimum particle position and to the maximum position
					// plus twice the radius; a particle at (150,40) with radius 32 moves x2 from
					// 132 to 214 and leaves y at 18.
					new_boundsClippedLocalSpawnX = (Math.min(new_boundsClippedLocalSpawnX, p.mX));
					new_boundsClippedLocalSpawnY = (Math.min(new_boundsClippedLocalSpawnY, p.mY));
					new_boundsClippedLocalSpawnX2 = (Math.max(new_boundsClippedLocalSpawnX2, p.mX + (config_waterRadius * 2)));
					new_boundsClippedLocalSpawnY2 = (Math.max(new_boundsClippedLocalSpawnY2, p.mY + (config_waterRadius * 2)));
				}

			}

		}
		
		if (updateBounds) {
			boundsClippedLocalSpawnX = new_boundsClippedLocalSpawnX;
			boundsClippedLocalSpawnY = new_boundsClippedLocalSpawnY;
			// Width and height come from the far edges minus the near edges of the grown box.
			boundsClippedLocalSpawnW = new_boundsClippedLocalSpawnX2 - new_boundsClippedLocalSpawnX;
			boundsClippedLocalSpawnH = new_boundsClippedLocalSpawnY2 - new_boundsClippedLocalSpawnY;

			// The stored box is in stage terms, so it is shifted by the owner position to make it
			// local to the owner.
			getOwner().setBoundsClippedLocal(new Rect(boundsClippedLocalSpawnX-owner.getX(), 
					boundsClippedLocalSpawnY-owner.getY(), 
					boundsClippedLocalSpawnW, boundsClippedLocalSpawnH), true, false);

		}

		local_timer += delta;
		if (local_timer > config_spawn_delay) {
			// The turn-off runs at most once per delay expiry and comes before the spawn check.
			if (scheduledToTurnOff) {

				// turn off the child tween
				if (tweenTarget != null && currentTween != null) {
					stage.mTweenManager.killTarget(tweenTarget, currentTween.getType());
					currentTween.kill();
				}

				scheduledToTurnOff = false;// turning off
			}

			// Because && binds tighter than ||, a spawn happens when spawned_number is below the
			// cap, or in infinite mode when alive is below the cap.
			if (config_infinite && alive < config_max_alive || spawned_number < config_max_alive) {

				// The owner's local origin is turned into stage coordinates. The pooled vector is
				// returned to the pool only after x and y are copied out.
				Vector2 v = Pools.obtain(Vector2.class).set(0, 0);
				v = owner.localToStageCoordinates(v);
				float sx = v.x;
				float sy = v.y;
				Pools.free(v);
				
				float offsetX = 0;
				float offsetY = 0;
				
				// Both axes get independent offsets from the same range.
				if(spawnRandomize!=0){
					offsetX = MathUtils.random(-spawnRandomize, spawnRandomize);
					offsetY = MathUtils.random(-spawnRandomize, spawnRandomize);
				}

				spawn(owner, stage, offsetX+sx, offsetY+sy);
				// The timer is reset only here; when the cap blocks a spawn, the timer keeps
				// growing and every later act enters this branch again.
				local_timer = 0;

				spawned_number++;
				alive++;

				if (alive >= spawned_number) {
					scheduledToTurnOff = true;
				}
			} else {
				// reached max level, schedule for turn off
				scheduledToTurnOff = true;
			}

		}

	}

	/**
	 * Body creation is left to the project's game listener. A null body records nothing and is
	 * returned as is; otherwise the body's user data is cast to the particle actor and added to
	 * the list if it is not null.
	 */
	public Body spawn(AnchoredActor anchor, DestructibleStage stage, float x, float y) {
		Body b = ProjectManager.getProject().mGameListener.spawnAdvancedParticle(this, anchor, stage, x, y);

		if (b != null) {
			SpawnedBallActor ba = (SpawnedBallActor) b.getUserData();
			if (ba != null) {
				particles.add(ba);
			}

			if (listener != null) {
				listener.onSpawn(ba);
			}

		}

		return b;
	}

	/**
	 * Tells the listener first, then queues the onDestroyBody actions on the owner; with
	 * updateBounds set it also clears the owner's clipped bounds, which act rebuilds on its next
	 * bounds pass.
	 */
	public void onDestroyParticle(SpawnedBallActor particle, DestructibleStage stage, boolean isStageReset) {
		if (listener != null) {
			listener.onDestroy(particle);
		}

		if (onDestroyBody != null) {
			if (getOwner() != null) {
				onDestroyBody.addToActor(getOwner());
				if(updateBounds){
					getOwner().clearBoundsClippedLocal();
				}
			}

		}

	}

	/**
	 * Zeroes the counters, the timer and the turn-off flag; the particles list is left untouched.
	 */
	public void reset() {
		spawned_number = 0;
		local_timer = 0;
		alive = 0;
		scheduledToTurnOff = false;
	}

	/**
	 * Adds rows in a fixed order: behavior select, action lists, toggles and sliders, the selected
	 * ball type's own properties, radius, attachment, body physics, fixture, render options and
	 * backlight.
	 */
	@Override
	public void onCreateComponentUI(final PropertyTable table, final Skin skin, EditorActor owner) {

		Integer[] velData = new Integer[] { 1, 2, 3, 5, 10, 15, 20, 30, 40, 50, 80, 100 };
		SelectBox<Integer> pSelect = new SelectBox<Integer>(skin);
		pSelect.setItems(GeneralUtils.toArrayFromArray(velData));

		pSelectBallType = new SelectBox<String>(skin);

		Array<String> data = new Array<String>();

		// Names come from the same registered class list that mBallType indexes, so a select index
		// maps directly to a class.
		for (Class<?> class1 : ProjectManager.getProject().mGameListener.getRegisteredParticleClasses_custom()) {
			data.add(class1.getSimpleName());
		}

		pSelectBallType.setItems(data);

		table.add(new Label("Behavior", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(pSelectBallType).maxWidth(150);

		table.row().fillX();

		new SectionHeader("onSpawn", table, skin);
		onSpawn.onCreateUI(table, skin, false);

		new SectionHeader("onDestroyBody", table, skin);
		onDestroyBody.onCreateUI(table, skin, false);

		new CheckBoxProperty(table, skin, "update Bounds,off faster") {

			@Override
			public void onSetValue(boolean b) {
				super.onSetValue(b);
				updateBounds = b;
			}

			@Override
			public boolean getValue() {

				return updateBounds;
			}

		};
		
		new SliderField(table, skin, "Randomize offset XY (0=off)", 0, 5, 0.1f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				
				spawnRandomize = (value);
			}

			@Override
			public float getValue() {

				return spawnRandomize;
			}

		};

		new SliderField(table, skin, "Max lifetime [sec] (-1 to off)", -1, 300, 0.1f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				
				maximumLifeTime = (value);
			}

			@Override
			public float getValue() {

				return maximumLifeTime;
			}

		};
		

		new SliderField(table, skin, "lifetimeRandomize(plus modifier)", 0, 3, 0.1f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				
				lifetimeRandomize = (value);
			}

			@Override
			public float getValue() {

				return lifetimeRandomize;
			}

		};
		
		// spawn properties
		
		new SliderField(table, skin, "Delay", 0, 5, 0.01f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				config_spawn_delay = value;
			}

			@Override
			public float getValue() {
				return config_spawn_delay;
			}

		};
		
		new CheckBoxSetting(table, skin, "Infinite") {

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				config_infinite = value;
			}

			@Override
			public boolean getValue() {
				return config_infinite;
			}

		};
		
		new SliderField(table, skin, "Max size", 0, 300, 1) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				config_max_alive = (int) value;
			}

			@Override
			public float getValue() {
				return config_max_alive;
			}

		};

		// A throwaway instance of the selected class adds its own editor rows; any reflection
		// failure is printed and the panel is built without those rows.
		if (ProjectManager.getProject().mGameListener.getRegisteredParticleClasses_custom().size > 0) {
			// create ui for the selected ball type's properties
			Class<? extends SpawnedBallActor> originalClass = (Class) ProjectManager.getProject().mGameListener.getRegisteredParticleClasses_custom().get(mBallType);
			SpawnedBallActor ba;
			try {
				ba = originalClass.getConstructor().newInstance();
				ba.onCreateEditorProperties(table, StageEditor.instance.getSelectedActor(),skin);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			table.row().fillX();

		}
		
		new SectionHeader("Physics Particle", table, skin);
		new SliderField(table, skin, "Radius", 1, 60, 1) {

			@Override
			public void onSetValue(float configWaterRadius) {
				super.onSetValue(configWaterRadius);
				
				
				config_waterRadius = (int) (configWaterRadius);
				updateActorFromEditor();
			}

			@Override
			public float getValue() {

				return config_waterRadius;
			}

		};

		// Runs before the change listeners are attached below, so restoring the stored index
		// cannot write back through updateActorFromEditor.
		setInitialValues();

		table.row();

		// The list holds only "null", so a stored index of 0 selects it, while any other index,
		// such as 2, selects 0 and sets the field to -1.
		Array<String> itemsAttachments = new Array<String>();
		itemsAttachments.add("null");

		if (getOwner() != null) {
			getOwner();
		}

		final SelectBox<String> boxAttachment = new SelectBox<String>(skin);
		boxAttachment.setItems(itemsAttachments);

		table.add(new Label("IMorphAtt.", skin)).align(Align.left);

		int i2 = (config_attachmentMorphableINDEX);
		// The label shows the index as it was before any correction below.
		table.add(new Label("" + i2, skin));

		if (i2 >= 0 && i2 < boxAttachment.getItems().size) {
			boxAttachment.setSelectedIndex(i2);
		} else

		{

			boxAttachment.setSelectedIndex(0);
			config_attachmentMorphableINDEX = -1;

		}

		boxAttachment.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				config_attachmentMorphableINDEX = boxAttachment.getSelectedIndex();

			}

		});

		// attachment Selection ..

		table.add(boxAttachment).maxWidth(150).minWidth(150);

		// Shared by both select boxes; each change copies the behavior index into mBallType.
		ChangeListener ls = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				updateActorFromEditor();

			}

		};

		pSelect.addListener(ls);
		pSelectBallType.addListener(ls);

		pSelectBallType.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

			}

		});
		table.row();
		mBodyPhysics.onCreateUI(table, skin, true);
		
		table.add(new EditorFixtureWidget(null, skin, mFixtureSpawner)).colspan(3);
		table.row();
		
		// Recreated when null so the render options UI always has a definition to edit.
		if (mDefinitionRenderOptionsSpawn == null) {
			mDefinitionRenderOptionsSpawn = new DefinitionRender();
		}
		
		mDefinitionRenderOptionsSpawn.createUI(table, skin,owner, null);
		
		new SectionHeader(table, skin);
		
		// Turning the box on installs a new default DefinitionRender and turning it off drops it;
		// either way the component is marked dirty. Its own rows are built only if a backlight
		// already existed when the panel was built.
		new CheckBoxProperty(table, skin, "Enable backlight") {
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				if (value == false) {
					mDefinitionRenderOptionsBack = null;
					
				} else { 
					mDefinitionRenderOptionsBack = new DefinitionRender();
					
				}
				setComponentIsDirty();
			}

			@Override
			public boolean getValue() {
				return mDefinitionRenderOptionsBack != null;
			}

		};
		
		if(mDefinitionRenderOptionsBack!=null){
			
			mDefinitionRenderOptionsBack.createUI(table, skin, owner, null);
		}

	}

	/**
	 * Needs pSelectBallType, which exists only after onCreateComponentUI has run.
	 */
	protected void updateActorFromEditor() {

		mBallType = pSelectBallType.getSelectedIndex();
		
	}

	private void setInitialValues() {
		// With no registered classes the select box is empty, so no index is set.
		if (pSelectBallType.getItems().size > 0) {
			pSelectBallType.setSelectedIndex(mBallType);
		}

	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush,
			Savefile savefile) {
		// Counters are reset before any check, so they start at zero even when loading fails.
		reset();
		if (!super.onLoadComponent(owner, stage, reload, saveable, brush, savefile)) {
			return false;
		}

		//this definition require painting
		if (mDefinitionRenderOptionsSpawn.getMaterial()==null) {
			return false;
		}

		if (particles == null)
			particles = new Array<SpawnedBallActor>();
		
		
		mLoaded = true;
		return true;

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

}
