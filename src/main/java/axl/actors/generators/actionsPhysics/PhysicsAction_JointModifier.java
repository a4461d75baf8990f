/*
 * Morphs an existing joint, found through the generator's destination point, by tweening its live
 * properties. On start contact it tweens towards mDstJointDef; on end contact it tweens back to
 * the source definition mSrcJointDef. onRestartAction resolves the source joint and copies it into
 * mDstJointDef when no destination exists yet or the joint-definition class has changed. createUI
 * calls it first, so the tween dialog edits a destination of the right type. Each branch kills the
 * tweens running on that joint in stage.mTweenManager before starting a new one with
 * mTweenOptions.duration. Tween type 1 and its target values are read by whichever accessor the
 * tween engine has registered for the joint class.
 */
package axl.actors.generators.actionsPhysics;

import aurelienribon.tweenengine.Tween;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import game.core.GameApplication;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionTween;
import app.editor.TweenManagerDialog;
import game.stages.StageEditor;
import game.stages.DestructibleStage;
import axl.utils.PointDef;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;
import com.gdx.extension.ui.list.ListRow;

public class PhysicsAction_JointModifier extends BasePhysicsContactAction implements PhysicsContactAction {

	
	DefinitionTween mDestination = new DefinitionTween();
	/**
	 * Holds the live joint (mJoint) and the definition it was built from (mJointDef); end contact
	 * tweens back to that definition.
	 */
	DefinitionJoint mSrcJointDef;
	/**
	 * Destination settings; its mJointDef is cast to the definition class that matches the live
	 * joint's type.
	 */
	DefinitionJoint mDstJointDef;
	/**
	 * Its duration is shared by both directions and edited in the tween dialog.
	 */
	BasicTween mTweenOptions = new BasicTween();
	Array<DefinitionJoint> mTweenList_onStartContact = new Array<DefinitionJoint>();
	Array<DefinitionJoint> mTweenList_onEndContact = new Array<DefinitionJoint>();
	
	
	public String toString(){
		return "Morphable Joint";
	}

	@Override
	public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor actor, GeneratorComponent generator) {
		// The joint is looked up only when none is cached; once found, it stays until
		// onRestartAction looks it up again.
		if(mSrcJointDef == null)
			mSrcJointDef = generator.mDestinationPoint.findJointInstance(stage);
			
		// If the destination, the source, its joint or either body is missing, contact does
		// nothing.
		if (mLocalActionSettings.executeOnStartContact && mDstJointDef!=null && mSrcJointDef!=null && mSrcJointDef.mJoint!=null && mSrcJointDef.mJoint.getBodyA()!=null && mSrcJointDef.mJoint.getBodyB()!=null) {
			
			// Sleeping Box2D bodies are not simulated, so waking both lets the tweened joint
			// values act at once.
			mSrcJointDef.mJoint.getBodyA().setAwake(true);
			mSrcJointDef.mJoint.getBodyB().setAwake(true);
			
			// tween the live joint towards the destination definition
			if(mSrcJointDef.mJoint instanceof RevoluteJoint){
				RevoluteJoint src	= 	(RevoluteJoint) mSrcJointDef.mJoint;
				// This cast relies on onRestartAction keeping the destination definition's class
				// the same as the source's.
				RevoluteJointDef dst	= 	(RevoluteJointDef) mDstJointDef.mJointDef;
				// Stops any tween still running on this joint, such as an unfinished end-contact
				// tween, so two tweens never drive it together.
				stage.mTweenManager.killTarget(src);
				// Booleans are passed as 1 or 0 because tween targets are floats.
				Tween.to(src, 1, mTweenOptions.duration).target(dst.motorSpeed, dst.lowerAngle, dst.upperAngle, dst.maxMotorTorque, dst.enableMotor?1:0, dst.enableLimit?1:0).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof WheelJoint){
				WheelJoint src	= 	(WheelJoint) mSrcJointDef.mJoint;
				WheelJointDef dst	= 	(WheelJointDef) mDstJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				// Wheel joints tween motor speed, spring damping, frequency and maximum torque.
				Tween.to(src, 1, mTweenOptions.duration).target(dst.motorSpeed, dst.dampingRatio, dst.frequencyHz, dst.maxMotorTorque).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof DistanceJoint){
				DistanceJoint src	= 	(DistanceJoint) mSrcJointDef.mJoint;
				DistanceJointDef dst	= 	(DistanceJointDef) mDstJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				// Both tween target and destination length are in Box2D units as stored in the
				// definition.
				Tween.to(src, 1, mTweenOptions.duration).target(dst.dampingRatio, dst.frequencyHz, dst.length).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof PrismaticJoint){
				PrismaticJoint src	= 	(PrismaticJoint) mSrcJointDef.mJoint;
				PrismaticJointDef dst	= 	(PrismaticJointDef) mDstJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.lowerTranslation, dst.upperTranslation, dst.motorSpeed, dst.maxMotorForce, dst.enableMotor?1:0, dst.enableLimit?1:0).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof RopeJoint){
				RopeJoint src	= 	(RopeJoint) mSrcJointDef.mJoint;
				RopeJointDef dst	= 	(RopeJointDef) mDstJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				// Only the rope's maximum length is tweened.
				Tween.to(src, 1, mTweenOptions.duration).target(dst.maxLength).start(stage.mTweenManager);
			}
		}
	}	
	@Override
	public void onFinishContactAction(BodySensor sensor,DestructibleStage stage, GeneratorComponent generator, AnchoredActor actor) {
		if(mSrcJointDef == null)
			mSrcJointDef = generator.mDestinationPoint.findJointInstance(stage);
		
		// Unlike start contact, this does not need a destination, only a live source joint with
		// both bodies.
		if (mLocalActionSettings.executeOnEndContact && mSrcJointDef!=null && mSrcJointDef.mJoint!=null && mSrcJointDef.mJoint.getBodyA()!=null && mSrcJointDef.mJoint.getBodyB()!=null) {
			mSrcJointDef.mJoint.getBodyA().setAwake(true);
			mSrcJointDef.mJoint.getBodyB().setAwake(true);
			// tween the live joint back to its source definition
			if(mSrcJointDef.mJoint instanceof RevoluteJoint){
				RevoluteJoint src	= 	(RevoluteJoint) mSrcJointDef.mJoint;
				// The target here is the source's own definition, so the joint returns to its
				// saved settings.
				RevoluteJointDef dst	= 	(RevoluteJointDef) mSrcJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.motorSpeed, dst.lowerAngle, dst.upperAngle, dst.maxMotorTorque, dst.enableMotor?1:0, dst.enableLimit?1:0).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof WheelJoint){
				WheelJoint src	= 	(WheelJoint) mSrcJointDef.mJoint;
				WheelJointDef dst	= 	(WheelJointDef) mSrcJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.motorSpeed, dst.dampingRatio, dst.frequencyHz, dst.maxMotorTorque).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof RopeJoint){
				RopeJoint src	= 	(RopeJoint) mSrcJointDef.mJoint;
				RopeJointDef dst	= 	(RopeJointDef) mSrcJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.maxLength).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof DistanceJoint){
				DistanceJoint src	= 	(DistanceJoint) mSrcJointDef.mJoint;
				DistanceJointDef dst	= 	(DistanceJointDef) mSrcJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.dampingRatio, dst.frequencyHz, dst.length).start(stage.mTweenManager);
			}
			else if(mSrcJointDef.mJoint instanceof PrismaticJoint){
				PrismaticJoint src	= 	(PrismaticJoint) mSrcJointDef.mJoint;
				PrismaticJointDef dst	= 	(PrismaticJointDef) mSrcJointDef.mJointDef;
				stage.mTweenManager.killTarget(src);
				Tween.to(src, 1, mTweenOptions.duration).target(dst.lowerTranslation, dst.upperTranslation, dst.motorSpeed, dst.maxMotorForce, dst.enableMotor?1:0, dst.enableLimit?1:0).start(stage.mTweenManager);
			}
		}
	}	
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction source, BodySensor sensor, DestructibleStage stage, AnchoredActor actor) {}
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent generator) {
		
		// The cached source is always replaced here, even with null when no joint is found.
		generator.mDestinationPoint.releaseHandles();
		mSrcJointDef = generator.mDestinationPoint.findJointInstance(stage);
		
		// The first restart creates the destination as a copy of the source, so editing starts
		// from the joint's current settings.
		if(mDstJointDef == null){
			// skip transient fields when copying
			((CompatibleFieldSerializer<PointDef>) GameApplication.instance.services.getSerializer(PointDef.class)).setCopyTransient(false);
			((CompatibleFieldSerializer<DefinitionJoint>) GameApplication.instance.services.getSerializer(DefinitionJoint.class)).setCopyTransient(false);
			
			// perform copy:
			mDstJointDef = GameApplication.instance.services.copy(mSrcJointDef);
		}
		else if(mSrcJointDef != null && mSrcJointDef.mJointDef != null && !mSrcJointDef.mJointDef.getClass().equals(mDstJointDef.mJointDef.getClass())){
			mDstJointDef = GameApplication.instance.services.copy(mSrcJointDef);
		}
		
	}
	public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor actor){}

	
	@Override
	public void createUI(Table uiTable, Skin skin, final GeneratorComponent generator, final EditorActor actor) {
		// Resolving against the editor's current view first gives the dialog a destination
		// definition that matches the joint.
		onRestartAction(StageEditor.instance.getCurrentView(), actor, generator);
		
		final TextButton button3 = new TextButton("Tweens onStart", skin);
		final ListRow row2 = new ListRow(skin);
		button3.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor changedActor) {
				// The dialog edits mTweenOptions and mDstJointDef in place, and the next start
				// contact uses those changes.
				new TweenManagerDialog(skin, mTweenOptions, actor, mDstJointDef).show(StageEditor.instance);
			}
		});
		row2.add(button3);
		
		// The base controls are added before the morpher row, which goes below them.
		super.createUI(uiTable, skin, generator, actor);
		uiTable.add(new Label("Morpher", skin)).align(Align.left);
		// The empty label fills the middle column so the button row lines up in the third.
		uiTable.add(new Label("", skin)).align(Align.left);
		uiTable.add(row2).align(Align.left);
		uiTable.row();
	}
	@Override
	public boolean onJobExecute(JobPhysicsToDo job, DestructibleStage stage) {
		// Joint changes go through the tween manager rather than physics jobs, so no job is
		// handled here.
		return false;
	}
	public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {}

	public void drawDebug(EditorActor actor, ShapeRenderer sr, DestructibleStage stage, ComponentGeneratorPhysicsAction component) { 
	}
}
