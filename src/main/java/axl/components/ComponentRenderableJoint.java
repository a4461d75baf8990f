/*
 * Draws a textured quad stretched between the owner and the actor at the other end of its first
 * physics joint. Loading builds the quad from the material's atlas region. Each act step
 * recomputes the midpoint, the angle plus 90 degrees and the distance between the two actors, and
 * lays the quad out from them. draw then renders the quad with the render options. Both act and
 * draw return early while the owner has no body, and both need a load after any releaseHandles,
 * since that clears the quad.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.core.GameApplication;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RegionQuad;
import game.render.Morphable;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableJoint extends DefinitionRenderComponent {
	transient RegionQuad mSprite3Patch;
	private transient float length = 2;

	public ComponentRenderableJoint() {
		
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return new Array<Class<? extends DefinitionComponent>>();
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		this.mSprite3Patch=null;
	}
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer r,Camera camera) {

		super.draw(parentAlpha, r,camera);

		// The batch is prepared before the body check, so this also runs on the early return.
		ClippedBatchStatus.prepare();

		if ( this.getOwner().getBody() == null ) {
			return;
		}
		
		float boxToWorld = this.getOwner().getStage().BOX_TO_WORLD;
		this.getOwner().getStage();
		this.mSprite3Patch.draw(this.mDefinitionRenderOptionsAttachment);
	}
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);

		if ( getOwner().getBody() == null ) {
			return;
		}

		// Render parameters
		Array<JointEdge> p = getOwner().getBody().getJointList();

		 // Only the first joint edge is used; an owner with several joints links to the other body
		 // of the first edge in the list.
		 if(p.size > 0)  {
			
			 Body b = p.get(0).other;
			 
			 // If the other body's user data is not an EditorActor, the layout from the previous
			 // step stays in place.
			 if ( !(b.getUserData() instanceof EditorActor)) {
				 return;
			 }
			 
			 EditorActor o = (EditorActor)b.getUserData();
		
			 Vector2 point12 = new Vector2();
			 // Example: the owner at (0,0) and the other actor at (0,10) give a midpoint of (0,5)
			 // and a distance of 10, so the quad is 10 wide and centred at (0,5).
			 GeneralUtils.midpoint(point12, new Vector2(this.getOwner().getX(),this.getOwner().getY()),
					 				new Vector2(o.getX(),o.getY()));
			 
			 float angle = GeneralUtils.angleBetween(new Vector2(this.getOwner().getX(),this.getOwner().getY()),
						 				new Vector2(o.getX(),o.getY()))+90.0f;
			 
			 float dist = new Vector2(this.getOwner().getX(),this.getOwner().getY()).dst(new Vector2(o.getX(),o.getY()));
			 
			// The layout is reset to 16 by 16 before it is stretched to the distance, so the
			// height stays 16 whatever the span.
			this.mSprite3Patch.resetLayout( 16,  16, 0,  0);
			this.mSprite3Patch.setTotalWidth(dist) ;
			this.mSprite3Patch.setOffset( point12.x,  point12.y) ;
			this.mSprite3Patch.baseHeight=16.0f;
			this.mSprite3Patch.setRotation(angle);
		 }
	}
	

	@Override
	public boolean onLoadComponent(EditorActor owner,DestructibleStage stage,  boolean reload,ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		// The quad is created even when the base load fails; the base result is still what gets
		// returned.
		boolean bBase = super.onLoadComponent(owner, stage, reload, saveable, brush,savefile);
		
		TextureAtlas.AtlasRegion atlasRegionFaceControl = GameApplication.instance.assets.findRegion(this.mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), this.mDefinitionRenderOptionsAttachment.getMaterial());

		this.mSprite3Patch = new RegionQuad(atlasRegionFaceControl);

		return bBase;
	}
	
	@Override
	public Morphable getMorhableElement() {
		return null;
	}
	
}
