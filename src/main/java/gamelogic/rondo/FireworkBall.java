/*
 * A ball that carries a particle trail while alive and bursts into a firework effect where its
 * body is destroyed. init obtains the trail, actSensorable keeps it on the ball, and onDestroyBody
 * frees it before spawning the burst.
 */
package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FireworkBall extends _RondoBall {

	public FireworkBall() {
	}
	
	public FireworkBall(Fixture fixture, Body body,AnchoredActor owner, Integer ballType, DestructibleStage stage) {
		super(fixture, body, owner, ballType, stage);
	}
	

	@Override
	protected void onSleepChange(boolean sleep) {
	}
	
	@Override
	void init(EditorActor owner) {
		super.init(owner);
		// Obtained at (1, 1); actSensorable moves it onto the ball on the next step.
		rocketEffect  = owner.getStage().obtainEffect("bondi-dymek_rakieta.par",1,1);
	}
	private ParticleEffectPool.PooledEffect rocketEffect; 
	private ParticleEffectPool.PooledEffect fireworkEffect; 
	@Override
	public void onDestroyBody(DestructibleStage simulation,boolean isStageReset){
		simulation.freeEffect(rocketEffect);
		// Nulling stops actSensorable from moving the freed effect.
		rocketEffect = null;
		
		{
			fireworkEffect = simulation.obtainEffect("bondi-fajerwerki_hud.par",mX,mY);
		}
		super.onDestroyBody(simulation,isStageReset);
	}
	@Override
	public void actSensorable(float dt,DestructibleStage simulation){
		super.actSensorable(dt, simulation);
		if(rocketEffect != null)
			rocketEffect.setPosition(mX,mY);
	}
}
