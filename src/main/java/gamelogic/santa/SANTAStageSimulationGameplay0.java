/*
 * Runs the Santa gameplay stage. It publishes Santa's actors and the coin score through static
 * fields, which the HUD stage also reads. applyFromSaveFile resets the score, sizes max_score from
 * the coin geometry and installs a contact listener that collects coins. act looks up any actors
 * and joints still missing on each frame, drives the camera and maps arrow keys to Santa's state.
 * actStep forwards every fixed physics step to Santa. dispose and onBeforeSaveEditor null the
 * statics so that act finds them again by tag.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedDelayAction;
import axl.box2d.PhysicsWorld;
import axl.box2d.SensorContactListener;
import axl.components.ComponentGeometry;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

public class SANTAStageSimulationGameplay0 extends DestructibleStage {
	/**
	 * Per-stage camera that follows the flying camera pointer once that actor has been found.
	 */
	public transient SANTACamera mCameraSanta = new SANTACamera();
	/**
	 * Static so the HUD stage can read the score without holding this stage; it is reset on every
	 * load, and coin collection raises it.
	 */
	public static int current_score = 0, max_score = 100;
	
	/**
	 * These references are static and transient: they outlive the stage instance and are never
	 * serialized, so each is cleared when the stage is disposed or saved.
	 */
	public transient static ExplosionActor mActorSantaGroundGeometry;
	public transient static ComponentGeometry mActorSantaGroundGeometryComponent;
	public transient static SANTAActor mActorSanta;
	public transient static  EditorActor mActorSantaHead;
	public transient static  EditorActor mActorSantaCameraPointerHolder;
	public transient static  EditorActor mActorSantaCameraPointerFlying;
	public transient static  EditorActor mActorSantaRotation;
	public transient static  SANTACoins mActorSantaCoins;
	
	/** bone and module actors of Santa, looked up by tag */
	public transient static Array<EditorActor> santaParts = new Array<EditorActor>();
	
//******************************************************************************************************************************

	public SANTAStageSimulationGameplay0(Savefile es, DefinitionScenarioStageOptions options) {
		super(es, options);
	}

	/**
	 * Set to true once the scenario has finished loading.
	 */
	boolean customInit = false;
	
	@Override
	public void dispose() {
		// The statics must be cleared here because act only searches for Santa by tag while
		// mActorSanta is null; a stale reference would skip that search on the next stage.
		super.dispose();
		if(mActorSanta!=null){
			if(mActorSanta.mSantaJointPrismaticPion!=null) mActorSanta.mSantaJointPrismaticPion = null;
		}
		System.out.println("SANTA DISPOSE");
		mActorSantaGroundGeometry = null;
		mActorSantaGroundGeometryComponent = null;
		mActorSanta = null;
		mActorSantaHead = null;
		mActorSantaCameraPointerHolder = null;
		mActorSantaCameraPointerFlying = null;
		mActorSantaRotation = null;
	}

	@Override
	public void onBeforeSaveEditor(Savefile es) {
		super.onBeforeSaveEditor(es);
		if(mActorSanta!=null){
			if(mActorSanta.mSantaJointPrismaticPion!=null) mActorSanta.mSantaJointPrismaticPion = null;
		}
		mActorSantaGroundGeometry = null;
		mActorSantaGroundGeometryComponent = null;
		mActorSanta = null;
		mActorSantaHead = null;
		mActorSantaCameraPointerHolder = null;
		mActorSantaCameraPointerFlying = null;
		mActorSantaRotation = null;
	}


	@Override
	public void applyFromSaveFile(Savefile es) {
		super.applyFromSaveFile(es);
		// A fresh load always starts from zero coins.
		current_score = 0;
		try{
			// The coin actor's vertices are a flat x,y array, so half its length is the coin
			// count: 200 floats give max_score 100. A missing tag throws inside the chain, which
			// is logged, and max_score keeps its previous value.
			max_score = ((ComponentGeometry) getRoot().findActorByTag(SANTA.TAGS.COINS.toString()).mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices().length/2;
		}catch(Exception e){ClippedApplication.log("CANT FIND Actor with TAG:"+SANTA.TAGS.COINS.toString());};
		// Parts are refreshed here only if Santa was already cached; otherwise act fills these
		// fields lazily once Santa is found.
		if(mActorSanta!=null){
			santaParts.clear();
			santaParts.add(getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE0.toString()));
			santaParts.add(getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE1.toString()));
			santaParts.add(getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString()));
			santaParts.add(getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString()));
			santaParts.add(getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_MAIN.toString()));
			mActorSantaCameraPointerHolder = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_HOLDER.toString());
			mActorSantaCameraPointerFlying = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_POINTER.toString());
			mActorSantaRotation = getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString());
			mActorSantaHead = getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString());
		}
		
		// Replaces the world's contact listener; the super calls keep SensorContactListener's own
		// sensor handling running.
		getWorld().setContactListener(new SensorContactListener(this){
			public void beginContact(Contact contact) {
				super.beginContact(contact);
				contact.getFixtureA().getFilterData();
				contact.getFixtureB().getFilterData();
				// Only contacts between filter values 1 and 256 are tested for coins. Fixture A's
				// body is checked first, so at most one coin is collected per contact.
				if(PhysicsWorld.isContactBetween((short)1, (short)256, contact)){
					Body a_body= contact.getFixtureA().getBody();
					Body b_body= contact.getFixtureB().getBody();
					if(a_body.getUserData() instanceof SANTACoins.SANTACoinEntity){
						((SANTACoins.SANTACoinEntity) a_body.getUserData()).collect(a_body, SANTAStageSimulationGameplay0.this);
						
					}else{
						if(b_body.getUserData() instanceof SANTACoins.SANTACoinEntity){
							((SANTACoins.SANTACoinEntity) b_body.getUserData()).collect(b_body, SANTAStageSimulationGameplay0.this);
						}
					}
				}
			}
			// Only the base postSolve handling runs.
			public void postSolve (Contact contact, ContactImpulse impulse) {
				super.postSolve(contact, impulse);
					
			}
		});
	}
	

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// In player mode every touch makes Santa jump (if present) and is consumed at once, so
		// editor handling below is never reached.
		if(GameApplication.instance.player)
		if(mActorSanta!=null)
		mActorSanta.jump();
		

		
		if(GameApplication.instance.player) return true;
		
		// In the editor the base stage gets the touch first; brushing only happens when nothing
		// else handled it.
		boolean done = super.touchDown(screenX, screenY, pointer, button);
		
		if(done) return true;
		
		if (!done) {
			// Brush painting needs a strict project, the left button and BRUSH edit mode, all
			// outside player mode.
			if (!GameApplication.instance.player && GameApplication.strictProject && !done && button == Input.Buttons.LEFT
					&& EditorSettings.getEditMode() == EDIT_MODE.BRUSH ) {
				playerBrushAt(screenX, screenY, true, false, false, true);
				return true;
			}
		}
		
		
		return false;
	}
//  ......................................................................
	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer renderer,
			BitmapFont defaultFont, RenderBatch renderBatch) {
		super.act(delta, batch, context, renderer, defaultFont, renderBatch);
		
		// The assignment inside the condition caches the main module on the first frame it exists;
		// after that the tag search is skipped.
		if (mActorSanta != null || (mActorSanta = (SANTAActor) getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_MAIN.name()))!=null) {
			// The camera only acts once the pointer is known; on a frame where it is missing, both
			// camera actors are looked up and the camera starts on the next frame.
			if(mActorSantaCameraPointerFlying!=null){
				mCameraSanta.act(delta, mActorSantaCameraPointerFlying);
			}else{
				mActorSantaCameraPointerHolder = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_HOLDER.toString());
				mActorSantaCameraPointerFlying = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_POINTER.toString());
			}
			if(mActorSantaRotation==null){
				mActorSantaRotation = getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString());
			}
			if(mActorSantaHead==null){
				mActorSantaHead = getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString());
			}
			
			// The joints are looked up by name on every frame until found, so a scenario without
			// them repeats the search each frame.
			if(mActorSanta.mSantaJointPrismaticPion==null){
				mActorSanta.mSantaJointPrismaticPion = box2dworld.findJointByName("joint-prismatic-to-disable");
			}
			if(mActorSanta.mSantaJointRopePion==null){
				mActorSanta.mSantaJointRopePion= box2dworld.findJointByName("joint-rope-holder-to-enable");
			}
			// Keys are ignored until Santa has a body and the simulation is running.
			// isKeyJustPressed fires once per press; if several keys arrive in one frame, the
			// later setState in the order RIGHT, LEFT, DOWN, PAGE_DOWN wins.
			if(mActorSanta!=null  && mActorSanta.getBody()!=null && box2dworld.simulationEnabled){ 
						if (Gdx.input.isKeyJustPressed(Input.Keys.UP)){
							mActorSanta.jump();	
						}
						if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)){
							mActorSanta.setState(SANTAMoveState.RUN_RIGHT);
						}if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)){
							mActorSanta.setState(SANTAMoveState.RUN_LEFT);
						}if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)){
							mActorSanta.setState(SANTAMoveState.STOP_ALIVE);
						}if (Gdx.input.isKeyJustPressed(Input.Keys.PAGE_DOWN)){
							mActorSanta.setState(SANTAMoveState.STOP_DEAD);
						}
						
			}
			
		}
	}

	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
		super.draw(batch, polyBatch);
		// The debug overlay is drawn only in the editor and outside JOINTS mode.
		if(!GameApplication.instance.player){
			if(EditorSettings.getEditMode()!=EDIT_MODE.JOINTS){
				if(mActorSanta!=null && mActorSanta.getBody()!=null){
					String info =
							mActorSanta.mSantaState
							+"\nrotation target\t\t= "+mActorSanta.ROTATE_TO_TARGET_DEGREES 
							+"\nfixed rotation\t\t\t= "+mActorSanta.getBody().isFixedRotation()			
							+"\nragdoll free\t\t\t= "+mActorSanta.ragdollFree				
							+"\njumped\t\t\t\t\t= "+mActorSanta.jumped	
							+"\ntouchesGround\t\t\t= "+mActorSanta.touchesGround()			
							+"\nvX\t\t\t\t\t\t= "+(double) mActorSanta.getBody().getLinearVelocity().x		
							+"\nvY \t\t\t\t\t= "+(double) mActorSanta.getBody().getLinearVelocity().y	
							+"\ntarget vX\t\t\t\t= "+mActorSanta.RUN_X_TARGET_VELOCITY	
							+"\ndst_grnd\t\t\t\t= "+mActorSanta.mCurrentDistanceToGround * BOX_TO_WORLD
							+"\ngravity\t\t\t\t= "+mActorSanta.getBody().getGravityScale()	
							+"\nto zoomer ="+ mActorSanta.mCurrentDistanceToZoomGeometry
							+"\nzoomer % = "+ SANTACamera.percentToGround
							+"\napply_move_forces\t\t= "+mActorSanta.APPLY_FORCES_MOVEXY
							+"\n"
							; 
					
					// Santa's position is local to its parent, so the parent offset is added; the
					// label sits 200 units to the left.
					if(mActorSanta.getParent()!=null){
						OverlayRenderer.drawLabelBox(info, 
								mActorSanta.getX()+mActorSanta.getParent().getX()-200, 
								mActorSanta.getY()+mActorSanta.getParent().getY());
					}
				}
			}
		}
	}

	@Override
	public void actStep(float step, float frameDelta) {
		// A disabled stage skips both the base step and Santa's step.
		if(!isEnabled()){return;}
		super.actStep(step, frameDelta);
		if(mActorSanta!=null  && mActorSanta.getBody()!=null)
		{
			// Santa's custom step runs after the base step, once for each fixed step.
			mActorSanta.actStepCustom(step, frameDelta);
		}
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario loadedScenario) {
		super.onLoadEndScenario(loadedScenario);
		customInit=true;
		if(mActorSantaCameraPointerFlying!=null){
			mActorSantaCameraPointerFlying.localToStageCoordinates(new Vector2(0,0));
			// The camera is held still until a delay action of 1 completes, then re-enabled; this
			// only happens if the pointer was already cached.
			mCameraSanta.enabled = false;
			this.addAction(new ClippedDelayAction(1) {
				protected boolean delegate(float delta) {
					boolean complete = super.delegate(delta);
					if(complete) mCameraSanta.enabled = true;
					return complete;
				}
			});
		}
	}
}
