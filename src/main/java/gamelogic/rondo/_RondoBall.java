/*
 * Drives how a physics ball looks on screen at each simulation step. It eases the drawn heading
 * toward the body's velocity and stretches the drawn scale by speed, within limits set in the
 * editor. It also moves and animates a Spine skeleton over the body. init picks the skeleton by
 * concrete subclass and places it at the body; actSensorable then updates angle, scale and the
 * rest and look animations, and drawInPolyBatch renders the skeleton turned to gravity. When
 * destroyed in play it spawns a one-shot animation and plays a sound chosen by subclass, and
 * dispose removes the skeleton only if init ran.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.effects.AudioManager;
import axl.components.ComponentSpawn;
import game.core.GameApplication;
import axl.ball.SpawnedBallActor;
import axl.actors.generators.sensors.BodySensor;
import app.editor.PropertyTable;
import app.editor.SliderField;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonRenderer;

public abstract class _RondoBall extends SpawnedBallActor{
	/**
	 * Absolute velocity per axis from the latest step; their sum gates rotation and each one
	 * drives the stretch of the other axis.
	 */
	private float absX;
	private float absY;

	public static final String SPINE_SKELETON_KULKA_ZIELONA = "bondi-kulka_zielona";
	public static final String SPINE_SKELETON_KULKA_CZERWONA = "bondi-czerwony";
	public static final String SPINE_SKELETON_EXPLOSIONS = "bondi-wybuch_maly";
	public static final String SPINE_SKELETON_GHOST = "bondi-duszek";
	public static final String SPINE_SKELETON_BALL = "ball";
	public static final String ANIMATION_NAME_IDLE = "idle0";

	/**
	 * Targets recomputed from speed each step; the current scales ease toward them.
	 */
	private float mDestScaleX;
	private float mDestScaleY;
	/**
	 * Starts at 0, unlike mCurrentScaleX, so above 20 fps the first steps ease it up from zero.
	 */
	public float mCurrentScaleY;

	protected SpineAnimation mSpineAnimationEyes;
	private float lookTimer;

	/**
	 * Set only at the end of init; dispose removes the skeleton only when this is true.
	 */
	boolean initialized = false;

	/**
	 * Looped animations picked at random while the ball moves; each name is passed to
	 * findAnimation on the skeleton chosen by init.
	 */
	String[] anims_look  = {"idle0" ,
			"idle1",
			"idle2",
			"idle3",
			"idle4",
			"idle5",
			"idle6",
	};

	float timerSleep=0;
	/**
	 * Body position from the previous step, compared exactly with the current one to detect a ball
	 * at rest.
	 */
	float lastx=0;
	float lasty=0;
	/**
	 * Seconds the body has stayed at exactly the same position; set back to 0 as soon as it moves.
	 */
	private float inactiveTime;
	/**
	 * If the sum of the absolute velocity components is at or below this, the heading target is
	 * not updated.
	 */
	private float minSpeedToRotate =.5f;
	public float mCurrentScaleX = 1f;
	/**
	 * Default limits, replaced in both constructors by the component's per-type values.
	 */
	private transient float maxScaleX =1.2f;
	private transient float maxScaleY =1.2f;

	/**
	 * Ratio of drawn size to the component radius times its render scale: radius 1 and scale 1
	 * give a drawn width of 1.4.
	 */
	protected float pDiffBodyVsDraw = 1.4f;

	/**
	 * Reads the limits without calling init, so no skeleton is attached and dispose skips removal.
	 */
	public _RondoBall(){

		maxScaleX = pComponent.getCustomValue("maxScaleX",mCurrentBallType,1.2f);
		maxScaleY = pComponent.getCustomValue("maxScaleY",mCurrentBallType,1.2f);
	}

	public _RondoBall(Fixture fixture, Body body, AnchoredActor anchoredActor, Integer type, DestructibleStage stage) {
		super(fixture, body, anchoredActor, type, stage);
		// init reads getBody() to place the skeleton, so it runs after the superclass constructor
		// has received the body.
		init(anchoredActor);

		// Per-type custom values from the component, falling back to 1.2 when none is stored.
		maxScaleX = pComponent.getCustomValue("maxScaleX",mCurrentBallType,1.2f);
		maxScaleY = pComponent.getCustomValue("maxScaleY",mCurrentBallType,1.2f);
	}

	// Tween angle
	public void setDestAngle(float destAngle){
		// Eases mCurrentAngle toward the target held before this call, then stores the new target.
		// At 60 fps the factor is 25/60, so each step covers about 0.42 of the gap.
		float delta = GeneralUtils.angleDiff(mCurrentAngle, this.mDestAngle);
		mCurrentAngle += delta * Gdx.graphics.getDeltaTime() * 25f;
		this.mDestAngle = destAngle;
	}
	/**
	 * RondoForBoss is tested first, so it wins if it also matches a later test. A subclass that
	 * matches none gets no skeleton, and every later use checks for null. Each skeleton loops
	 * idle0 with a short crossfade.
	 */
	void init(EditorActor owner){

		if(this instanceof RondoForBoss){
			mSpineAnimationEyes =  GameApplication.instance.worldManager.createAnimationOnStage("karol-elektryk",false,owner.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(.2f);
			mSpineAnimationEyes.animationState.setAnimation(0,ANIMATION_NAME_IDLE,true);

		}  else if(this instanceof BallExplodeOnContact){
			mSpineAnimationEyes =  GameApplication.instance.worldManager.createAnimationOnStage(SPINE_SKELETON_KULKA_CZERWONA,false,owner.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(.3f);
			mSpineAnimationEyes.animationState.setAnimation(0,ANIMATION_NAME_IDLE,true);
		}else if(this instanceof DefaultRondo){
			mSpineAnimationEyes =  GameApplication.instance.worldManager.createAnimationOnStage(SPINE_SKELETON_KULKA_ZIELONA,false,owner.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(.2f);
			mSpineAnimationEyes.animationState.setAnimation(0,ANIMATION_NAME_IDLE,true);
		}

		if(mSpineAnimationEyes!=null) {
			// cpy keeps scl from changing the vector returned by getPosition while converting to
			// world units.
			mSpineAnimationEyes.setPosition(getBody().getPosition().cpy().scl(owner.getStage().BOX_TO_WORLD));
		}
		initialized = true;
	}

	@Override
	public void actSensorable(float delta, DestructibleStage stage) {
		super.actSensorable(delta, stage);
		Vector2 pos = getBody().getPosition();

		absX = Math.abs(mBodyLinearVelocity.x);
		absY = Math.abs(mBodyLinearVelocity.y);

		// Width and height both use mScaleX, so the drawn footprint stays square.
		ballWidth = pDiffBodyVsDraw*pComponent.config_waterRadius*pComponent.mDefinitionRenderOptionsSpawn.mScaleX;
		ballHeight = pDiffBodyVsDraw*pComponent.config_waterRadius*pComponent.mDefinitionRenderOptionsSpawn.mScaleX;

		// Example: velocity (0.3, -0.3) sums to 0.6, which is above 0.5, so the target becomes the
		// velocity direction.
		if(absX + absY > minSpeedToRotate) {
			// Set dest angle
			setDestAngle(GeneralUtils.normalizeAngle(mBodyLinearVelocity.angle()));
		}

		// The easing factor delta*16 is already 0.8 at 20 fps and would exceed 1 below about 16
		// fps, so at low frame rates both scales are set to 1 instead.
		if(Gdx.graphics.getFramesPerSecond() > 20){
			// Vertical speed widens X and horizontal speed raises Y, and X reacts ten times as
			// strongly: |vy| = 4.5 gives a target X of 2, while |vx| = 4.5 gives a target Y of
			// only 1.1.
			mDestScaleX = 1f + (absY * 1f/ 4.5f);
			mDestScaleY = 1f + (absX * 1f/ 45.f);
			float difX = mDestScaleX - mCurrentScaleX;
			float difY = mDestScaleY - mCurrentScaleY;

			// Each scale moves 16*delta of the way to its target, about 27% of the gap per step at
			// 60 fps.
			mCurrentScaleY += difY * delta * 16f;
			mCurrentScaleX += difX * delta * 16f;



			// Clamped to 0 through the component limit; with the default 1.2, a target of 2 is
			// held at 1.2.
			mCurrentScaleY = MathUtils.clamp(mCurrentScaleY ,0f,maxScaleY);
			mCurrentScaleX = MathUtils.clamp(mCurrentScaleX ,0f,maxScaleX);

		} else {
			mCurrentScaleY = 1f;
			mCurrentScaleX = 1f;
		}

		if(mSpineAnimationEyes!=null) {

			timerSleep += delta;

			// Exact float equality, so any movement at all resets the rest timer.
			if(lastx == pos.x && lasty ==pos.y) {

				inactiveTime +=delta;

				// True only on the step that crosses 3 seconds, so specjal0 is set once and not
				// restarted each step. With delta 0.5, the step from 3.0 to 3.5 triggers and the
				// step from 3.5 to 4.0 does not.
				if(inactiveTime>3 && inactiveTime-delta<=3){
					Animation animation = mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation("specjal0");
					mSpineAnimationEyes.animationState.setAnimation(0,animation,true);
				}
			} else {
				inactiveTime =0;
				// The threshold is drawn again each step between 1 and 5 seconds, so a switch
				// grows likelier the longer lookTimer runs. When it fires, a random look animation
				// replaces the current one and the timer restarts.
				if(lookTimer > MathUtils.random(1f,5f)) {
					lookTimer = 0;
					String lk = anims_look[MathUtils.random(0,anims_look.length-1)];
					Animation animation = mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation(lk);
					mSpineAnimationEyes.animationState.setAnimation(0,animation,true);

				} else if(lookTimer<.1f) {
					String lk = anims_look[MathUtils.random(0,anims_look.length-1)];
					mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation(lk);
				}
			}

			lookTimer += delta;

			mSpineAnimationEyes.baseScale = .18f;
			mSpineAnimationEyes.setScale(mCurrentScaleX,mCurrentScaleY);
			// Follows the body in world units; update then advances the animation by the same
			// delta as the physics step.
			mSpineAnimationEyes.setPosition(pos.x*stage.BOX_TO_WORLD,pos.y*stage.BOX_TO_WORLD);

			mSpineAnimationEyes.update(delta);

		}

		// Stored last, so the next step compares against this step's position.
		lastx = pos.x;
		lasty = pos.y;
	}

	@Override
	public void onBeginContactSensorable(BodySensor fixtureSensor, Contact contact, DestructibleStage stage, Fixture hit) {
		super.onBeginContactSensorable(fixtureSensor, contact, stage, hit);
	}

	@Override
	public void onEndContactSensorable(BodySensor fixtureSensor, Contact contact, DestructibleStage stage, Fixture hit) {
		super.onEndContactSensorable(fixtureSensor, contact, stage, hit);
	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, DestructibleStage stage) {
		super.drawInPolyBatch(skeletonRenderer, stage);

		if(mSpineAnimationEyes != null && (!mSpineAnimationEyes.markedForRemoval || !mSpineAnimationEyes.inUse)) {
			// Vector2.angle gives degrees: gravity (0, -10) gives 270, so the root bone is set to
			// 360, which is upright.
			float a = stage.getWorld().getGravity().angle();
			mSpineAnimationEyes.rootBone.setRotation(a + 90);
			mSpineAnimationEyes.renderWithBatch(ClippedBatchStatus.getPolygonBatch(), skeletonRenderer);
		}
	}

	@Override
	public void onDestroyBody(DestructibleStage stage, boolean isStageReset) {
		super.onDestroyBody(stage, isStageReset);
		// Ghost and sound are produced only when the ball is destroyed in play, not by a stage
		// reset.
		if(!isStageReset) {

			SpineAnimation explBall  = GameApplication.instance.worldManager.createAnimationOnStage(SPINE_SKELETON_GHOST,true,stage);
			// A null result skips only the ghost; the sound below still plays.
			if (explBall != null) {
				explBall.animationState.setAnimation(0,"a1",false);
				explBall.setUniformScale(MathUtils.random(0.2f,0.2f));
				explBall.setPosition(getBody().getPosition().x*stage.BOX_TO_WORLD,getBody().getPosition().y*stage.BOX_TO_WORLD);
				explBall.animationState.addListener(new SpineEventListener());
			}

				// Only BallExplodeOnContact and DefaultRondo have a sound; any ball matching
				// neither test plays none.
				if(this instanceof BallExplodeOnContact) {
					AudioManager.playNamedSound("fd93220e-158f-4629-b9ce-2ea1f3625591", 1, 1, 0);
				} else if(this instanceof DefaultRondo) {
					AudioManager.playNamedSound("051efc38-b307-4da2-923b-19b54929b766", 1, 1, 0);
				}

		}
	}

	@Override
	public void onCreateEditorProperties(PropertyTable propertyTable, final EditorActor actor, final Skin skin) {
		super.onCreateEditorProperties(propertyTable, actor, skin);

		// The component may not be set yet in the editor, so it is found on the actor's saveable
		// before the slider callbacks use it.
		if (pComponent == null) {
			pComponent = (ComponentSpawn) actor.mExplosionSaveable.findComponent(ComponentSpawn.class);
		}
		// Range 0 to 2.5 in steps of 0.01. Saving also refreshes maxScaleX, so the clamp in
		// actSensorable uses the new limit at once.
		new SliderField(propertyTable, skin, "maxScaleX", 0,2.5f,.01f) {
			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);
				pComponent.setCustomValue("maxScaleX", pComponent.mBallType,f);

				// Reads the stored value back, so the field holds what the component now returns
				// for this ball type.
				maxScaleX = pComponent.getCustomValue("maxScaleX",pComponent.mBallType,1.2f);

			}

			@Override
			public float getValue() {
				// Read from the component on every call, with 1.2 when no value is stored for this
				// type.
				return pComponent.getCustomValue("maxScaleX",pComponent.mBallType,1.2f);
			}
		};

		// Same 0 to 2.5 range and 0.01 step as maxScaleX, and saving refreshes maxScaleY at once.
		new SliderField(propertyTable, skin, "maxScaleY", 0,2.5f,.01f) {
			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);
				pComponent.setCustomValue("maxScaleY", pComponent.mBallType,f);
				maxScaleY = pComponent.getCustomValue("maxScaleY",pComponent.mBallType,1.2f);
			}

			@Override
			public float getValue() {
				return pComponent.getCustomValue("maxScaleY",pComponent.mBallType,1.2f);
			}
		};
	}

	@Override
	public void dispose() {

		// Setting the field to null makes the null checks in actSensorable and drawInPolyBatch
		// skip the removed skeleton; super.dispose runs afterwards.
		if(initialized && mSpineAnimationEyes!=null) {
			GameApplication.instance.worldManager.removeAnimation(mSpineAnimationEyes);
			mSpineAnimationEyes = null;
		}
		super.dispose();
	}
}
