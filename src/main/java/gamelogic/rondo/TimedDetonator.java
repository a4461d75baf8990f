/*
 * Adds a _RondoBall subtype whose contact and per-frame hooks simply delegate to the superclass.
 * It overrides onSleepChange with an empty body.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class TimedDetonator extends _RondoBall {

	public TimedDetonator(Fixture fixture, Body body, AnchoredActor owner, Integer ballType, DestructibleStage stage)  {
		super(fixture, body, owner, ballType, stage);
	}

	public TimedDetonator() {
	}

	@Override
	public void onBeginContactSensorable(BodySensor bodySensor, Contact pContact, DestructibleStage stage, Fixture f) {
		super.onBeginContactSensorable(bodySensor, pContact, stage,f);
	} 

	@Override
	public void actSensorable(float pSecondsElapsed, DestructibleStage stage) {
		super.actSensorable(pSecondsElapsed, stage);
	}

	/**
	 * Sleep changes of the body cause no action through this class.
	 */
	@Override
	protected void onSleepChange(boolean sleeping) {
	}
}
