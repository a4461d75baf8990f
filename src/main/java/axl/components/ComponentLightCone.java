/*
 * Attaches a Box2D cone light to the owner. The light options are restored on load, or defaulted
 * when absent. The light is created after the actor loads, using the first available ray handler,
 * and act keeps it on the owner's position and rotation every frame. releaseHandles removes it
 * from the handler.
 */
package axl.components;

import box2dLight.ConeLight;
import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DConeLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * 
 * This component attaches a cone light to its owner.
 * 
 *
 */
public class ComponentLightCone extends DefinitionComponent{

	transient ConeLight light;
	/**
	 * Saved with the component; it supplies rayNum, color, distance and the angles used to build
	 * and update the light.
	 */
	private DefinitionBox2DConeLight lightOpt;
	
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
			lightOpt = new DefinitionBox2DConeLight();
		}
		
		return true;
	}		
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		
		// Position and angles are updated every frame, without regard to liveUpdate, so the light
		// follows the moving owner.
		if (light != null){	
			// The owner's world position is scaled into Box2D units with the stage's WORLD_TO_BOX
			// factor.
			light.setPosition(	this.getOwner().getX() * stage.WORLD_TO_BOX, this.getOwner().getY() * stage.WORLD_TO_BOX);
			// The offset of 270 makes a directionDegree of 0 with no owner rotation give a
			// direction of 270, and the owner's rotation is added on top.
			light.setDirection(270+lightOpt.directionDegree+getOwner().getRotation());
			// Half of the stored cone angle is passed, so a stored 60 becomes 30.
			light.setConeDegree(lightOpt.coneDegree / 2.0f);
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
					
					// The light starts at (0,0); act moves it to the owner on the next frame.
					this.light = new ConeLight(actor.rayHandler, lightOpt.rayNum, lightOpt.color, lightOpt.distance, 0,0, lightOpt.directionDegree, lightOpt.coneDegree );
					lightOpt.transferValues(light);
					
					break;
				}
			}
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
