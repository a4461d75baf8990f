/*
 * Builds a chain light along the outline of the owner's ComponentGeometry once a stage actor with
 * a ray handler exists. Loading creates default light options when none were saved and looks up
 * the geometry component. onPostLoadActor then converts the outline to Box2D units and creates the
 * light, and act pushes the mirrored flag while live updating. checkRequirements declares the
 * geometry dependency that the post-load step relies on.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DChainLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import shapes.MirroredPolygon;
import game.core.ClippedApplication;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * 
 * This component creates a chain light along the outline of the owner's geometry.
 * 
 *
 */
public class ComponentLightChain extends DefinitionComponent{

	transient MirroredPolygon light;
	
	/**
	 * Set during load and read in onPostLoadActor, so the load must come first.
	 */
	transient public ComponentGeometry componentGeometry = null;
	/**
	 * Saved with the component; a fresh default is created on load when it is missing.
	 */
	private DefinitionBox2DChainLight lightOpt;
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();		
		componentGeometry = null;

		
		// The light is removed from its ray handler, but the field keeps the reference.
		if (light != null) light.remove();
	}
	
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		boolean ret = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		if (ret == false) return false;
		
		//specific code goes here		
		if (lightOpt == null){
			lightOpt = new DefinitionBox2DChainLight();
		}
		
		componentGeometry = (ComponentGeometry)saveable.findComponent( ComponentGeometry.class );			
		return true;
	}		
	
	@Override
	public void onPostLoadAllComponents(ExplosionSaveable savedData, DestructibleStage stage) {
		super.onPostLoadAllComponents(savedData, stage);
	}
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {		
		super.act(delta, owner, stage);
		
		// With liveUpdate on, the mirrored setting is reapplied every frame so edits to
		// rayDirection show at once.
		if (light != null && ClippedApplication.liveUpdate){
			light.setMirrored(lightOpt.rayDirection);
		}		
	}
	
	
	
	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer,Color color, float size) {
		super.drawComponentDebug(stage, shapeRenderer, color, size);
	}

	@Override
	public void onPostLoadActor(DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onPostLoadActor(stage, reload, saveable, brush, savefile);
		
		//find light handler
		for (EditorActor child : stage.getRoot().getFlatChildren()){
			if (child instanceof RayHandlerActor){
				RayHandlerActor actor = (RayHandlerActor) child;
				if (actor.rayHandler != null){
					
					// The outline is a flat array of interleaved x,y values, so the loop steps by
					// 2 and fills one coordinate pair per step.
					float[] verticesInMeters = new float[ componentGeometry.getVerticesOutline().length ];
					for (int i = 0; i < verticesInMeters.length; i+=2){
						// Each vertex is moved to world space by adding the owner's position, then
						// scaled to Box2D units. For example, a vertex at 20 on an owner at x =
						// 100 with WORLD_TO_BOX 0.01 becomes 1.2.
						verticesInMeters[i] = stage.WORLD_TO_BOX * (getOwner().getX() + componentGeometry.getVerticesOutline()[i]);
						verticesInMeters[i+1] = stage.WORLD_TO_BOX * (getOwner().getY() + componentGeometry.getVerticesOutline()[i+1]);						
					}					
					
					light = new MirroredPolygon(actor.rayHandler, lightOpt.rayNum, lightOpt.color, lightOpt.distance, 1, verticesInMeters);
					// The remaining saved options are applied after construction, on top of the
					// values passed to the constructor.
					lightOpt.transferValues(light);
					
					break;
				}
			}
		}		
	}	
	
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin,EditorActor owner) {
		// The whole settings UI is delegated to the light options object.
		lightOpt.createUI(table, skin, owner, null);
	}
	
	
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Lists ComponentGeometry as required, because onPostLoadActor reads its outline vertices.
		Array<Class<? extends DefinitionComponent>> ret = new Array<Class<? extends DefinitionComponent>>();
		ret.add(ComponentGeometry.class);
		return ret;
	}
}
