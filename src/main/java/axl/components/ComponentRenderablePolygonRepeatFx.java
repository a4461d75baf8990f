/*
 * Draws the owner's outline polygon as a textured mesh through a custom shader, in one of two
 * modes: normal-mapped lighting that follows the pointer, or a scrolling displacement driven by
 * offsets that grow each frame. onLoadComponent builds a MorphMesh from ComponentGeometry's
 * outline and materialA's texture, then wraps it in a MeshInstance. draw, the Morphable methods
 * and the colour methods all work on that mesh, so they need a successful load first and have no
 * mesh after releaseHandles clears it. In draw, materialA's texture goes to unit 0 and materialB's
 * to unit 1, which the shader reads as u_normals. The editor UI writes mode, shift, ratios and
 * morph settings, which draw and getMorphableSettings then read.
 */
package axl.components;

import axl.actors.mesh.ActorHook;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.brushes._BrushItem;
import app.editor.CheckBoxProperty;
import app.editor.PropertyTable;
import app.editor.SliderField;
import app.editor.StringSelectField;
import axl.effects.ShaderManager;
import game.core.GameApplication;
import game.render.ClippedBatchStatus;
import game.render.MeshInstance;
import game.render.Morphable;
import game.render.MorphMesh;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderablePolygonRepeatFx extends DefinitionComponent implements Morphable {
	
	/**
	 * materialA supplies the mesh texture, colour, blending, offsets, scale and rotation;
	 * materialB supplies only the texture bound to unit 1 in draw.
	 */
	public DefinitionRender materialA = new DefinitionRender();
	public DefinitionRender materialB = new DefinitionRender();
	
	/**
	 * Built in onLoadComponent, and disposed and nulled in releaseHandles.
	 */
	public transient MorphMesh mPolygonRegion;
	public transient MeshInstance mPolygonSprite;
	
	int mode = 0; // 0 = normalmap, 1 = displacement
	/**
	 * Sent to the displacement shader as "shift"; the UI slider limits it to -0.2..0.2.
	 */
	float normalMapShift = 0.05f;
	
	public ComponentRenderablePolygonRepeatFx(){
		
	}
	
	/**
	 * Non-null means morpher updates are on; the UI checkbox creates or drops it, and
	 * getMorphableSettings returns it.
	 */
	private DefinitionMorphSettings mS;
	
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		// The null check lets releaseHandles run before any load, or twice. Both references are
		// cleared, so until the next successful load draw and the delegating methods have no mesh.
		if(mPolygonRegion != null)
			mPolygonRegion.dispose();
		
		mPolygonRegion = null;
		mPolygonSprite = null;
	}
	
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		Array<Class<? extends DefinitionComponent>> requirements= new Array<Class<? extends DefinitionComponent>>();
		// onLoadComponent casts this component and reads its outline vertices.
		requirements.add(ComponentGeometry.class);
		return requirements;
	}
	
	


	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
		super.draw(parentAlpha, renderer, camera);
		
		ShaderProgram shader = ShaderManager.normalMappingShader;
		
		if(mode == 1)
			shader = ShaderManager.displacementShader;
		
		
		/**
		 * ----------------
		 * Rendering
		 */
		

		RenderContext renderBatch = ClippedBatchStatus.getRenderContext();
		
		// The batch's current shader is kept and restored at the end, so later drawing on the
		// shared context goes back to it.
		ShaderProgram _shader = renderBatch.getShader();
		renderBatch.setShader(shader);
		
		shader.begin();
		// The sampler u_normals reads texture unit 1, where materialB's texture is bound below;
		// this holds in both modes.
		shader.setUniformi("u_normals", 1);
		
		
		if(mode == 0){
			
			// While the pointer is pressed, the light height is reset to its default. LIGHT_POS is
			// static, so every instance shares and moves the same light.
			if (Gdx.input.isTouched()) 
				LIGHT_POS.z = DEFAULT_LIGHT_Z;

			// The pointer position is normalised to 0..1 of the screen, and y is flipped so 0 is
			// the bottom edge. For example, a pointer at (480, 135) on a 960x540 screen gives a
			// light at (0.5, 0.75).
			float x = (float) Gdx.input.getX() / (float) Gdx.graphics.getWidth();
			float y = (float) Gdx.input.getY() / (float) Gdx.graphics.getHeight();
			LIGHT_POS.x = x;
			LIGHT_POS.y = (1f - y);
			
			shader.setUniformf("LightColor", LIGHT_COLOR.x, LIGHT_COLOR.y, LIGHT_COLOR.z, LIGHT_INTENSITY);
			shader.setUniformf("AmbientColor", AMBIENT_COLOR.x, AMBIENT_COLOR.y, AMBIENT_COLOR.z, AMBIENT_INTENSITY);
			shader.setUniformf("Falloff", FALLOFF);
			shader.setUniformf("LightPos", LIGHT_POS);
		}
		
		if(mode == 1){
			// This uses the global frame time. The offset is wrapped so it
			// stays small: 0.9 + 0.016 * 0.5 = 0.908. With a negative ratio, Java's % keeps the
			// sign, so the value stays in (-1, 0].
			offsetY += Gdx.graphics.getDeltaTime() * ratioY;
			offsetY %= 1f;

			offsetX += Gdx.graphics.getDeltaTime() * ratioX;
			offsetX %= 1f;
			
			shader.setUniformf("offsetY", offsetY);
			shader.setUniformf("offsetX", offsetX);
			shader.setUniformf("shift", normalMapShift);
		}
		
		// Unit 1 is bound before unit 0, and libGDX's bind(unit) makes that unit active, so
		// texture unit 0 is left active when the batch draws.
		if(materialB != null)
		materialB.getMaterial().getTexture().getTextureInstance().bind(1);
		

		
		if(materialA != null){
			
			
			materialA.getMaterial().getTexture().getTextureInstance().bind(0);

			// The draw position is the owner's position plus materialA's offset.
			float _x = materialA.offsetX + getOwner().getX();
			float _y = materialA.offsetY + getOwner().getY();

			// Scale multiplies the material scale, the mesh's morph scale and the owner scale; for
			// example, 2 × 1.5 × 0.5 gives 1.5.
			float _sx = materialA.mScaleX * mPolygonRegion.getScaleMorphX() * getOwner().getScaleX();
			float _sy = materialA.mScaleY * mPolygonRegion.getScaleMorphY() * getOwner().getScaleY();
			Color oldcolor = this.getColor();

			// Blending follows materialA: it is enabled with the material's source and destination
			// functions, or switched off if the batch has it on.
			if (materialA.blendingEnabled) {
				if (!renderBatch.isBlendingEnabled()) {
					renderBatch.enableBlending();
					renderBatch.setBlendFunction(materialA.mBlendSrcFunc, materialA.mBlendDstFunc);
				} else {
					renderBatch.setBlendFunction(materialA.mBlendSrcFunc, materialA.mBlendDstFunc);
				}
			} else {
				if (renderBatch.isBlendingEnabled())
					renderBatch.disableBlending();
			}

			// The mesh's colour, set from the material colour at load, is applied to both the
			// batch and the sprite's vertices.
			renderBatch.setColor(oldcolor);
			mPolygonSprite.setVertexColor(oldcolor);
			if (materialA.blendingEnabled) {
				renderBatch.setBlendFunction(materialA.mBlendSrcFunc,
						materialA.mBlendDstFunc);
			}
			MorphMesh asset = mPolygonRegion;

			float ox = getOwner().getOriginX();
			float oy = getOwner().getOriginY();
			float w = mPolygonSprite.getWidth();
			float h = mPolygonSprite.getHeight();
			float rotation = mPolygonSprite.getRotation();
			
			// Rotation is the sprite's rotation plus materialA's rotation offset, and the origin
			// comes from the owner.
			renderBatch.draw(asset, _x, _y, ox, oy, w, h, _sx, _sy, materialA.mRotationOffset + rotation);

		}

		// The flush runs while this shader is still begun and set on the batch; the previous
		// shader is put back only after it.
		ClippedBatchStatus.flush();
		shader.end();

		renderBatch.setShader(_shader);
	}

	/**
	 * Lighting constants for normal-map mode. The Vector3 references are final, but LIGHT_POS's
	 * components are rewritten on every draw in that mode.
	 */
	public static final float AMBIENT_INTENSITY = 0.2f;
    public static final float DEFAULT_LIGHT_Z = 0.075f;
    public static final float LIGHT_INTENSITY = 1.0f;
    
    public static final Vector3 LIGHT_POS = new Vector3(0f, 0f, DEFAULT_LIGHT_Z);
    public static final Vector3 LIGHT_COLOR = new Vector3(1f, 0.8f, 0.6f);
    public static final Vector3 AMBIENT_COLOR = new Vector3(0.6f, 0.6f, 1f);
    /**
     * Sent whole to the Falloff uniform.
     */
    public static final Vector3 FALLOFF = new Vector3(.4f, 3f, 20f);

	
	
	@Override
	public void setComponentIsDirty() {
		super.setComponentIsDirty();
	}
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable,
			_BrushItem brush, Savefile savefile) {
		
		// A false result from the base load skips mesh building and is passed on.
		boolean r = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		
		
		if(r){
			
			ComponentGeometry cRegionCache = (ComponentGeometry) owner.mExplosionSaveable.findComponent(ComponentGeometry.class);
	
			// Without materialA's texture no mesh is built, the load reports false, and
			// mPolygonRegion keeps whatever it held before.
			Texture tex = materialA.getMaterial().getTexture().getTextureInstance();
			
			if(tex == null){
				return false;
			}
			
			TextureRegion regionS = matchTextureRegion();
			
			// The outline is cloned so the mesh and ComponentGeometry do not share one vertex
			// array. The mesh is then rotated by the material's texture rotation.
			mPolygonRegion = new MorphMesh(regionS, cRegionCache.getVerticesOutline().clone(), GameApplication.instance.triangulator, true, true, materialA);
			
			float rotationAngle = materialA.mTextureRotation;
			mPolygonRegion.rotate(rotationAngle);
			
			mPolygonSprite = new MeshInstance(mPolygonRegion);
			// setColor forwards to the mesh, so it has to come after the mesh is created.
			setColor(materialA.getMaterialColor());
			return true;
			
			
		}
		
		return false;
	}
	
	private TextureRegion matchTextureRegion() {
		// The region starts at the texture's origin and spans the platform width and height
		// reported for materialA's texture.
		return new TextureRegion(materialA.getMaterial().getTexture().getTextureInstance(), materialA.getMaterial().getTexture().getPlatformTextureWidth(), materialA.getMaterial().getTexture().getPlatformTextureHeight());
	}
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		
		super.act(delta, owner, stage);
		
	}
	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		

		
		Array<String> modes = new Array<String>();
		
		modes.add("normalmap");
		modes.add("displacement");
		// Mode is stored as the list index, so "normalmap" is 0 and "displacement" is 1, the
		// values draw checks.
		new StringSelectField(table, skin, "Mode", modes) {
			
			@Override
			public final String getValue() {
				return modes.get(mode);
			}
			
			@Override
			public final void onSetValue(String v) {
				super.onSetValue(v);
				mode = modes.indexOf(v, false);
			}
		};
		
		// The displacement sliders are added only if mode is 1 when the table is built.
		if(mode == 1){
			
			new SliderField(table, skin, "Shift", -0.2f, 0.2f, 0.01f) {
				@Override
				public final void onSetValue(float value) {
					super.onSetValue(value);

					normalMapShift = value;
					
				}
				
				@Override
				public final float getValue() {

					return normalMapShift;
				}
			};
			// ratioX and ratioY are per-second scroll speeds added to the offsets in draw. With
			// ratioX at 0.1 and 60 frames a second, the X offset grows by about 0.1 each second.
			new SliderField(table, skin, "RatioX", -0.1f, 0.1f, 0.01f) {
				@Override
				public final void onSetValue(float value) {
					super.onSetValue(value);
					ratioX = value;
				}
				
				@Override
				public final float getValue() {

					return ratioX;
				}
			};
			new SliderField(table, skin, "RatioY", -0.1f, 0.1f, 0.01f) {
				@Override
				public final void onSetValue(float value) {
					super.onSetValue(value);

					ratioY = value;
					
				}
				
				@Override
				public final float getValue() {

					return ratioY;
				}
			};

		}
			
		materialA.createUI(table, skin, owner, null);
		materialB.createUI(table, skin, owner, null);
		
		
		
		// Checking the box creates fresh morph settings and unchecking drops them, so no settings
		// are kept across toggles.
		new CheckBoxProperty(table, skin, "update morphers (on=slower)") {
			
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				
				if(!value){
					mS = null;
				}
				
				if(value){
					 mS = new DefinitionMorphSettings();
				}
			}
			
			@Override
			public final boolean getValue() {

				return mS != null;
			}
		};
		
	}

	private float ratioY= 0.5f;
	private float ratioX = 0.5f;
	/**
	 * The offsets accumulate across frames in draw and are marked transient, unlike the ratios.
	 */
	transient float offsetY = 0f;
	transient float offsetX;
	
	/**
	 * These Morphable and colour methods forward to the mesh and need a completed load.
	 */
	@Override
	public float[] getTextureCoordsOffsets() {
		return mPolygonRegion.getTextureCoordsOffsets();
	}

	@Override
	public float[] getLocalVerticesOffsets() {
		return mPolygonRegion.getLocalVerticesOffsets();
	}

	@Override
	public float[] getLocalVertices() {
		return mPolygonRegion.getLocalVertices();
	}

	public float[] getTextureCoords() {
		return mPolygonRegion.getTextureCoords();
	}

	@Override
	public void setDumb(float dumb) {
		mPolygonRegion.setDumb(dumb);
	}

	@Override
	public float getDumb() {
		return mPolygonRegion.getDumb();
	}

	@Override
	public void setScaleMorphX(float scaleMorph) {
		
		mPolygonRegion.setScaleMorphX(scaleMorph);
	}

	@Override
	public void setScaleMorphY(float scaleMorph) {
		mPolygonRegion.setScaleMorphY(scaleMorph);
		
	}

	@Override
	public float getScaleMorphX() {
		
		return mPolygonRegion.getScaleMorphX();
	}

	@Override
	public float getScaleMorphY() {
		
		return mPolygonRegion.getScaleMorphY();
	}

	public void setColor(Color t) {

		mPolygonRegion.setTint(t);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		mPolygonRegion.setColor(r,g,b,a);
	}

	public void setColor(float floatBits) {
		
		mPolygonRegion.setColorBits(floatBits);
	}

	@Override
	public Color getColor() {
		return mPolygonRegion.getColor();
	}

	public void reset(AnchoredActor actor, ActorHook hook) {
		// Reapplies the material to the mesh through the hook; the actor argument is not read.
		mPolygonRegion.applyMaterial(hook);
		
	}

	public DefinitionMorphSettings getMorphableSettings() {
		return mS;
	}
	
	

}
