/*
 * Defines a contact action that cuts a circular hole in every terrain layer of the stage, centred
 * on the generator's destination point. When a contact starts, the cut is not made at once: a job
 * is queued on the stage's Box2D world, and onJobExecute later runs the cut. In the editor, a
 * slider edits cutRadius, key presses are passed on to the destination point, and drawDebug
 * outlines the cut area.
 */
package zaltaro;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.DestructibleStage;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.utils.PointDef;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CutTerrainRadialAction implements PhysicsContactAction {

	/**
	 * Default radius for the cut and the debug outline; the editor slider keeps later values
	 * between 15 and 200 in steps of 1.
	 */
	public float cutRadius = 115;
	/**
	 * One segment count serves both the cut and the debug outline, so the preview has the same
	 * number of sides as the cut.
	 */
	public int coneSegments = 12;

	/**
	 * Saves the renderer's colour during drawDebug so it can be put back at the end; transient
	 * keeps it out of serialization.
	 */
	transient Color debugColor = new Color(1,1,1,1);
	
	@Override public String toString() {
		return "Cut Terrain Radial";
	}

	@Override
	public boolean onJobExecute(JobPhysicsToDo pJob, DestructibleStage pStage) {
		// The job data is cast to ComponentGeneratorPhysicsAction, so the component stored in
		// onStartContactAction must be of that type.
		ComponentGeneratorPhysicsAction c = (ComponentGeneratorPhysicsAction)pJob.data;
		
		PointDef p = c.mDestinationPoint;
		
		// With no destination point nothing is cut, but the method still returns true.
		if(p!=null) {
			// Fixed flags passed straight to radialCutAllLayers; unlike the radius, they are not
			// editable.
			boolean cutInside = false;
			boolean applyClean = true;
			pStage.radialCutAllLayers(coneSegments, cutRadius, p.getMarkerPosition(pStage).x, p.getMarkerPosition(pStage).y, cutInside, applyClean);
			
		}
		
		return true;
	}
	
	@Override
	public void onStartContactAction(Body pAnchorB, DestructibleStage pStage, Contact pContact, AnchoredActor pRefActor, GeneratorComponent pCmp) {
		// The cut is queued as a job instead of being made inside the contact callback, because
		// Box2D locks the world while contact callbacks run.
		JobPhysicsToDo job = new JobPhysicsToDo(this);
		job.type = JobPhysicsToDo.TYPES.baseComponentGeneratorAction;
		job.data = pCmp;
		
		pStage.box2dworld.addJob(job);
	}

	
	
	
	@Override
	public void onFinishContactAction(BodySensor pSensorBody, DestructibleStage pStage, GeneratorComponent component, AnchoredActor pAnchorA) {
		
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction pActionGenerator, BodySensor pSensorBody, DestructibleStage pStage, AnchoredActor pAnchorA) {
	
		
	}
	
	
	@Override
	public void createUI(Table applyPanel,Skin skin, GeneratorComponent component, EditorActor pActGeneratorParent) {
		Table target = applyPanel;
		// The slider reads cutRadius through getValue and writes it back in onSetValue, so it both
		// shows and edits this action's field.
		new SliderField(target, skin, "Cut Radius", 15, 200, 1) {
			@Override public void onSetValue(float value) {
				super.onSetValue(value);
				cutRadius = value;				
			}

			@Override
			public float getValue() {
				return cutRadius;
			}
		};
	}


	@Override
	public void onRestartAction(DestructibleStage pStage, EditorActor pRefActor, GeneratorComponent comp) {
	
		
	}

	@Override
	public boolean allowedToBeginContact() {
		return true;
	}

	@Override
	public void increaseLaunchedCount(int mTimesLaunched) {
		
	}

	@Override
	public boolean allowedToEndContact() {
		return true;
	}
	
	@Override
	public void increaseContactEndCount(int pTimesContactEnd) {
		
	}

	@Override
	public void onKeyDownEditor(int keycode, DestructibleStage stage,
			ComponentGeneratorPhysicsAction action) {
		
		
		action.mDestinationPoint.onKeyDownEditor(keycode, stage, action);
	}

	@Override
	public void drawDebug(EditorActor actor, ShapeRenderer shapeRenderer,
			DestructibleStage game, ComponentGeneratorPhysicsAction action) {
		// The destination point's own debug drawing may change the colour, so the current one is
		// saved here and restored on the last line.
		debugColor.set(shapeRenderer.getColor());
		
		action.mDestinationPoint.drawDebug(actor, shapeRenderer, game, action);
		
		if (action.mDestinationPoint.getMarkerPosition(game) != null) {
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			// Draws a circle of radius cutRadius with coneSegments segments, plus lines to an apex
			// one unit higher in z; seen in 2D, those lines meet at the centre.
			shapeRenderer.cone(action.mDestinationPoint.getMarkerPosition(game).x,
					action.mDestinationPoint.getMarkerPosition(game).y, 0, cutRadius, 1, coneSegments);
			shapeRenderer.end();
		}
		
		shapeRenderer.setColor(debugColor);
	}
}
