/*
 * Builds and draws a textured outline band around an actor's geometry, with one edge of the band
 * on each of two outlines. A SaveFileCacheDataMeshOutline holds the outline as an alternating
 * triangle strip. In player mode it is taken from the shared mesh cache keyed by the vertex hash;
 * otherwise it is computed on load. recreateMeshDataSlowFromCache splits that strip into its two
 * outlines, and generateMesh turns them into 5-float vertices for a static Mesh. draw renders the
 * mesh as GL_TRIANGLE_STRIP at the actor's stage position. It rebuilds the mesh first when
 * strictProject is set or morph settings exist.
 */
package gamelogic.demo;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.ComponentGeometry;
import axl.components.DefinitionRenderComponent;
import game.core.GameApplication;
import axl.editor.terrain.TerrainCell;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import app.editor.CheckBoxProperty;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;
import game.core.ClippedApplication;
import axl.actors.mesh.ActorHook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;
import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class ComponentMeshOutlineCartoon extends DefinitionRenderComponent implements Morphable
{
	/**
	 * Final interleaved vertex buffer: x, y, u, v and a packed color per vertex, five floats each,
	 * including the two closing vertices that generateMesh appends.
	 */
	public transient float[] verts5;
	public DefinitionOutline mDefinitionOutline = new DefinitionOutline();
	/**
	 * Morph settings. While non-null, draw recomputes the outline cache from the current geometry
	 * and rebuilds the mesh on every frame; null skips that work.
	 */
	public DefinitionMorphSettings mS;
	private transient Vector2[] splineMain;
	private transient Array<Vector2> splinePointsTop;
	private transient Array<Vector2> splinePointsBottom;
	private transient Mesh mesh;
	private transient Color tempColor;
	private transient float mScaleMorphX = 1.0f;
	private transient float mScaleMorphY = 1.0f;
	/**
	 * Per-strip-vertex x,y offsets added before scaling, two floats per vertex;
	 * getLocalVerticesOffsets hands out this same array, and generateMesh replaces it with a
	 * zeroed one whenever the strip size changes.
	 */
	private transient float[] vertsOffsets;
	private transient float[] uvOffsets;
	private transient float dumbMorphable = 0.0f;
	private transient float rotation = 0.0f;
	private transient Array<Vec2D> strip;
	private transient float[] uv;
	private transient Array<Float> lengthTop;
	private transient Array<Float> lengthBottom;
	private transient Vector2 normal;
	private transient boolean vertices_dirty;
	private transient Array<Vector2> NORMALS_ARRAY_SEGMENTS;
	/**
	 * Outline data the mesh is built from; onCollectCache copies it into the save cache, and
	 * getLocalVertices reads its verts2.
	 */
	private transient SaveFileCacheDataMeshOutline cacheLocal;
	private transient Vector2 prefixNormal;
	private transient Vector2 sufixNormal;
	/**
	 * Current vertex color in libGDX packed-float form, written into every vertex by generateMesh.
	 */
	private transient float color;
	@Deprecated public transient float[] colorCache;

	public ComponentMeshOutlineCartoon()
	{
		this.tempColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
		this.color = Color.WHITE.toFloatBits();
		this.rotation = 0.0F;
		this.vertices_dirty = true;
		this.strip = new Array();
		this.lengthTop = new Array();
		this.lengthBottom = new Array();
		this.NORMALS_ARRAY_SEGMENTS = new Array();
		this.prefixNormal = new Vector2(0.0F, 0.0F);
		this.sufixNormal = new Vector2(0.0F, 0.0F);
		this.normal = new Vector2(0.0F, 0.0F);
	}

	public DefinitionMorphSettings getMorphableSettings()
	{
		return mS;
	}

	@Override
	public void onCreateComponentUI(PropertyTable propertyTable, Skin skin, EditorActor owner)
	{
		super.onCreateComponentUI(propertyTable, skin, owner);
		mDefinitionOutline.createUI(propertyTable, skin, getOwner(), null);

		// Checkbox that creates fresh morph settings when ticked, dropping any earlier ones, and
		// nulls them when cleared; its displayed state is simply whether mS exists.
		new CheckBoxProperty(propertyTable, skin, "update morphers (on=slower)")
		{
			@Override
			public void onSetValue(boolean newValue)
			{
				super.onSetValue(newValue);
				if (newValue == false)
				{
					mS = null;
				}
				if (newValue == true)
				{
					mS = new DefinitionMorphSettings();
				}
			}

			@Override
			public boolean getValue()
			{
				return mS != null;
			}
		};
	}

	/**
	 * Adds this component's outline data to the save cache under the hash of the geometry
	 * vertices. An existing entry is kept and counted as one more collision on top of the base
	 * class count.
	 */
	@Override
	public int onCollectCache(Savefile superFile, SavefileCacheData myCacheData)
	{
		int collisions = super.onCollectCache(superFile, myCacheData);
		ComponentGeometry componentGeometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
		int hash = Arrays.hashCode(componentGeometry.getVertices());

		if (!myCacheData.geometryIntFloatsKeyToCachedMesh.containsKey(hash))
		{
			myCacheData.geometryIntFloatsKeyToCachedMesh.put(hash, GameApplication.instance.services.copy(cacheLocal));
		} else
		{
			collisions++;
		}
		return collisions;
	}

	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		mesh.dispose();
		mesh = null;
		uv = null;
		vertsOffsets = null;
		uvOffsets = null;
		verts5 = null;
		cacheLocal = null;
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		Array<Class<? extends DefinitionComponent>> required = new Array();
		required.add(ComponentGeometry.class);
		return required;
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean inEditor, ExplosionSaveable containerObject, _BrushItem brushAssetLocal, Savefile superFile)
	{
		super.onLoadComponent(owner, stage, inEditor, containerObject, brushAssetLocal, superFile);
		ComponentGeometry componentGeometry = (ComponentGeometry) containerObject.findComponent(ComponentGeometry.class);
		float[] vertices = componentGeometry.getVerticesOutline();
		// A player build first tries the precomputed cache keyed by Arrays.hashCode of the outline
		// vertices and computes the outline only on a miss; the editor always recomputes it.
		if (GameApplication.instance.player)
		{
			SaveFileCacheDataMeshOutline save = ClippedApplication.getCachedMesh(Arrays.hashCode(vertices));
			if (save != null)
			{
				cacheLocal = save;
			} else
			{
				// compute mesh cache
				cacheLocal = new SaveFileCacheDataMeshOutline();
				cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());
			}
		} else
		{
			// compute mesh cache
			cacheLocal = new SaveFileCacheDataMeshOutline();
			cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());
		}

		// The color must be set before the rebuild, because generateMesh bakes the color into each
		// vertex.
		setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		recreateMeshDataSlowFromCache(owner.mExplosionSaveable);
		return true;
	}

	@Override
	public void onDependencyChanged()
	{
		super.onDependencyChanged();
		recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
	}

	/**
	 * Interleaves the two outlines as top0, bottom0, top1, bottom1 and so on, then emits five
	 * floats per vertex. Texture U grows with the distance along the outline, and V is
	 * mTextureRegionScaleY on the shapeV1 side and 0 on the shapeV2 side. For 3 vertices per
	 * outline the strip has 6 points, so the buffer holds 6*5+10 = 40 floats, which is 8 vertices.
	 */
	private float[] generateMesh(float[] shapeV1, float[] shapeV2, boolean closedShape)
	{
		if (strip != null)
		{
			strip.clear();
			lengthTop.clear();
			lengthBottom.clear();

			PolygonShape2 u = new PolygonShape2(shapeV1);
			PolygonShape2 v = new PolygonShape2(shapeV2);
			// The leading 0 shifts each list by one, so index i+1 holds the length of edge i.
			lengthTop.add(0.0F);
			lengthBottom.add(0.0F);

			List<Line2D> lines2 = v.getEdges();
			List<Line2D> lines = u.getEdges();

			for (int i = 0; i < u.getNumVertices(); i++)
			{
				strip.add(u.getVertex(i));
				if ((i + 1) != u.getNumVertices())
				{
					float length = lines.get(i).getLength();
					lengthTop.add(length);
				}
				strip.add(v.getVertex(i));
				if ((i + 1) != u.getNumVertices())
				{
					float length = lines2.get(i).getLength();
					lengthBottom.add(length);
				}
			}
		}

		// Offset arrays are reallocated only when the strip size changes, so offsets written by
		// callers survive rebuilds of the same size.
		if (vertsOffsets == null || vertsOffsets.length != strip.size * 2)
		{
			vertsOffsets = new float[strip.size * 2];
		}

		if (uvOffsets == null || uvOffsets.length != strip.size)
		{
			uvOffsets = new float[strip.size];
		}

		// 5 floats per vertex, plus two extra vertices that close the strip
		float[] finalMesh = new float[strip.size * 5 + 2 * 5];
		int j = 0;
		int k = 0;
		int d = 0;
		int evenSegment = 0;
		int oddSegment = 0;
		float u = 0.0f;
		float v = 0.0f;

		for (Vec2D vert : strip)
		{

			float uLocal = 0.0f;
			float vLocal = 0.0f;

			// Even strip indices come from shapeV1 and odd ones from shapeV2.
			if (d % 2 == 0)
			{
				k++;
				vLocal = mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;
			} else
			{
				vLocal = 0;
			}

			// The color is reset to the material color for each vertex. Then transparent_inner
			// zeroes alpha on the shapeV1 side; otherwise transparent_outer zeroes alpha on the
			// shapeV2 side.
			setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
			if (mDefinitionOutline.transparent_inner)
			{
				if (d % 2 == 0)
				{
					setColor(getColor().r, getColor().g, getColor().b, 0);
				}
			} else
			{
				if (mDefinitionOutline.transparent_outer && d % 2 != 0)
				{
					setColor(getColor().r, getColor().g, getColor().b, 0);
				}
			}

			// Position is (vertex + offset) * scale + offset. For example, x 10, offset 2, mScaleX
			// 2 and offsetX 5 give (10+2)*2+5 = 29.
			finalMesh[j + 0] = (vert.x + vertsOffsets[d * 2]) * mDefinitionRenderOptionsAttachment.mScaleX + mDefinitionRenderOptionsAttachment.offsetX;
			finalMesh[j + 1] = (vert.y + vertsOffsets[d * 2 + 1]) * mDefinitionRenderOptionsAttachment.mScaleY + mDefinitionRenderOptionsAttachment.offsetY;

			uLocal = d % 2 == 0 ? u : v;
			// Only the first entry of uvOffsets is used, and it shifts U equally for every vertex.
			finalMesh[j + 2] = uLocal + uvOffsets[0];
			finalMesh[j + 3] = vLocal;
			finalMesh[j + 4] = color;
			float length;
			// Both sides advance by the longer of the paired top and bottom segments, so each top
			// vertex and its bottom partner share one U. With a 256-pixel texture, scale 1 and
			// segments of 64 and 32, U grows by 64/256 = 0.25. The last vertex on each side adds
			// nothing.
			if (d % 2 == 0)
			{
				if (d + 1 == strip.size - 1)
				{
					// last segment
					length = 0;
				} else
				{
					length = Math.max(lengthTop.get(evenSegment + 1), lengthBottom.get(evenSegment + 1));
				}
				evenSegment++;
				u += length / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth() * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
			} else
			{
				if (d == strip.size - 1)
				{
					// last segment
					length = 0;
				} else
				{
					length = Math.max(lengthTop.get(oddSegment + 1), lengthBottom.get(oddSegment + 1));
				}
				oddSegment++;
				v += length / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth() * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
			}

			// When closing, the first two vertices, 10 floats, are copied after the last one so
			// the strip meets its start; the copies carry the starting U of 0.
			if (closedShape == true && d == strip.size - 1)
			{
				// next close mesh
				j += 5;
				finalMesh[j] = finalMesh[0];
				j++;
				finalMesh[j] = finalMesh[1];
				j++;
				finalMesh[j] = finalMesh[2];
				j++;
				finalMesh[j] = finalMesh[3];
				j++;
				finalMesh[j] = finalMesh[4];
				j++;
				finalMesh[j] = finalMesh[5];
				j++;
				finalMesh[j] = finalMesh[6];
				j++;
				finalMesh[j] = finalMesh[7];
				j++;
				finalMesh[j] = finalMesh[8];
				j++;
				finalMesh[j] = finalMesh[9];
			}
			d++;
			j += 5;
		}
		return finalMesh;
	}

	public void recreateMeshDataSlowFromCache(ExplosionSaveable containerObject)
	{
		if (containerObject.findComponent(ComponentGeometry.class) != null)
		{
			mDefinitionRenderOptionsAttachment.getMaterialColor();

			if (mesh != null)
			{
				mesh.dispose();
				mesh = null;
			}

			// The cached strip alternates between the two outlines, so even-index points are
			// flattened into vectorSet1 and odd-index points into vectorSet2, each as x,y pairs.
			// This assumes an even point count.
			float[] vectorSet1 = new float[cacheLocal.mOutlineTriangleStrip.size];

			float[] vectorSet2 = new float[cacheLocal.mOutlineTriangleStrip.size];
			for (int k = 0; k < cacheLocal.mOutlineTriangleStrip.size; k += 2)
			{
				vectorSet1[k] = cacheLocal.mOutlineTriangleStrip.get(k).x;
				vectorSet1[k + 1] = cacheLocal.mOutlineTriangleStrip.get(k).y;
				vectorSet2[k] = cacheLocal.mOutlineTriangleStrip.get(k + 1).x;
				vectorSet2[k + 1] = cacheLocal.mOutlineTriangleStrip.get(k + 1).y;
			}

			verts5 = new float[cacheLocal.mOutlineTriangleStrip.size * 5];
			verts5 = generateMesh(vectorSet1, vectorSet2, true);

			// The vertex layout matches generateMesh's five floats: a 2-float position, a 2-float
			// texcoord and a 4-byte packed color that takes one float slot.
			mesh = new Mesh(true, verts5.length, 0, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), VertexAttribute.TexCoords(0), new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"));

			// These texture coordinates are remapped into the atlas region when the texture lives
			// in an atlas. They are returned by getTextureCoords and are not written into verts5.
			uv = TerrainCell.toFloatArray(cacheLocal.texCoords);
			if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas)
			{
				uv = calculateAtlasTexCoords(GameApplication.instance.assets.findRegion(mDefinitionRenderOptionsAttachment.getMaterial()), uv);
			}
			if (verts5 != null)
			{
				mesh.setVertices(verts5);
			}
		}
	}

	/**
	 * Maps 0..1 coordinates into the region's sub-rectangle in place. For example, a region
	 * spanning U 0.5 to 0.75 turns u 0.4 into 0.5 + 0.4*0.25 = 0.6.
	 */
	private float[] calculateAtlasTexCoords(TextureRegion region, float[] uv)
	{
		float xSize = region.getU2() - region.getU();
		float ySize = region.getV2() - region.getV();
		for (int i = 0; i < uv.length; i += 2)
		{
			uv[i] = region.getU() + uv[i] * xSize;
			uv[i + 1] = region.getV() + uv[i + 1] * ySize;
		}
		return uv;
	}

	public void setColor(Color tint)
	{
		this.color = tint.toFloatBits();
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// Packs the channels as ABGR bytes, with red lowest, which is the layout getColor unpacks.
		int intBits = (int) (255.0F * a) << 24 | (int) (255.0F * b) << 16 | (int) (255.0F * g) << 8 | (int) (255.0F * r);
		this.color = NumberUtils.intToFloatColor(intBits);
	}

	public void setColor(float tint)
	{
		this.color = tint;
	}

	@Override
	public Color getColor()
	{
		// Unpacks into the shared tempColor, so each call overwrites the Color returned by the
		// previous one.
		int intBits = NumberUtils.floatToIntColor(this.color);
		Color color = this.tempColor;
		color.r = (float) (intBits & 255) / 255.0F;
		color.g = (float) (intBits >>> 8 & 255) / 255.0F;
		color.b = (float) (intBits >>> 16 & 255) / 255.0F;
		color.a = (float) (intBits >>> 24 & 255) / 255.0F;
		return color;
	}

	public void setRotation(float degrees)
	{
		this.rotation = degrees;
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera camera)
	{
		super.draw(parentAlpha, shapeRenderer, camera);

		if (!mDefinitionRenderOptionsAttachment.mRenderEnabled)
		{
			return;
		}

		if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance() == null)
		{
			return;
		}

		EditorActor a = getOwner();
		float rotation = getOwner().getRotation();

		// In strict project mode the mesh is rebuilt from the cache on every frame so that color
		// changes show at once.
		if (ClippedApplication.strictProject)
		{
			setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
			recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
		}

		// With morph settings on, the outline is recomputed from the current geometry vertices on
		// each draw before the rebuild, which is the slower path the checkbox warns about.
		if (getMorphableSettings() != null)
		{
			ComponentGeometry componentGeometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
			float[] vertices = componentGeometry.getVertices();
			if(cacheLocal==null)
			{
				cacheLocal = new SaveFileCacheDataMeshOutline();
			}
			cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());
			recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
		}

		if (mDefinitionRenderOptionsAttachment.blendingEnabled)
		{
			Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}

		// Pending batched drawing is flushed first so that it lands before this mesh and the GL
		// state changes below.
		ClippedBatchStatus.flush();

		// Enable blending
		if (mDefinitionRenderOptionsAttachment.blendingEnabled)
		{
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}

		Vector2 zero = Pools.obtain(Vector2.class);
		zero.set(0, 0);
		Vector2 posInWorld = a.localToStageCoordinates(zero);

		// The shared projection-view matrix is moved to the actor's stage position for this mesh.
		// The opposite translation after rendering restores it for later drawers.
		ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(posInWorld.x, posInWorld.y, 0);

		mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();

		ShaderProgram shader = ClippedApplication.instance.renderContext.getMeshShader();
		shader.begin();
		shader.setUniformMatrix("u_projectionViewMatrix", ClippedApplication.instance.renderContext.getProjectionViewMatrix());
		shader.setUniformi("u_texture", 0);
		mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
		shader.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
		ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(-posInWorld.x, -posInWorld.y, 0);

		// Debug overlay: a dot on every vertex but the first and a line between consecutive
		// vertices, placed by the actor's x and y.
		if (ClippedApplication.pureMode == true)
		{
			ClippedBatchStatus.flush();
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(1.0f, 1, 1.0f, 0.5f);
			for (int i = 5; i < verts5.length; i += 5)
			{
				shapeRenderer.circle(0 + verts5[i + 0] + a.getX(), 0 + verts5[i + 1] + a.getY(), 2);
			}
			shapeRenderer.end();

			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(1.0f, 1, 1.0f, 0.5f);
			for (int i = 5; i < verts5.length; i += 5)
			{
				shapeRenderer.line(0 + verts5[i + 0] + a.getX(), 0 + verts5[i + 1] + a.getY(), 0 + verts5[i - 5] + a.getX(), 0 + verts5[i - 4] + a.getY());
			}
			shapeRenderer.end();

			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(0.0f, 1, 0.0f, 0.8f);
			// Green lines join every second vertex from vertex 1 onward, tracing one side of the
			// band.
			for (int i = 15; i < verts5.length; i += 5 + 5)
			{
				shapeRenderer.line(0 + verts5[i + 0] + a.getX(), 0 + verts5[i + 1] + a.getY(), 0 + verts5[i - 10] + a.getX(), 0 + verts5[i - 9] + a.getY());
			}
			shapeRenderer.end();
		}

		// The pooled vector must be returned on every path that obtained it.
		Pools.free(zero);
	}

	@Override
	public float[] getTextureCoordsOffsets()
	{
		return uvOffsets;
	}

	@Override
	public float[] getLocalVerticesOffsets()
	{
		return vertsOffsets;
	}

	@Override
	public float[] getLocalVertices()
	{
		// Returns the outline cache's own array, so this needs a loaded cacheLocal.
		return cacheLocal.verts2;
	}

	public float[] getTextureCoords()
	{
		return uv;
	}

	@Override
	public void setDumb(float value)
	{
		this.dumbMorphable = value;
	}

	@Override
	public float getDumb()
	{
		return this.dumbMorphable;
	}

	@Override
	public float getScaleMorphX()
	{
		return mScaleMorphX;
	}

	@Override
	public void setScaleMorphX(float v)
	{
		mScaleMorphX = v;
	}

	@Override
	public void setScaleMorphY(float v)
	{
		mScaleMorphY = v;
	}

	@Override
	public float getScaleMorphY()
	{
		return mScaleMorphY;
	}

	public void reset(AnchoredActor ownerAsteroid, ActorHook receiverParent)
	{
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable exp, DestructibleStage stage)
	{
		super.onPostLoadAllComponents(exp, stage);
	}

	@Override
	public Morphable getMorhableElement()
	{
		return this;
	}
}
