/*
 * Base for physics balls spawned by an owner actor's ComponentSpawn. The constructor binds the
 * fixture and body and looks up the owner's spawn component. It then takes its texture regions
 * from the asset store in the player, or from loaded texture instances in the editor. While
 * simulation is enabled, actSensorable ages the ball and schedules its body for removal once it
 * outlives the component's lifetime; otherwise it caches velocity and position, runs the sensor
 * step and reports sleep transitions to subclasses through onSleepChange. Body destruction is
 * forwarded to the component, and dispose takes the ball out of the component's live count and
 * particle list.
 */
package axl.ball;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpawn;
import app.editor.PropertyTable;
import axl.editor.io.DefinitionFileSourceTexture;
import game.core.GameApplication;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonRenderer;

abstract public class SpawnedBallActor extends BodySensor implements Disposable
{
	public boolean mOnContactRunnableExecuteOnRemove_launched = false;
	public Array<Runnable> mOnContactRunnableExecuteOnRemove;
	public ComponentSpawn pComponent;
	
	public float ballWidth;
	public float ballHeight;

	public float mInternalTimer;
	
	public float mCurrentAngle = 0;
	public float mDestAngle = 0;
	public float mX = 0;
	public float mY = 0;
	public AnchoredActor mOwner;
	
	public DestructibleStage mStageSimulation;
	public Fixture mFixture;
	
	/**
	 * Boxed Integer, so a null ball type passed to the constructor is stored as null.
	 */
	public Integer mCurrentBallType = 0;
	public Vector2 mBodyLinearVelocity = new Vector2();
	public Vector2 mBodyPositionVector = new Vector2();
	
	private boolean isSleeping = false;

    /**
     * pRandomSleepingDelay is drawn once per ball; sleepingCheckDelay accumulates frame time and
     * returns to 0 after passing it.
     */
    private float sleepingCheckDelay, pRandomSleepingDelay;
	public Color mColor = new Color(1, 1, 1, 1);
	public TextureRegion mTextureRegion, mTextureRegionBackLight;
	
	public final String baseScaleX = "maxScaleX";
	public final String baseScaleY = "maxScaleY";
	
	public SpawnedBallActor()
	{
		this.mInternalTimer = 0;
	}

	/**
	 * The owner must be non-null and carry an mExplosionSaveable holding a ComponentSpawn, because
	 * pComponent is dereferenced immediately for textures and later for lifetime and dispose
	 * bookkeeping.
	 */
	public SpawnedBallActor(final Fixture fixture, final Body body, final AnchoredActor owner, final Integer ballType, final DestructibleStage stageSimulation)
	{
		this.mInternalTimer = 0;
		this.mFixture = fixture;
		setBody(body);
		this.mOwner = owner;
		pComponent = (ComponentSpawn) (mOwner.mExplosionSaveable).findComponent(ComponentSpawn.class);
		this.mCurrentBallType = ballType;
		
		// In the player the regions come from the asset store by material. In the editor they wrap
		// the texture instances directly, and a region stays null while its texture is not loaded.
		if(GameApplication.instance.player) {
            mTextureRegion = GameApplication.instance.assets.getRegion(pComponent.mDefinitionRenderOptionsSpawn.getMaterial());
            if(pComponent.mDefinitionRenderOptionsBack != null) {
                mTextureRegionBackLight = GameApplication.instance.assets.getRegion(pComponent.mDefinitionRenderOptionsBack.getMaterial());
            }
		} else {
            DefinitionFileSourceTexture dfst = pComponent.mDefinitionRenderOptionsSpawn.getMaterial().getTexture();
			if(pComponent.mDefinitionRenderOptionsSpawn != null) if(dfst != null)
			{
				if(dfst.getTextureInstance() != null) mTextureRegion = new TextureRegion(dfst.getTextureInstance());
			}
			// The back-light region is optional; it is only set when back render options exist and
			// resolve to a loaded texture.
			if(pComponent.mDefinitionRenderOptionsBack != null) {
				DefinitionFileSourceTexture bt = pComponent.mDefinitionRenderOptionsBack.getMaterial().getTexture();
				Texture t = bt != null ? bt.getTextureInstance() : null;
				if(t != null) mTextureRegionBackLight = new TextureRegion(t);
			}
		}
		// Seeds the cached position so it holds the spawn point before the first act call.
		mBodyPositionVector.set(body.getPosition());
		// A uniform value in [1, 2) seconds, so balls spawned together do not share the same check
		// rhythm.
		this.pRandomSleepingDelay = MathUtils.random(1f, 2f);
		this.mStageSimulation = stageSimulation;
	}
	
	
	
	@Override
	public void onDestroyBody(final DestructibleStage stage, final boolean isStageReset) {
		pComponent.onDestroyParticle(this, stage, isStageReset);
		
	}
	
	
	
	@Override
	public void dispose()
	{
		super.dispose();
		// Only unregisters when the owner, its saveable and the component all exist. removeValue
		// with true matches by identity, so only this exact instance is removed.
		if((mOwner != null)) if(mOwner.mExplosionSaveable != null && pComponent != null)
		{
			pComponent.alive--;
			pComponent.particles.removeValue(this, true);
		}

		// Drops the pending runnables and nulls the list, so nothing queued here can run after
		// disposal.
		if(mOnContactRunnableExecuteOnRemove != null)
		{
			mOnContactRunnableExecuteOnRemove.clear();
			mOnContactRunnableExecuteOnRemove = null;
		}
	}
	
	@Override
	public void actSensorable(final float delta, final DestructibleStage stage)
	{
		// With simulation disabled the ball neither ages nor updates, so paused worlds keep balls
		// alive indefinitely.
		if(stage.box2dworld.simulationEnabled) {
			// Age only grows while the body is active, so inactive balls do not expire.
			if(getBody().isActive()) this.mInternalTimer += delta;
			// The random offset is redrawn every frame, and a maximumLifeTime of 0 or less
			// disables expiry. Example: with a lifetime of 5 and a randomize value of 1, a ball of
			// age 5.5 expires on a frame where the offset is under 0.5.
			if(mInternalTimer > pComponent.maximumLifeTime + MathUtils.random(0,pComponent.lifetimeRandomize) && pComponent.maximumLifeTime > 0) {
				// Removal goes through the world's schedule rather than destroying the body here.
				// Resetting the timer means the next removal request needs a full lifetime again.
				mStageSimulation.box2dworld.scheduleBodyRemoval(getBody());
				mInternalTimer = 0;
			} else {
				// Copies are taken before the sensor step, so code run by super.actSensorable sees
				// this frame's velocity and position.
				mBodyLinearVelocity.set(getBody().getLinearVelocity());
				mBodyPositionVector.set(getBody().getPosition());
				
				super.actSensorable(delta, stage);
				this.sleepingCheckDelay += delta;
				setIsSleeping(!getBody().isAwake());
				if(this.sleepingCheckDelay > this.pRandomSleepingDelay)
				{
					this.sleepingCheckDelay = 0;
				}				
			}			
		}

	}

    /**
     * Fires onSleepChange only on a change of state, not on every frame the body stays asleep or
     * awake.
     */
    private void setIsSleeping(boolean b)
	{
		if(b != this.isSleeping)
		{
			this.isSleeping = b;
			onSleepChange(isSleeping);
		}
	}
    
    protected abstract void onSleepChange(boolean sleeping);

    public void drawInPolyBatch(SkeletonRenderer batch, DestructibleStage stage)
    {
    	
   }

	public void onCreateEditorProperties(PropertyTable table, EditorActor owner, Skin skin)
	{
		
	}

}
