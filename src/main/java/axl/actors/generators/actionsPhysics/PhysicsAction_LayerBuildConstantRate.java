/*
 * Variant of the layer build that gives build_rate a default on restart. On each time-up event it
 * only counts the event in toExplode, instead of building a step as its parent does. act adds
 * frame time to elapsed.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.editor.SliderField;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_LayerBuildConstantRate extends PhysicsAction_LayerBuild {

	/**
	 * Set from the editor slider, which runs from 0.1 to 1. A zero value is replaced by 0.1 at
	 * restart.
	 */
	public float build_rate;
	
	/**
	 * Time elapsed
	 */
	private float elapsed;

	/**
	 * Number of time-up events since the last restart.
	 */
	private int toExplode;
	
	@Override
	public void onStartContactAction(Body bodyTouchedBy, DestructibleStage stage, Contact contact, AnchoredActor actorTouched, GeneratorComponent parent) {		}

	@Override
	public void onFinishContactAction(BodySensor mBodyTouching, DestructibleStage stage, GeneratorComponent parent, AnchoredActor actorTouched) {	}
	
	/**
	 * Overrides the parent's per-ball build step entirely, and the touching body is not removed
	 * here either.
	 */
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction, BodySensor mBodyTouching, DestructibleStage stage, AnchoredActor actorTouched) {
		toExplode++;
	}

	
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent parent) {
		if(build_rate==0) build_rate = 0.1f;
		
		// The counter is cleared before the parent restart, which recomputes the bounds, resets
		// the built height and places the initial height.
		toExplode = 0;
		super.onRestartAction(stage, actor, parent);
	}
	
	@Override
	public String toString() {
		return "BuildConstantRate";
	}
	
	@Override
	public void act(GeneratorComponent parent, float delta, DestructibleStage stage, BodySensor mBodyTouching, AnchoredActor actorTouched) {
		super.act(parent, delta, stage, mBodyTouching, actorTouched);
		elapsed += delta;
		isCompleted();
	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent parent, EditorActor actor) {
		super.createUI(table, skin, parent, actor);
		// Added below the parent's sliders, because super.createUI runs first.
		new SliderField(table, skin, "Build rate", 0.1f, 1f, 0.1f) {@Override public final void onSetValue(float v) {super.onSetValue(v); build_rate=v; }; @Override public final float getValue() {return build_rate;}};
		table.row();
	}
}
