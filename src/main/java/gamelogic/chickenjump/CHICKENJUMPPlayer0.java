/*
 * A pooled physics ball that shows one of two Spine skins and reacts to what it touches. init, run
 * from the pooling constructor, rolls the type, builds the animation and gives a first nudge.
 * actSensorable keeps pushing the ball right while touchesGround counts open ground contacts, and
 * keeps the animation at mX, mY, which drawInPolyBatch recomputes from the body position.
 * Begin-contact handling, keyed on the fixture's category bits, scores points, costs lives or
 * removes bodies through the play stage. dispose releases the animation and clears the ground
 * count so the instance can be reused.
 */
package gamelogic.chickenjump;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.ball.SpawnedBallActor;
import game.core.GameApplication;
import game.core.GameApplication;
import app.editor.PropertyTable;
import game.render.ClippedBatchStatus;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.SkeletonRenderer;

public class CHICKENJUMPPlayer0 extends SpawnedBallActor{
	/**
	 * Transient, so init rebuilds it rather than it being serialized. It is null until init runs
	 * and again after dispose.
	 */
	private transient SpineAnimation mSpineOwieczka;

	float timerSleep=0;
	float lastx=0;
	float lasty=0;
	private boolean initialized=false;
	boolean rotate=false;
	/**
	 * 0 or 1; it picks the skin and decides the outcome of category 8, 16 and 64 contacts.
	 */
	public int owcaType=0;

	/**
	 * Number of category-1 contacts currently open. Begin contact adds one and end contact
	 * subtracts one.
	 */
	public transient int touchesGround=0;

	public CHICKENJUMPPlayer0(){
		super();
	}
	public CHICKENJUMPPlayer0(Fixture ballFixture,Body body, AnchoredActor anchor, Integer poolIndex, DestructibleStage stage){
		super(ballFixture,body, anchor, poolIndex, stage);
		init(anchor);
		
	}
	void init(EditorActor anchor){
		initialized=true;

		touchesGround=0;
		rotate=false;
		// MathUtils.random(10) returns an integer from 0 to 10 inclusive, so only 9 or 10 pass:
		// about 2 in 11 balls get type 1.
		if (MathUtils.random(10)>8){
			owcaType=1;
		}
		String spinebase = "karol-owieczka"+owcaType;
		mSpineOwieczka = GameApplication.instance.worldManager.createAnimationOnStage(spinebase,false,mStageSimulation);
		mSpineOwieczka.animationState.setAnimation(0, "bieg", true);
		// The final scale lands between 0.1 and 0.2; for example, sx 0.75 gives 0.15.
		float sx = MathUtils.random(0.5f, 1f);
		mSpineOwieczka.setAbsoluteScale(0.2f*sx,0.2f*sx);
		
		float xxx= getBody().getLocalCenter().x;
		float yyy = getBody().getLocalCenter().y;
		getBody().applyLinearImpulse(0.01f,0, xxx, yyy, true);
	}
	@Override
	public void actSensorable(final float delta,DestructibleStage stage) {
		super.actSensorable(delta,stage);
		float xxx= getBody().getLocalCenter().x;
		float yyy = getBody().getLocalCenter().y;
		//chase
		if (touchesGround>0){
			// Each step adds 0.011 times delta times a factor from 0.7 to 1.3. At delta 0.016 and
			// factor 1, that is about 0.000176.
			float ll = MathUtils.random(0.7f,1.3f);
			getBody().applyLinearImpulse(0.011f*delta*ll,0, xxx, yyy, true);
		}
		
		if (mSpineOwieczka!=null){
			if (rotate){
				float angle = getBody().getAngle();
			}
			// mX and mY hold the values from the previous drawInPolyBatch, so the animation
			// follows the position drawn last.
			mSpineOwieczka.setPosition(mX, mY);
			mSpineOwieczka.update(delta);
		}
	}
	@Override
	public void onDestroyBody(DestructibleStage stage,boolean userRequest){
		super.onDestroyBody(stage,userRequest);
	}
	@Override
	public void onBeginContactSensorable(BodySensor sense,Contact contact, DestructibleStage stage, Fixture myFixture) {
		super.onBeginContactSensorable(sense, contact, stage, myFixture);
		CHICKENJUMPStageSimulationPlay0 st = null;
		if (stage instanceof CHICKENJUMPStageSimulationPlay0){
			st = (CHICKENJUMPStageSimulationPlay0)stage;
		}
		
		// Each case compares the whole categoryBits value, so a fixture that carries two category
		// bits matches none of them.
		if (myFixture.getFilterData().categoryBits == 1){
			if (mSpineOwieczka!=null){
				if (!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase("bieg")){
					mSpineOwieczka.animationState.setAnimation(0, "bieg", true);
				}
			}
			touchesGround++;
			stage.obtainEffect("bondi-kurz_c.par", mX, mY);
		}else if (myFixture.getFilterData().categoryBits == 4){
			if (mSpineOwieczka!=null){
				if (!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase("bieg")){
					mSpineOwieczka.animationState.setAnimation(0, "bieg", true);
				}
			}
			stage.obtainEffect("bondi-kurz_c.par", mX, mY);
		}else if (myFixture.getFilterData().categoryBits == 8){
			
			//destroy
			stage.box2dworld.scheduleBodyRemoval(getBody());
			if (owcaType==0){
				st.minusLife();
			}else{
				st.blackEat();
			}
			
		}else if (myFixture.getFilterData().categoryBits == 16){
			
			if (owcaType==0){
				st.addScore(1);
				// As in the category-8 case, removal is only scheduled, because Box2D forbids
				// destroying bodies during a contact callback.
				stage.box2dworld.scheduleBodyRemoval(getBody());
			}if (owcaType==1){
				//kick back
				float xx = MathUtils.random(4,6);
				// Type 1 is pushed back rather than removed. Both ranges are integers: for
				// example, xx 5 and yy 6 give a force of (-5, 6).
				float yy = MathUtils.random(4,7);
				getBody().applyForceToCenter(-xx,yy, true);
			}
			
		}else if (myFixture.getFilterData().categoryBits == 32){
			
			
			rotate=true;
			// The angular impulse is a random integer from 0 to 52.
			getBody().applyAngularImpulse(MathUtils.random(52), true);
			
			if (mSpineOwieczka!=null){
				if (!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase("uderzenie")){
					mSpineOwieczka.animationState.setAnimation(0, "uderzenie", true);
				}
			}
		}else if (myFixture.getFilterData().categoryBits == 64){
			
			if (owcaType==0){
				// The body removed here belongs to the other sensor, not to this ball.
				stage.box2dworld.scheduleBodyRemoval(sense.getBody());
			}
		}
		
		
	}
	@Override
	public void onEndContactSensorable(BodySensor me,Contact contact, DestructibleStage stage, Fixture myFixture) {
		super.onEndContactSensorable(me, contact, stage, myFixture);
		if (myFixture.getFilterData().categoryBits == 1){

			// Paired with the increment on begin contact, so the count returns to 0 once every
			// ground contact has ended.
			touchesGround--;
		}
	}
	
	@Override
	public void drawInPolyBatch(SkeletonRenderer mCachedRenderer,DestructibleStage stage){
		super.drawInPolyBatch(mCachedRenderer,stage);
		final PolygonSpriteBatch batch_simulation_game = ClippedBatchStatus.getPolygonBatch();
		// Body position converted to world units, minus half the configured radius. For example,
		// body x 3, BOX_TO_WORLD 100 and radius 20 give 290.
		mX=-pComponent.config_waterRadius/2+(mBodyPositionVector.x*stage.BOX_TO_WORLD);
		mY=-pComponent.config_waterRadius/2+(mBodyPositionVector.y*stage.BOX_TO_WORLD);
		if (mTextureRegion!=null){
			batch_simulation_game.draw(mTextureRegion,mX,mY,0,0,10,10,1,1,0);
		}
		mSpineOwieczka.renderWithBatch(batch_simulation_game, mCachedRenderer);
	}
	@Override
	public void onCreateEditorProperties(PropertyTable props, EditorActor callingItem, Skin skin) {
		super.onCreateEditorProperties(props, callingItem, skin);
	}
	@Override
	public void dispose(){
		// A ball built with the no-argument constructor never ran init, so this guard skips
		// releasing an animation it never had.
		if (initialized){
			if (mSpineOwieczka!=null){
				GameApplication.instance.worldManager.removeAnimation(mSpineOwieczka);
				mSpineOwieczka=null;
			}
			
			initialized=false;
		}
		super.dispose();
		// Reset after the base dispose so a reused pooled instance starts with no ground contacts.
		touchesGround=0;
	}
	@Override
	protected void onSleepChange(boolean isSleeping) {

	}
	public void jump(CHICKENJUMPStageSimulationPlay0 stage){
		stage.obtainEffect("bondi-kurz_c.par", mX, mY);
		
		// Upward force between 2.5 and 4. The jump animation loops until a category-1 contact
		// switches it back to running.
		float y = MathUtils.random(2.5f, 4.f);
		getBody().applyForceToCenter(0, y, true);
		
	
		if (mSpineOwieczka!=null){
			mSpineOwieczka.animationState.setAnimation(0, "skok", true);
		}
	}

}
