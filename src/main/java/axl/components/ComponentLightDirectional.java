/*
 * Adds a Box2D directional light to the stage from the first ray handler found after the actor
 * loads. Load restores or defaults the light options and rotates a debug vector to the light's
 * angle. The debug draw uses that vector as an angle indicator on the owner. While live updating,
 * act reapplies the direction to both the light and the vector.
 */
package axl.components;

import box2dLight.DirectionalLight;
import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DDirectionalLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.core.ClippedApplication;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * 
 * This component creates a directional light in the stage.
 * 
 *
 */
public class ComponentLightDirectional extends DefinitionComponent{

	transient DirectionalLight light;
	
	private DefinitionBox2DDirectionalLight lightOpt;
	
	/**
	 * Only used to draw the debug angle indicator; its length of 100 sets how long the drawn
	 * indicator is.
	 */
	private transient Vector2 lightVector = new Vector2(0,-100);
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();		
		
		if (light != null) light.remove();
	}
	
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		boolean ret = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		if (ret == false) return false;
		
		//specific code goes here		
		if (lightOpt == null){
			lightOpt = new DefinitionBox2DDirectionalLight();
		}
		
		// The rotation is applied to whatever the vector holds at that moment, so loading again
		// without a reset turns it further. At load time the owner's rotation is included.
		lightVector.rotate(lightOpt.directionDegree+owner.getRotation());
		
		return true;
	}		
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		
		if (light != null && ClippedApplication.liveUpdate){
			// The owner's rotation is not included in the light's direction here.
			light.setDirection(270+lightOpt.directionDegree);
			// The vector is reset to (0,-100) before rotating, so angles do not accumulate over
			// frames. For example, 90 degrees turns it to (100,0).
			lightVector.x = 0; lightVector.y = -100;
			lightVector.rotate(lightOpt.directionDegree);
		}		
	}
	
	
	
	@Override
	public void onPostLoadAllComponents(ExplosionSaveable savedData, DestructibleStage stage) {
		super.onPostLoadAllComponents(savedData, stage);
	}

	@Override
	public void onPostLoadActor(DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onPostLoadActor(stage, reload, saveable, brush, savefile);
		
		//find light handler
		for (EditorActor child : stage.getRoot().getFlatChildren()){
			if (child instanceof RayHandlerActor){
				RayHandlerActor actor = (RayHandlerActor) child;
				if (actor.rayHandler != null){									
					// The light needs no position or distance, only the ray count, colour and
					// direction.
					this.light = new DirectionalLight(actor.rayHandler, lightOpt.rayNum, lightOpt.color, lightOpt.directionDegree);
					// The saved options are applied after construction, on top of the
					// constructor's values.
					lightOpt.transferValues(light);
					break;
				}
			}
		}		
	}	
	
	
	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color c, float size) {
		super.drawComponentDebug(stage, shapeRenderer, c, size);
		
		// The indicator is drawn only when an owner is attached, since it is placed relative to
		// that owner.
		if (getOwner() != null){
			OverlayRenderer.drawAngleIndicator(lightVector, stage, getOwner());
		}		
	}
	
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin,EditorActor owner) {
		lightOpt.createUI(table, skin, owner, null);
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {  
		return null;
	}
}
