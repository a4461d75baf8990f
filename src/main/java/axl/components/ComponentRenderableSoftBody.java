/*
 * Renders a soft body as a RealtimeMesh built from the satellites of the owner's
 * ComponentPhysicsSoftBody, using the inherited render options. onLoadComponent creates the mesh
 * at the soft body's position in world units. draw passes the mesh the render options, the camera
 * and the stage's unit factor. releaseHandles disposes the mesh, and draw needs a load that
 * returned true.
 */
package axl.components;

import axl.actors.mesh.RealtimeMesh;
import axl.actors.EditorActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.Morphable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableSoftBody extends DefinitionRenderComponent {

	
	transient RealtimeMesh mRealtimeMesh;
	
	public ComponentRenderableSoftBody(){
		super();
	}

	@Override
	public Morphable getMorhableElement() {
		// Not morphable: no Morphable element is offered.
		return null;
	}
	

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable,
			_BrushItem brush, Savefile savefile) {
		// The base load's result is not checked; only a missing soft-body component or body
		// instance makes this load fail.
		super.onLoadComponent(owner, stage, reload, saveable, brush,
				savefile);
		
		ComponentPhysicsSoftBody cSoft = (ComponentPhysicsSoftBody) saveable.findComponent(ComponentPhysicsSoftBody.class);
		
		if(cSoft == null || cSoft.bodyInstance == null)
			return false;
		
		// cpy() keeps the scaling off the vector that getPosition returned. With a factor of 32, a
		// body at (2, 3) becomes (64, 96).
		Vector2 bodypos = cSoft.bodyInstance.getPosition().cpy().scl(stage.BOX_TO_WORLD);
		
	mRealtimeMesh = new RealtimeMesh(cSoft.getSatelites(), new Vector2(bodypos.x, bodypos.y), owner.getBody(), mDefinitionRenderOptionsAttachment
				);
		
		return true;
	}
	
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		
		
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
		
		super.draw(parentAlpha, renderer, camera);
		mRealtimeMesh.draw(mDefinitionRenderOptionsAttachment, camera, getOwner().getStage().BOX_TO_WORLD);
		
	}


	@Override
	public void releaseHandles() {
		super.releaseHandles();
		// Guarded and nulled, so a second release, or one before any load, does nothing.
		if(mRealtimeMesh != null){
			mRealtimeMesh.dispose();
			mRealtimeMesh = null;
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		Array<Class<? extends DefinitionComponent>> defComponents = new Array<Class<? extends DefinitionComponent>>();
		defComponents.add(ComponentGeometry.class);
		// onLoadComponent reads the soft body listed here; without its body instance the load
		// returns false.
		defComponents.add(ComponentPhysicsSoftBody.class);
		return defComponents;
	}
}
