/*
 * Turns the actor's geometry outline into a textured mesh and draws it. On each load it finds the
 * ComponentGeometry in the saveable and wraps the attachment material's texture in a region. It
 * then copies the geometry vertices and appends one MorphMesh, triangulated by a new Triangulator,
 * to the polygons list. Draw renders every mesh in that list at the origin, tinted white, between
 * one begin and end of the clipped batch.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.render.MorphMesh;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import geometry.Triangulator;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

public class ComponentDestructiblePolygon extends DefinitionRenderComponent {
	
	transient Array<MorphMesh> polygons = new Array<MorphMesh>();

	@Override
	public boolean onLoadComponent(final EditorActor owner, final DestructibleStage stage, final boolean reload, final ExplosionSaveable saveable, final _BrushItem brush, final Savefile savefile) {
		
		final boolean bLoaded = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		
		// The cast and the later getVertices call expect the saveable to contain a
		// ComponentGeometry.
		final ComponentGeometry geometry = (ComponentGeometry) saveable.findComponent(ComponentGeometry.class);
			
		final TextureRegion minRegion = new TextureRegion( this.mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance());
		
		// The vertices are cloned so the mesh does not share its array with the geometry
		// component.
		final float[] vertices = geometry.getVertices().clone();
		
		MorphMesh mm = new MorphMesh(minRegion, vertices, new Triangulator(), false, false, this.mDefinitionRenderOptionsAttachment);
		
		polygons.add(mm);
				
		// The mesh is built and stored whatever the base load returned; only that base result is
		// reported.
		return bLoaded;
	}
	
	@Override
	public Morphable getMorhableElement() {
		return null;
	}
	

	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, final Camera camera) {
		
		final RenderContext rs = ClippedBatchStatus.begin();
		
		// A white tint leaves the texture's own colours unchanged.
		rs.setColor(1f,1f,1f,1f);
		
		for(MorphMesh mesh : polygons) {
			rs.draw(mesh, 0, 0);
		}
		
		// Closes the batch opened by begin above, after every mesh has been drawn.
		ClippedBatchStatus.end();
	}
	
	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer drawer, Color color, float size) {
		super.drawComponentDebug(stage, drawer, color, size);

	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
}
