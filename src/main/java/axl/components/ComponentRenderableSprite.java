/*
 * Draws one atlas sprite, w by h, centred on the owner plus the material offset. When the owner
 * has ComponentGeometry, it draws one such sprite at each of its vertices instead. onLoadComponent
 * looks up the region for the material and caches the geometry. draw tints, scales and rotates
 * each sprite with the inherited render options, and the UI sliders set w and h.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.core.GameApplication;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableSprite extends DefinitionRenderComponent {

	private transient ComponentGeometry mGeometryCache;
	private transient TextureAtlas.AtlasRegion mTextureRegion;

	private float w = 32f;
	private float h = 32f;
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable,
			_BrushItem brush, Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable, brush,	savefile);
		
		// The region comes from the shared asset store, looked up by the material.
		mTextureRegion = GameApplication.instance.assets.getRegion(mDefinitionRenderOptionsAttachment.getMaterial());
		
		// The geometry may be absent, since checkRequirements asks for nothing; null selects the
		// single-sprite path in draw.
		mGeometryCache = (ComponentGeometry) saveable.findComponent(ComponentGeometry.class);
		return true;
	}
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
		super.draw(parentAlpha, renderer, camera);

		PolygonSpriteBatch b = ClippedBatchStatus.getPolygonBatch();

		// Subtracting half the size centres the sprite: owner x 100, w 32 and offset 0 give px 84.
		final float px = getOwner().getX() - w / 2f + mDefinitionRenderOptionsAttachment.offsetX;
		final float py = getOwner().getY() - h / 2f + mDefinitionRenderOptionsAttachment.offsetY;

		// The tint is set once and applies to every sprite drawn below.
		b.setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		
		// The origin (w/2, h/2) makes scale and rotation pivot on the sprite's centre, and
		// rotation is the owner's plus the material offset.
		if(mGeometryCache == null)
			b.draw(mTextureRegion, 
				px, py, 
				w / 2f, h / 2f, 
				w, h, 
				mDefinitionRenderOptionsAttachment.mScaleX, mDefinitionRenderOptionsAttachment.mScaleY, mDefinitionRenderOptionsAttachment.mRotationOffset + getOwner().getRotation());
		else
			// one sprite per geometry vertex
			for (int i = 0; i < mGeometryCache.getVertices().length; i+=2) {
				
				
				// Vertices are interleaved x, y pairs relative to the owner, hence the step of 2.
				// Vertex (10, -5) with px 84 and py 84 draws at (94, 79).
				final float px2  = px + mGeometryCache.getVertices()[i];
				final float py2  = py + mGeometryCache.getVertices()[i+1];
				
				b.draw(mTextureRegion, 
						px2, py2, 
					w / 2f, h / 2f, 
					w, h, 
					mDefinitionRenderOptionsAttachment.mScaleX, mDefinitionRenderOptionsAttachment.mScaleY, mDefinitionRenderOptionsAttachment.mRotationOffset + getOwner().getRotation());
			}
		
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		
		// The sliders span -256..256 in steps of 2 and write straight into the size that draw
		// uses.
		new SliderField(table, skin, "Width", -256f, 256f, 2f) {
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				w = value;
				
			}
			
			@Override
			public final float getValue() {

				return w;
			}
		};
		
		new SliderField(table, skin, "height", -256f, 256f, 2f) {

			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				h = value;
				
			}
			
			@Override
			public final float getValue() {

				return h;
			}
		};
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Returns null rather than an empty list: no other component is required.
		return null;
	}
	
	@Override
	public Morphable getMorhableElement() {
		return null;
	}


}
