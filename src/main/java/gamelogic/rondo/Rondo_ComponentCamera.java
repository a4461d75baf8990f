/*
 * Holds camera settings for an actor: time to target, a speed vector, a safe distance and a
 * followMinYParticle flag. act returns early unless box2d simulation is enabled. The debug overlay
 * outlines the project's minimum and maximum base world sizes, centred on the owner. Three editor
 * sliders edit the time and the two speed components directly.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import game.core.ProjectManager;
import app.editor.PropertyTable;
import app.editor.SliderField;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class Rondo_ComponentCamera extends DefinitionComponent {
 	@Deprecated
	public Vector2 speed = new Vector2(0, 0);
	 
 	/**
 	 * Starts at 0.1 and is edited from 0 to 2 in steps of 0.001.
 	 */
 	protected float timeToTarget = 0.1f;
	
	public float safeDistance = 50f;
 
 	
 	private float maxCAMY = 1;
	transient float cTime =1;

	public boolean followMinYParticle=false;


	
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		if (!stage.box2dworld.simulationEnabled)
			return;
		else
		if (timeToTarget <= 0) {
	}

	}
	

	@Override
	public Array<Class< ? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color color, float delta) {
		super.drawComponentDebug(stage, shapeRenderer, color,delta);
		 
		// Both outlines are drawn in white at 30% alpha inside one begin/end pair.
		shapeRenderer.setColor(1,1,1,0.3f);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		// Each rectangle is centred on the owner. With the owner at (100, 50) and a minimum size
		// of 480×320, the rectangle starts at (-140, -110).
		shapeRenderer.rect( getOwner().getX()-ProjectManager.getProject().getBaseMinWorldWidth()/2 , getOwner().getY()-ProjectManager.getProject().getbaseMinWorldHeight()/2, ProjectManager.getProject().getBaseMinWorldWidth(),ProjectManager.getProject().getbaseMinWorldHeight());
		shapeRenderer.rect( getOwner().getX()-ProjectManager.getProject().getBaseMaxWorldWidth()/2 , getOwner().getY()-ProjectManager.getProject().getbaseMaxWorldHeight()/2, ProjectManager.getProject().getBaseMaxWorldWidth(),ProjectManager.getProject().getbaseMaxWorldHeight());
		shapeRenderer.end();
	}
	  
	 
	@Override
	public void onCreateComponentUI(PropertyTable propertyPanel, Skin skin, EditorActor ownerActor) {
		// Each slider writes its field directly in onSetValue and reads it back in getValue, so
		// the panel always shows the live value.
		new SliderField(propertyPanel, skin, "Time to target", 0, 2f, 0.001f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				timeToTarget = value;
			}
			@Override
			public float getValue() {
				return timeToTarget;
			}
		};

		// The speed sliders range from -2 to 2 in steps of 0.01, one for each axis of speed.
		new SliderField(propertyPanel, skin, "Speed X", -2f, 2f, 0.01f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				speed.x = value;
			}
			@Override
			public float getValue() {
				return speed.x;
			}
		};
		
		new SliderField(propertyPanel, skin, "Speed Y", -2f, 2f, 0.01f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				speed.y = value;
			}
			@Override
			public float getValue() {
				return speed.y;
			}
		};

	}
	 
}
