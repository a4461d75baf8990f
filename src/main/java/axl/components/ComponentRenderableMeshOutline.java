/*
 * Builds and draws a textured triangle-strip band along the outline of the owner's geometry. On
 * load, outline points come from the required ComponentGeometry. Strip data comes either from the
 * application's shared mesh cache (player mode) or is computed into cacheLocal.
 * recreateMeshDataSlowFromCache then interleaves position, texture coordinates and a packed color
 * into verts5 and uploads them to a static libGDX Mesh. draw binds the material texture, shifts
 * the projection-view matrix to the owner's stage position, renders the strip and shifts back, and
 * can rebuild the strip every frame when morph settings are present or a global rebuild flag is
 * set.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.ActorHook;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.PropertyTable;
import app.editor.CheckBoxProperty;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.terrain.TerrainCell;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;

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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

/**
 * Morphable offsets (vertsOffsets, uvOffsets) are added to every built vertex, so morphers change
 * the mesh only through a rebuild.
 */
public class ComponentRenderableMeshOutline extends DefinitionRenderComponent implements Morphable {
    /**
     * When non-null, supplies one packed color per strip vertex (indexed by f_vt / 5) and replaces
     * the material color and the transparency rules.
     */
    @Deprecated
    public transient float[] colorCache;

    /**
     * Interleaved vertex data with five floats per strip vertex: x, y, u, v, packed color. Rebuilt
     * on each recreate and also read by the pure-mode debug drawing.
     */
    public transient float[] verts5;
    public DefinitionOutline mDefinitionOutline = new DefinitionOutline();
    /**
     * Non-null means morphing is on, and draw then recomputes the outline from geometry every
     * frame.
     */
    public DefinitionMorphSettings mS;
    /**
     * Packed color written into each vertex as it is built. It holds alpha in the high byte and
     * red in the low byte.
     */
    private transient float color = Color.WHITE.toFloatBits();
    private transient boolean vertices_dirty = true;
    /**
     * Reused by getColor, so the returned Color is overwritten by the next call.
     */
    private transient Color tempColor = new Color(1, 1, 1, 1);
    private transient Mesh mesh;
    /**
     * Reallocated only when the needed length changes, so offsets written by morphers survive
     * rebuilds of the same size.
     */
    private transient float[] vertsOffsets, uvOffsets;
    private transient SaveFileCacheDataMeshOutline cacheLocal;
    private transient float[] texCoords;
    /**
     * Degrees. Applied around the local origin during rebuild only, not by setRotation itself.
     */
    private transient float rotation = 0;
    private transient float mScaleMorphX = 1;
    private transient float mScaleMorphY = 1;

    public DefinitionMorphSettings getMorphableSettings() {
        return mS;
    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, final EditorActor owner) {
        super.onCreateComponentUI(table, skin, owner);
        mDefinitionOutline.createUI(table, skin, getOwner(), null);
        // The checked state is derived from mS, so unchecking drops any existing morph settings
        // and checking always starts from new defaults.
        new CheckBoxProperty(table, skin, "update morphers (on=slower)") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);

                if (value == false) {
                    mS = null;
                }

                if (value == true) {
                    mS = new DefinitionMorphSettings();
                }
            }

            @Override
            public boolean getValue() {
                return mS != null;
            }
        };
    }

    @Override
    public int onCollectCache(Savefile localSavefile, SavefileCacheData cacheData) {
        // Stores a copy of this component's strip data under a hash of the geometry vertices. Only
        // the first component with a given hash adds an entry; each later one raises the returned
        // duplicate count.
        int duplicates = super.onCollectCache(localSavefile, cacheData);

        ComponentGeometry geometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
        int key = Arrays.hashCode(geometry.getVertices());

        if (cacheData.geometryIntFloatsKeyToCachedMesh.containsKey(key) == false) {
            cacheData.geometryIntFloatsKeyToCachedMesh.put(key, GameApplication.instance.services.copy(cacheLocal));
        } else {
            duplicates++;
        }
        return duplicates;
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        mesh.dispose();
        mesh = null;
        texCoords = null;
        vertsOffsets = null;
        uvOffsets = null;
        verts5 = null;
        cacheLocal = null;
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        Array<Class<? extends DefinitionComponent>> requires = new Array<Class<? extends DefinitionComponent>>();
        requires.add(ComponentGeometry.class);
        return requires;
    }

    /**
     * Picks or computes the strip data, sets the material color, then builds the mesh immediately
     * so draw has a mesh to render.
     */
    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        ComponentGeometry geometry = (ComponentGeometry) saveable.findComponent(ComponentGeometry.class);
        float[] v = geometry.getVerticesOutline();

        // In player mode, the shared cache keyed by Arrays.hashCode of the outline vertices is
        // tried first; a miss computes the strip locally without storing it there.
        if (GameApplication.instance.player) {
            SaveFileCacheDataMeshOutline cachedMesh = ClippedApplication.getCachedMesh(Arrays.hashCode(v));
            if (cachedMesh != null) {
                cacheLocal = cachedMesh;
            } else {
                cacheLocal = new SaveFileCacheDataMeshOutline();
                cacheLocal.computeMeshData(v, mDefinitionOutline, getOwner());
            }
        } else {
            cacheLocal = new SaveFileCacheDataMeshOutline(); //don't look up cache in game-mode
            cacheLocal.computeMeshData(v, mDefinitionOutline, getOwner());
        }

        Color materialColor = mDefinitionRenderOptionsAttachment.getMaterialColor();
        setColor(materialColor);
        recreateMeshDataSlowFromCache(owner.mExplosionSaveable);
        return true;
    }

    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();
        recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
    }

    public void recreateMeshDataSlowFromCache(ExplosionSaveable saveable) {
        // Without geometry the previous mesh and arrays are left unchanged.
        if (saveable.findComponent(ComponentGeometry.class) == null) {
            return;
        }

        Color materialColor = mDefinitionRenderOptionsAttachment.getMaterialColor();
        //generate mesh from vertice-indices
        int indices = (cacheLocal.mOutlineTriangleStrip.size + 1) * 2;

        if (this.mesh != null) {
            this.mesh.dispose();
            this.mesh = null;
        }

        // Position (2 floats), texture coordinates (2 floats) and packed color (4 bytes, one
        // float) give the 5-float stride that verts5 uses.
        this.mesh = new Mesh(true, indices, 0, new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), VertexAttribute.TexCoords(0), new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE));

        this.texCoords = TerrainCell.toFloatArray(this.cacheLocal.texCoords);
        if (uvOffsets == null || uvOffsets.length != texCoords.length) {
            uvOffsets = new float[texCoords.length];
        }
        if (vertsOffsets == null || vertsOffsets.length != cacheLocal.verts2.length) {
            vertsOffsets = new float[cacheLocal.verts2.length];
        }

        this.verts5 = new float[cacheLocal.mOutlineTriangleStrip.size * (2 + 2 + 1)];

        // Cached texture coordinates are treated as normalized 0..1 values; atlas textures need
        // them remapped into the region's UV rectangle.
        if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas) { //-> recalculate tex-coords

            TextureRegion atlastRegion = GameApplication.instance.assets.getRegion(mDefinitionRenderOptionsAttachment.getMaterial());

            //normalized a-value determines position of coord between top&bottom AABB
            texCoords = calculateAtlasTexCoords(atlastRegion, texCoords);
        }

        float ts_u = mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
        float ts_v = mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;
        // Cosine and sine of the rotation form the 2D rotation matrix applied to each position
        // below.
        float a = MathUtils.cosDeg(rotation);
        float b = MathUtils.sinDeg(rotation);

        int i2 = 0;
        int f_v = 0; //fill color
        int f_vt = 0; //fill vertex index
        int f_t = 0; //fill tex-coords index
        // Walks the strip in order; f_vt advances by 5 per vertex in verts5 and f_t by 2 per
        // vertex in texCoords and the offset arrays.
        for (Vector2 v : cacheLocal.mOutlineTriangleStrip) {
            //interleaved
            if (colorCache != null) {
                this.color = colorCache[f_vt / 5];
            } else {
                setColor(materialColor.r, materialColor.g, materialColor.b, materialColor.a);
                // Because f_t is always 2 * f_v, both tests select by vertex parity. With
                // transparent_outer, vertices 1, 3, 5… get alpha 0 and 0, 2, 4… stay opaque.
                // transparent_inner is checked only when outer is off and does the reverse.
                if (mDefinitionOutline.transparent_outer) {
                    if (f_v % 2 != 0 || f_t % 4 != 0) {
                        setColor(materialColor.r, materialColor.g, materialColor.b, 0);
                    }
                } else if (mDefinitionOutline.transparent_inner) {
                    if (f_v % 2 == 0 || f_t % 4 == 0) {
                        setColor(materialColor.r, materialColor.g, materialColor.b, 0);
                    }
                }
            }

            // The attachment offset is added before rotation and scaling, so it is rotated and
            // scaled with the point.
            verts5[f_vt + 0] = v.x + mDefinitionRenderOptionsAttachment.offsetX;
            verts5[f_vt + 1] = v.y + mDefinitionRenderOptionsAttachment.offsetY;

            verts5[f_vt + 2] = (texCoords[f_t + 0]) * ts_u;
            verts5[f_vt + 3] = (texCoords[f_t + 1]) * ts_v;

            // The last two strip vertices take the positions of points 1 and 0, closing the band
            // onto its start; their texture coordinates stay their own. With 10 points, vertex 8
            // takes point 0 and vertex 9 takes point 1.
            if (i2 == cacheLocal.mOutlineTriangleStrip.size - 1) {
                verts5[f_vt + 0] = cacheLocal.mOutlineTriangleStrip.get(1).x + mDefinitionRenderOptionsAttachment.offsetX;
                verts5[f_vt + 1] = cacheLocal.mOutlineTriangleStrip.get(1).y + mDefinitionRenderOptionsAttachment.offsetY;
            } else if (i2 == cacheLocal.mOutlineTriangleStrip.size - 2) {
                verts5[f_vt + 0] = cacheLocal.mOutlineTriangleStrip.get(0).x + mDefinitionRenderOptionsAttachment.offsetX;
                verts5[f_vt + 1] = cacheLocal.mOutlineTriangleStrip.get(0).y + mDefinitionRenderOptionsAttachment.offsetY;
            }

            verts5[f_vt + 4] = color;

            // Rotates around the local origin, then scales by both the attachment scale and the
            // owner's current scale.
            float x = verts5[f_vt + 0] * a - b * verts5[f_vt + 1];
            float y = verts5[f_vt + 0] * b + a * verts5[f_vt + 1];
            verts5[f_vt + 0] = x * mDefinitionRenderOptionsAttachment.mScaleX * getOwner().getScaleX();
            verts5[f_vt + 1] = y * mDefinitionRenderOptionsAttachment.mScaleY * getOwner().getScaleY();
            // Morph offsets are added last, unrotated and unscaled, two floats per strip vertex at
            // index f_t. Texture offsets are added after the region scale ts_u/ts_v.
            verts5[f_vt + 0] += getLocalVerticesOffsets()[f_t + 0];
            verts5[f_vt + 1] += getLocalVerticesOffsets()[f_t + 1];
            verts5[f_vt + 2] += getTextureCoordsOffsets()[f_t + 0];
            verts5[f_vt + 3] += getTextureCoordsOffsets()[f_t + 1];

            f_vt += 5;
            f_v++;
            f_t += 2;
            i2++;
        }

        if (verts5 != null) {
            this.mesh.setVertices(verts5);
        }
    }

    /**
     * Maps normalized coordinates into the atlas region in place and returns the same array.
     * Example: region u from 0.25 to 0.5 and normalized u 0.5 give 0.25 + 0.5 * 0.25 = 0.375.
     */
    private float[] calculateAtlasTexCoords(TextureRegion atlastRegion, float[] texCoords) {
        float min_u = atlastRegion.getU();
        float max_u = atlastRegion.getU2();

        float min_v = atlastRegion.getV();
        float max_v = atlastRegion.getV2();

        float a = max_u - min_u;
        float b = max_v - min_v;

        for (int i2 = 0; i2 < texCoords.length; i2 += 2) {
            float norm_u = texCoords[i2 + 0];
            float norm_v = texCoords[i2 + 1];

            norm_u *= a;

            norm_v *= b;

            texCoords[i2 + 0] = min_u + norm_u;
            texCoords[i2 + 1] = min_v + norm_v;
        }
        return texCoords;
    }

    public void setColor(Color color) {
        this.color = color.toFloatBits();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Packs each channel as (int)(255 * value), which truncates (alpha 0.5 becomes 127), with
        // red in the low byte. Opaque red becomes 0xFF0000FF.
        int intAlpha = ((int) (255 * a));
        this.color = NumberUtils.intToFloatColor((intAlpha << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | ((int) (255 * r)));
    }

    public void setColor(float collorPacked) {
        this.color = collorPacked;
    }

    @Override
    public Color getColor() {
        // Reverses the packing in setColor, reading red from the low byte up to alpha in the high
        // byte.
        int intBits = NumberUtils.floatToIntColor(color);
        Color color = this.tempColor;
        color.r = (intBits & 0xff) / 255f;
        color.g = ((intBits >>> 8) & 0xff) / 255f;
        color.b = ((intBits >>> 16) & 0xff) / 255f;
        color.a = ((intBits >>> 24) & 0xff) / 255f;
        return color;
    }

    /**
     * Stored only; the mesh shows the new angle after the next recreateMeshDataSlowFromCache.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
        super.draw(parentAlpha, renderer, camera);
        if (this.mDefinitionRenderOptionsAttachment.mRenderEnabled == false) {
            return;
        }

        // Rendering is skipped when the material's texture has no instance to bind.
        if (this.mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance() == null) {
            return; //material has no texture instance attached
        }

        EditorActor owner = getOwner();
        float rot = getOwner().getRotation();

        // Global flag that makes every outline rebuild with its material color on each draw.
        if (ClippedApplication.forceMeshRebuild) {
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
            recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
        }

        if (getMorphableSettings() != null) {
            // rebuild the outline from the current geometry every frame
            ComponentGeometry geometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
            float[] v = geometry.getVerticesOutline();
            // The strip data is recreated here if it was dropped by releaseHandles before geometry
            // is recomputed into it.
            if (cacheLocal == null) {
                cacheLocal = new SaveFileCacheDataMeshOutline();
            }
            cacheLocal.computeMeshData(v, mDefinitionOutline, getOwner());
            recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
        }

        if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
            Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
        }

        float x = 0, y = 0;
        // Pending batched drawing is flushed before this component changes GL blend state and the
        // projection-view matrix for its own mesh draw.
        ClippedBatchStatus.flush();

        if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
        }
        // The owner's local origin in stage coordinates becomes a translation on the shared
        // projection-view matrix. It is undone after rendering so later draws are not shifted; the
        // pooled vector is freed at the end.
        Vector2 vv = Pools.obtain(Vector2.class);
        vv.set(x, y);
        Vector2 vv2 = owner.localToStageCoordinates(vv);

        ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(vv2.x, vv2.y, 0);

        // Bound to the active texture unit, which the shader reads as unit 0 through u_texture.
        mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();

        ShaderProgram shader = ClippedApplication.instance.renderContext.getMeshShader();

        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", ClippedApplication.instance.renderContext.getProjectionViewMatrix());
        shader.setUniformi("u_texture", 0);

        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

        shader.end();
        // Blending is disabled after the draw whether or not this component enabled it.
        Gdx.gl.glDisable(GL20.GL_BLEND);

        ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(-vv2.x, -vv2.y, 0);

        // Debug overlay in owner-offset coordinates, ignoring stage translation. It draws circles
        // at every vertex except vertex 0, white lines between consecutive vertices, and green
        // lines joining vertices two apart starting 3→1, then 5→3 and so on, which traces the
        // odd-indexed side of the strip.
        if (ClippedApplication.pureMode) {
            ClippedBatchStatus.flush();
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(1, 1, 1, 0.5f);
            for (int k = 5; k < verts5.length; k += 5) {
                float ax = verts5[k + 0] + getOwner().getX();
                float ay = verts5[k + 1] + getOwner().getY();
                float radius = 2;
                renderer.circle(ax, ay, radius);
            }
            renderer.end();

            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(1, 1, 1, 0.5f);
            for (int k = 5; k < verts5.length; k += 5) {
                float ax = verts5[k + 0] + getOwner().getX();
                float ay = verts5[k + 1] + getOwner().getY();
                float bx = verts5[k - 5] + getOwner().getX();
                float by = verts5[k - 4] + getOwner().getY();
                renderer.line(ax, ay, bx, by);
            }
            renderer.end();

            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(0, 1, 0, 0.8f);
            for (int k = 15; k < verts5.length; k += 10) {
                float ax = verts5[k + 0] + getOwner().getX();
                float ay = verts5[k + 1] + getOwner().getY();
                float bx = verts5[k - 10] + getOwner().getX();
                float by = verts5[k - 9] + getOwner().getY();
                renderer.line(ax, ay, bx, by);
            }
            renderer.end();
        }
        Pools.free(vv);
    }

    @Override
    public float[] getTextureCoordsOffsets() {
        return uvOffsets;
    }

    @Override
    public float[] getLocalVerticesOffsets() {
        return vertsOffsets;
    }

    @Override
    public float[] getLocalVertices() {
        return cacheLocal.verts2;
    }

    public float[] getTextureCoords() {
        return texCoords;
    }

    @Override
    public void setDumb(float dummyDumb) {
        dumbMorphable = dummyDumb;
    }

    @Override
    public float getDumb() {
        return dumbMorphable;
    }

    @Override
    public float getScaleMorphX() {
        return mScaleMorphX;
    }

    @Override
    public void setScaleMorphX(float x) {
        mScaleMorphX = x;
    }

    @Override
    public void setScaleMorphY(float y) {
        mScaleMorphY = y;
    }

    @Override
    public float getScaleMorphY() {
        return mScaleMorphY;
    }

    public void reset(AnchoredActor anchoredActor, final ActorHook actorHook) {
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable saveable, DestructibleStage stage) {
        super.onPostLoadAllComponents(saveable, stage);
    }

    private transient float dumbMorphable = 0;

    @Override
    public Morphable getMorhableElement() {
        return this;
    }

}
