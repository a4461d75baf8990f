/*
 * Builds and draws a textured band that follows a Catmull-Rom spline through the flat x,y control
 * points of the owner's ComponentGeometry. calculateSplinePoints samples the curve and computes
 * unit normals for each segment. calculateOffsetFromPath pushes each sample out along a normal to
 * make a bottom and a top edge, and generateMesh interleaves those edges into a triangle strip of
 * 5 floats per vertex: x, y, packed color, u, v. act rebuilds and uploads that array when
 * meshDirty is set or no vertices are loaded. With morph settings present, act re-uploads a
 * per-frame copy that adds vertsOffsets and uvOffsets. draw renders the strip in the owner's stage
 * space with its own shader, and the editor sliders and checkboxes mark the mesh dirty.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.ActorHook;
import game.core.ClippedApplication;
import app.editor.CheckBoxProperty;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionLayeredPath;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.VerticeType;
import axl.editor.terrain.TerrainCell;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

/**
 * Use this to create a poly path and map it as a texture (render it along a Catmull-Rom spline)
 */
public class ComponentRenderableMeshPath extends DefinitionRenderComponent implements Morphable {


    /**
     * Supplies the layer height and offset used to push the strip away from the spline, and the
     * transparent_inner and transparent_outer flags read per vertex in generateMesh.
     */
    DefinitionLayeredPath mDefinitionLayeredPath = new DefinitionLayeredPath();
    @Deprecated
    DefinitionRender leftAttachment = new DefinitionRender();
    @Deprecated
    DefinitionRender rightAttachment = new DefinitionRender();
    /**
     * Holds the x,y offsets that act adds to each vertex position when morphing, 2 floats per
     * strip vertex. generateMesh resizes it to strip.size * 2.
     */
    private transient float[] vertsOffsets;
    private transient Vector2[] splineMain;
    private transient Array<Vector2> splinePointsBottom;
    private transient Array<Vector2> splinePointsTop;
    /**
     * Packed float color shared by the setColor overloads and getColor. generateMesh writes its
     * current value into slot 2 of each vertex.
     */
    private transient float color = Color.WHITE.toFloatBits();
    /**
     * getColor returns this same instance on every call, so a caller that keeps the result sees it
     * change on the next call.
     */
    private transient Color tempColor = new Color(1, 1, 1, 1);
    /**
     * Base interleaved vertex data, 5 floats per vertex, as produced by generateMesh or read from
     * the cache in onLoadComponent.
     */
    private transient float[] loadedLocalVertices;
    /**
     * Scratch copy of the base vertices with the morph offsets added. act uploads it instead of
     * the base data while mS is set.
     */
    private transient float[] loadedLocalVerticesMoprphable;
    private transient ShaderProgram shader;
    private transient float[] uv;
    private transient float[] uvOffsets;
    private transient Mesh mesh;
    private transient float mScaleMorphX = 1;
    private transient float mScaleMorphY = 1;
    private transient float dumbMorphable = 0;
    /**
     * When true, the next act regenerates the vertices and re-uploads them. It stays true until a
     * rebuild succeeds, so a geometry without segments is retried on every frame.
     */
    private transient boolean meshDirty = true;
    @Deprecated
    private Vector2 leftAttachmentPosition = new Vector2();

    /**
     * Number of vertices that draw skips at each end of the strip. It changes only the draw range
     * and not the vertex data.
     */
    public int indent = 0;
    /**
     * One unit normal per edge of the sampled polyline, rebuilt by every calculateSplinePoints
     * call and read by index in calculateOffsetFromPath.
     */
    private transient Array<Vector2> NORMALS_ARRAY_SEGMENTS = new Array<>();
    /**
     * The current normal
     */
    private transient Vector2 prefixNormal = new Vector2(0, 0), sufixNormal = new Vector2(0, 0), normal = new Vector2(0, 0);
    /**
     * Strip vertices in draw order: even indices come from the bottom edge and odd indices from
     * the top edge at the same sample.
     */
    private transient Array<Vec2D> strip = new Array<>();
    /**
     * Edge lengths used to advance U. lengthTop is filled from the bottom shape's edges and
     * lengthBottom from the top shape's edges. Each starts with a 0 entry, so edge k is found at
     * index k + 1.
     */
    private transient Array<Float> lengthTop = new Array<>(),
            lengthBottom = new Array<>();
    /**
     * While non-null, act re-uploads morphed vertices every frame. The editor checkbox creates or
     * clears it.
     */
    protected DefinitionMorphSettings mS;

    /**
     * Disposes the GPU mesh and drops the cached arrays. The next act then regenerates everything,
     * provided rendering is enabled, because loadedLocalVertices is null.
     */
    @Override
    public void releaseHandles() {
        super.releaseHandles();
        if (mesh != null) mesh.dispose();
        mesh = null;
        uv = null;
        vertsOffsets = null;
        uvOffsets = null;
        loadedLocalVertices = null;
        loadedLocalVerticesMoprphable = null;
        splinePointsBottom = null;
        splinePointsTop = null;
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements(){
        Array<Class<? extends DefinitionComponent>> components = new Array<>();
        components.add(ComponentGeometry.class);
        return components;
    }

    public void setColor(Color color) {
        this.color = color.toFloatBits();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Packs into an int with alpha in the high byte and red in the low byte, the layout libGDX
        // uses for packed colors. For example, r=1, g=0, b=0, a=1 gives 0xFF0000FF.
        int intBits = ((int) (255 * a) << 24
                | (int) (255 * b) << 16
                | (int) (255 * g) << 8
                | (int) (255 * r));
        this.color = NumberUtils.intToFloatColor(intBits);
    }

    public void setColor(float color) {
        this.color = color;
    }

    @Override
    public Color getColor() {
        // Reverses the packing of setColor(r,g,b,a): red from bits 0-7, green 8-15, blue 16-23 and
        // alpha 24-31, each divided by 255.
        int intBits = NumberUtils.floatToIntColor(color);
        Color color = this.tempColor;
        color.r = (intBits & 0xff) / 255f;
        color.g = ((intBits >>> 8) & 0xff) / 255f;
        color.b = ((intBits >>> 16) & 0xff) / 255f;
        color.a = ((intBits >>> 24) & 0xff) / 255f;
        return color;
    }


    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
        super.act(delta, owner, stage);
        // The && binds tighter than the ||, so a dirty flag forces a rebuild even when rendering
        // is off. A missing vertex array forces one only when rendering is on.
        if (meshDirty || loadedLocalVertices == null && mDefinitionRenderOptionsAttachment.mRenderEnabled) {

            ComponentGeometry geometryComp = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);

            // Resets the shared color to the material color. generateMesh sets it again for each
            // vertex and may zero its alpha.
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());

            if (geometryComp.mDefinitionPath != null && geometryComp.mDefinitionPath.segments > 0) {

                // A closed path makes the Catmull-Rom spline wrap around from the last control
                // point to the first.
                boolean isClosed = geometryComp.mType == VerticeType.PATH_CLOSED;

                //create shader if not set
                if (shader == null) {
                    // The shader is compiled lazily once and kept across rebuilds.
                    shader = createDefaultShader();
                }


                loadedLocalVertices = generateMesh(geometryComp.mDefinitionPath.segments, geometryComp.getVertices(), isClosed);
                loadedLocalVerticesMoprphable = new float[loadedLocalVertices.length];

                // The mesh is created when missing or too small for the vertex count; otherwise
                // later rebuilds reuse it.
                if (mesh != null && mesh.getMaxVertices() < loadedLocalVertices.length / 5) {
                    mesh.dispose();
                    mesh = null;
                }
                // The vertex count is the float count divided by 5. For example, 10 spline samples
                // give a 20-vertex strip and 100 floats. The attributes must match the order x,y,
                // packed color, u,v that generateMesh writes.
                if (mesh == null)
                    mesh = new Mesh(true, loadedLocalVertices.length / 5, 0,
                            new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                            new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                            VertexAttribute.TexCoords(0));
                mesh.setVertices(loadedLocalVertices);
                meshDirty = false;
            }
        }
        // The morph pass runs on every frame, not only after a rebuild. It relies on vertsOffsets
        // and uvOffsets having been sized by generateMesh for the current vertex count.
        if (mS != null && mesh != null) {
            //Morph !

            //COPY THE MESH
            for (int x = 0; x < loadedLocalVertices.length; x++) {
                loadedLocalVerticesMoprphable[x] = loadedLocalVertices[x];
            }


            // Positions (slots 0,1) and texture coordinates (slots 3,4) get their offsets. The
            // packed color in slot 2 stays as copied from the base array.
            for (int index = 0; index < loadedLocalVertices.length / 5; index += 1) {
                //MORPH VERTICIES AND UV
                int vertexIdx = index * 5;
                float offsetVertX = vertsOffsets[index * 2];
                float offsetVertY = vertsOffsets[index * 2 + 1];

                float offsetVertU = uvOffsets[index * 2];
                float offsetVertV = uvOffsets[index * 2 + 1];
                //POSITION COMPONENT
                loadedLocalVerticesMoprphable[vertexIdx] = offsetVertX + loadedLocalVertices[vertexIdx];
                loadedLocalVerticesMoprphable[vertexIdx + 1] = offsetVertY + loadedLocalVertices[vertexIdx + 1];
                //TEXTURE COMPONENT
                loadedLocalVerticesMoprphable[vertexIdx + 3] = offsetVertU + loadedLocalVertices[vertexIdx + 3];
                loadedLocalVerticesMoprphable[vertexIdx + 4] = offsetVertV + loadedLocalVertices[vertexIdx + 4];
            }
            this.mesh.setVertices(loadedLocalVerticesMoprphable);
        }
    }

    @Override
    public int onCollectCache(Savefile saveFile, SavefileCacheData cacheToWriteInto) {
        int collected = super.onCollectCache(saveFile, cacheToWriteInto);
        // An entry already cached under this UUID is counted as collected without regenerating. A
        // new entry is generated and stored, but the returned count is not increased for it.
        if (!cacheToWriteInto.uuidStringToFloat.containsKey(getUUID())) {
            ComponentGeometry geometryComp = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);

            if (geometryComp.mDefinitionPath != null && geometryComp.mDefinitionPath.segments > 0) {
                boolean isClosed = geometryComp.mType == VerticeType.PATH_CLOSED;
                // This also replaces loadedLocalVertices, but it neither uploads the result to the
                // mesh nor sets meshDirty.
                loadedLocalVertices = generateMesh(geometryComp.mDefinitionPath.segments, geometryComp.getVertices(), isClosed);
                cacheToWriteInto.uuidStringToFloat.put(getUUID(), loadedLocalVertices);
            }
        } else collected++;
        return collected;
    }

    /**
     * segments is the number of spline samples; controlPoints is the flat x,y array of control points.
     */
    private float[] generateMesh(int segments, float[] controlPoints, boolean isClosed) {
        // Fills splinePointsBottom and splinePointsTop, with one point per sample on each, which
        // the two shapes below wrap.
        calculateOffsetFromPath(
                mDefinitionLayeredPath.mLayerHeight,
                mDefinitionLayeredPath.mLayerOffset, segments,
                controlPoints, isClosed);

        if (strip != null) {
            strip.clear();
            lengthTop.clear();
            lengthBottom.clear();

            PolygonShape2 bottomShape = new PolygonShape2(TerrainCell.toFloatArray(splinePointsBottom));
            PolygonShape2 topShape = new PolygonShape2(TerrainCell.toFloatArray(splinePointsTop));

            //Add dummy element to keep with other array size
            lengthTop.add(0f);
            lengthBottom.add(0f);

            //iterate this from top to bottom
            List<Line2D> topLines, bottomLines;
            topLines = topShape.getEdges();
            bottomLines = bottomShape.getEdges();
            // Interleaves bottom vertex x and top vertex x. Lengths are collected only for the
            // first n-1 edges, so the lists hold n entries each, counting the leading 0.
            for (int x = 0; x < bottomShape.getNumVertices(); x++) {
                strip.add(bottomShape.getVertex(x));
                //Also collect the line data to get texture's length in function of that
                if (x + 1 != bottomShape.getNumVertices())
                    lengthTop.add(bottomLines.get(x).getLength());
                strip.add(topShape.getVertex(x));
                if (x + 1 != bottomShape.getNumVertices())
                    lengthBottom.add(topLines.get(x).getLength());
            }
        }


        // The offset arrays are reallocated only when the vertex count changes. Offsets written
        // earlier therefore survive a rebuild with the same count, and new arrays start at zero.
        if (vertsOffsets == null || vertsOffsets.length != strip.size * 2)
            vertsOffsets = new float[strip.size * 2];
        if (uvOffsets == null || uvOffsets.length != strip.size * 2)
            uvOffsets = new float[strip.size * 2];
        float[] verticesResult = new float[strip.size * 5];


        float uvX_Top = 0f,
                uvX_Bottom = 0f;

        int counterTop = 0;
        int counterBottom = 0;
        int stripIndex = 0;
        int vertIndex = 0;
        for (Vec2D p : strip) {
            float uvY;
            // Bottom (even) vertices take V = mTextureRegionScaleY and top (odd) vertices take V =
            // 0, so the texture spans the band's height once.
            if (stripIndex % 2 == 0) uvY = mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;
            else uvY = 0;


            // Make interior or exterior transparent
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
            // Zeroes alpha on bottom vertices when transparent_inner is set. transparent_outer is
            // checked only otherwise and zeroes alpha on top vertices, so inner wins when both are
            // set.
            if (mDefinitionLayeredPath.transparent_inner) {
                if (stripIndex % 2 == 0) {
                    setColor(getColor().r, getColor().g, getColor().b, 0);
                }
            } else if (mDefinitionLayeredPath.transparent_outer) {
                if (stripIndex % 2 != 0) {
                    setColor(getColor().r, getColor().g, getColor().b, 0);
                }
            }


            float myUV;
            // Only x is scaled by mScaleX before the offset is added. y is offset but not scaled.
            verticesResult[vertIndex] = (mDefinitionRenderOptionsAttachment.mScaleX * p.x) + mDefinitionRenderOptionsAttachment.offsetX;
            verticesResult[vertIndex + 1] = p.y + mDefinitionRenderOptionsAttachment.offsetY;

            //Pick the U coordinate of this side
            if (stripIndex % 2 != 0) myUV = uvX_Bottom;
            else myUV = uvX_Top;

            verticesResult[vertIndex + 3] = myUV;
            verticesResult[vertIndex + 4] = uvY;
            verticesResult[vertIndex + 2] = color;


            //Calculate the size for texture
            if (stripIndex % 2 == 0) {
                float topOffset = 0f;
                // The last pair adds 0 instead of reading index counter+1. That read would fall
                // past the n entries of the length lists.
                if (stripIndex + 1 == strip.size - 1) {
                    topOffset = 0f;
                } else {
                    topOffset = Math.max(lengthTop.get(counterTop + 1), lengthBottom.get(counterTop + 1));
                }
                counterTop++;
                uvX_Top += (topOffset / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth()) * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;

            } else {

                float bottomOffset = 0f;
                if (stripIndex == strip.size - 1) {
                    bottomOffset = 0f;
                } else {
                    bottomOffset = Math.max(lengthTop.get(counterBottom + 1), lengthBottom.get(counterBottom + 1));
                }
                counterBottom++;
                uvX_Bottom += (bottomOffset / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth()) * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;

            }
            stripIndex++;
            vertIndex += 5;
        }


        return verticesResult;
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
        super.draw(parentAlpha, renderer, camera);
        if (mDefinitionRenderOptionsAttachment.mRenderEnabled) {

            if (mesh != null && mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance() != null) {

                // Flushes pending batched drawing before issuing raw GL calls, so the batch's
                // output is drawn before this mesh.
                ClippedBatchStatus.flush();
                if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                    Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
                }


                Vector2 offset = Pools.obtain(Vector2.class);
                offset.set(0, 0);
                Vector2 stageCoords = getOwner().localToStageCoordinates(offset);
                // Translates the shared projection-view matrix in place by the stage position of
                // the owner's local origin. The matching reverse translate after rendering
                // restores it for the rest of the frame.
                ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(stageCoords.x, stageCoords.y, 0);
                mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();

                ShaderProgram program = shader;
                program.begin();

                program.setUniformMatrix("u_projTrans", ClippedApplication.instance.renderContext.getProjectionViewMatrix());
                shader.setUniformi("u_texture", 0);
                // Draws numVertices - 2 * indent vertices starting at indent. For example, 20
                // vertices with indent 2 draw vertices 2 through 17.
                mesh.render(shader, GL20.GL_TRIANGLE_STRIP, indent, mesh.getNumVertices() - indent - indent);
                shader.end();
                // Blending is switched off after every draw, whether or not this draw turned it
                // on.
                Gdx.gl.glDisable(GL20.GL_BLEND);

                ClippedApplication.instance.renderContext.getProjectionViewMatrix().translate(-stageCoords.x, -stageCoords.y, 0);
                Pools.free(offset);

            }
            // Debug overlay: a red dot at every base vertex position. It adds the owner's x and y
            // rather than the stage coordinates used for the mesh.
            if (ClippedApplication.pureMode && loadedLocalVertices != null) {
                renderer.begin(ShapeRenderer.ShapeType.Filled);
                renderer.setColor(1, 0, 0, 1);
                for (int x = 0; x < loadedLocalVertices.length - 4; x += 5) {
                    renderer.circle(loadedLocalVertices[x] + getOwner().getX(), loadedLocalVertices[x + 1] + getOwner().getY(), 2);
                }
                renderer.end();
            }
        }
    }

    /**
     * Calculate OFFSET vertices avaliable in this path
     *
     * @param segments number of points sampled along the spline
     */
    private void calculateSplinePoints(float layerHeight, float layerOffset, int segments, float[] controlPoints, boolean isClosed) {


        splineMain = new Vector2[segments];
        // libGDX's open CatmullRomSpline runs from the second control point to the second-to-last
        // one. A closed spline instead passes through every point and wraps around.
        Vector2[] splinePoints = TerrainCell.toVector2Array(controlPoints, 0, 0);
        //Create curve
        CatmullRomSpline<Vector2> myCatmull = new CatmullRomSpline<>(splinePoints, isClosed);


        for (int i = 0; i < segments; i++) {
            splineMain[i] = new Vector2();
            // Samples t evenly from 0 to 1 inclusive. For example, 5 segments give t = 0, 0.25,
            // 0.5, 0.75, 1.
            myCatmull.valueAt(splineMain[i], (float) i / (segments  - 1.0f));
        }

        // Bottom starts as a copy of the spline samples and is overwritten in place later, so it
        // must hold exactly `segments` points.
        splinePointsBottom = TerrainCell.offsetVertices(TerrainCell.toFloatArray(splineMain), 0, 0);

        List<Line2D> lines = new PolygonShape2(TerrainCell.toFloatArray(splineMain)).getEdges();
        lines.remove(lines.size() - 1); //remove ending line
        splinePointsTop = new Array<Vector2>();
        NORMALS_ARRAY_SEGMENTS = new Array<Vector2>();

        // Each entry is a new Vector2, so later reassignments of the normal field do not alias
        // these entries.
        for (Line2D line : lines) {
            Vec2D perpendicularNormal = line.getDirection().perpendicular().normalizeTo(1);
            normal = new Vector2(perpendicularNormal.x, perpendicularNormal.y);
            NORMALS_ARRAY_SEGMENTS.add(normal);
        }

        //Calculate left and right

        Vec2D firstVertice = new Vec2D(splinePoints[0].x, splinePoints[0].y);
        Vec2D lastVertice = new Vec2D(splinePoints[splinePoints.length - 1].x, splinePoints[splinePoints.length - 1].y);


        Vec2D firstSplinePoints = new Vec2D(splineMain[0].x, splineMain[0].y);
        Vec2D lastSplinePoints = new Vec2D(splineMain[segments - 1].x, splineMain[segments - 1].y);


        // For an open spline, lineA runs from the first control point to the curve's start and
        // lineB from the curve's end to the last control point. Their perpendiculars become
        // prefixNormal and sufixNormal.
        Line2D lineA = new Line2D(firstVertice, firstSplinePoints);
        Line2D lineB = new Line2D(lastSplinePoints, lastVertice);


        prefixNormal = to(lineA, 1);
        sufixNormal = to(lineB, 1);

    }

    Vector2 to(Line2D line, float scale) {
        Vec2D normal = line.getDirection().perpendicular().normalizeTo(scale);
        return new Vector2(normal.x, normal.y);
    }


    private Array<Object> calculateOffsetFromPath(float layerHeight, float layerOffset, int segments, float[] controlPoints, boolean isClosed) {
        Array<Object> resultObjects = new Array<>();

        calculateSplinePoints(layerHeight, layerOffset, segments, controlPoints, isClosed);


        //Use layer offset as marging from the path
        for (int i = 0; i < segments; i++) {
            try {
                if (i == 0) {
                    normal = prefixNormal;

                    // normal refers to the prefixNormal object here, so this set overwrites
                    // prefixNormal with segment 0's normal. The first sample is therefore offset
                    // along segment 0's normal.
                    normal.set(NORMALS_ARRAY_SEGMENTS.get(0));

                } else if (i + 1 == segments) {
                    // The last sample blends sufixNormal with segment (segments - 3) and halves the
                    // sum. With fewer than 3 samples, segment 0 is used instead.
                    normal = sufixNormal.cpy().add(NORMALS_ARRAY_SEGMENTS.get(Math.max(0, segments - 3))).scl(0.5f);
                } else if (i < NORMALS_ARRAY_SEGMENTS.size) {
                    // Copies the normal so that the stored segment normal is never changed through
                    // this field.
                    normal = NORMALS_ARRAY_SEGMENTS.get(i).cpy();

                } else {
                    normal = prefixNormal;
                }

                // Top points sit at offset - height/2 and bottom points at offset + height/2 along
                // the normal. For example, offset 10 and height 8 put top at 6 and bottom at 14. A
                // negative height swaps the two sides.
                float top_vx = splineMain[i].x + (normal.x * (layerOffset - (layerHeight / 2)));
                float top_vy = splineMain[i].y + (normal.y * (layerOffset - (layerHeight / 2)));
                float bottom_vx = splineMain[i].x + (normal.x * (layerOffset + (layerHeight / 2)));
                float bottom_vy = splineMain[i].y + (normal.y * (layerOffset + (layerHeight / 2)));

                // Bottom points are overwritten in place, which needs the copy of exactly
                // `segments` points. Top points are appended to the fresh array made in
                // calculateSplinePoints.
                splinePointsBottom.get(i).set(bottom_vx, bottom_vy);
                splinePointsTop.add(new Vector2(top_vx, top_vy));
            } catch (Exception ex) {
                // If an exception stops the loop, the remaining bottom points stay on the spline
                // and the top edge has fewer points than the bottom.
                ex.printStackTrace();
                break;
            }

        }

        resultObjects.add(TerrainCell.toFloatArray(splinePointsBottom));
        resultObjects.add(TerrainCell.toFloatArray(splinePointsTop));
        resultObjects.add(NORMALS_ARRAY_SEGMENTS);

        return resultObjects;
    }

    public Vec2D getNormalNormalized(Vector2 p, Vector2 p2) {
        Line2D line = new Line2D(p.x, p.y, p2.x, p2.y);
        Vec2D prepNormal = line.getNormal();
        float d = prepNormal.x * prepNormal.x + prepNormal.y * prepNormal.y;
        // The d > 0 check leaves a zero normal, from two identical points, unchanged instead of
        // dividing by zero.
        if (d > 0) {
            d = 1f / (float) Math.sqrt(d);
            prepNormal.x *= d;
            prepNormal.y *= d;
        }
        return prepNormal;
    }

    @Override
    public float[] getTextureCoordsOffsets() {
        // Returns the live array. Values written into it are added to the texture coordinates on
        // the next morph pass in act.
        return uvOffsets;
    }


    @Override
    public float[] getLocalVerticesOffsets() {
        // Returns the live array. Values written into it are added to vertex positions on the next
        // morph pass in act.
        return vertsOffsets;
    }

    @Override
    public float[] getLocalVertices() {
        return loadedLocalVertices;
    }

    public float[] getTextureCoords() {
        return uv;
    }

    @Override
    public void setDumb(float dumb) {
        this.dumbMorphable = dumb;
    }

    @Override
    public float getDumb() {
        return dumbMorphable;
    }

    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();
        // Geometry or another dependency changed, so the next act rebuilds the strip from the
        // current control points.
        meshDirty = true;

    }

    @Override
    public Morphable getMorhableElement() {
        return this;
    }

    @Override
    public float getScaleMorphX() {
        return mScaleMorphX;
    }

    @Override
    public void setScaleMorphX(float x) {
        this.mScaleMorphX = x;
    }

    @Override
    public void setScaleMorphY(float y) {
        this.mScaleMorphY = y;
    }

    @Override
    public float getScaleMorphY() {
        return mScaleMorphY;
    }

    public void reset(AnchoredActor ownerActor, ActorHook target) {
        // BLANK
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {

        // Loading fails when the superclass load fails or when no ComponentGeometry or path is
        // present.
        if (super.onLoadComponent(owner, stage, reload, saveable, brush, savefile)) {

            ComponentGeometry geometryComp = (ComponentGeometry) saveable.findComponent(ComponentGeometry.class);
            if (geometryComp == null) {
                return false;
            }
            if (geometryComp.mDefinitionPath == null)
                return false;

            float layerHeight = mDefinitionLayeredPath.mLayerHeight, layerOffset = mDefinitionLayeredPath.mLayerOffset;
            float heightAbs = Math.abs(layerHeight), offsetAbs = Math.abs(layerOffset);
            // On a freshly constructed component meshDirty starts true, so the act call below
            // regenerates and replaces this cached array whenever the path has segments.
            loadedLocalVertices = ClippedApplication.getUuidFloats(getRandomUUID());
            // Grows the clip bounds by |height| in each direction and shifts them to cover the
            // band. For example, height 8 and offset 2 give height +8, y -2, width +8 and x -4.
            getOwner().getBoundsClipped().height += heightAbs;
            getOwner().getBoundsClipped().y -= (heightAbs / 2) - offsetAbs;
            getOwner().getBoundsClipped().width += heightAbs;
            getOwner().getBoundsClipped().x -= (heightAbs / 2);
            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
            // Runs one act immediately so the mesh exists before the first draw.
            act(0, (AnchoredActor) owner, stage);
        } else {
            return false;
        }


        return true;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable saveable, DestructibleStage stage) {
        super.onPostLoadAllComponents(saveable, stage);

    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, final EditorActor owner) {
        super.onCreateComponentUI(table, skin, owner);
        new SectionHeader("Mesh path settings", table, skin);

        /**
         * Indent
         */
        new SliderField(table, skin, "indent", 0, 10, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                ComponentRenderableMeshPath.this.indent = (int) value;
            }

            @Override
            public float getValue() {
                return ComponentRenderableMeshPath.this.indent;
            }
        };

        /**
         * Offset
         */
        new SliderField(table, skin, "Offset", -128, 128, 0.5f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                ComponentRenderableMeshPath.this.mDefinitionLayeredPath.mLayerOffset = value;
                ComponentRenderableMeshPath.this.meshDirty = true;

            }

            @Override
            public float getValue() {
                return ComponentRenderableMeshPath.this.mDefinitionLayeredPath.mLayerOffset;
            }
        };

        new SliderField(table, skin, "Height", -128, 128, 0.5f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                ComponentRenderableMeshPath.this.mDefinitionLayeredPath.mLayerHeight = value;
                ComponentRenderableMeshPath.this.meshDirty = true;
            }

            @Override
            public float getValue() {
                return ComponentRenderableMeshPath.this.mDefinitionLayeredPath.mLayerHeight;
            }
        };

        /**
         * Transparent outer
         */
        new CheckBoxProperty(table, skin, "Transparent outer") {

            @Override
            public void onSetValue(boolean value) {
                // The transparency flags change per-vertex alpha. Both checkboxes mark the
                // component dirty and also force a mesh rebuild.
                super.onSetValue(value);
                ComponentRenderableMeshPath.this.mDefinitionLayeredPath.transparent_outer = value;
                ComponentRenderableMeshPath.this.setComponentIsDirty();
                ComponentRenderableMeshPath.this.meshDirty = true;
            }

            @Override
            public boolean getValue() {
                return ComponentRenderableMeshPath.this.mDefinitionLayeredPath.transparent_outer;
            }
        };
        /**
         * Transparent Inner
         */
        new CheckBoxProperty(table, skin, "Transparent inner") {

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                ComponentRenderableMeshPath.this.mDefinitionLayeredPath.transparent_inner = value;
                ComponentRenderableMeshPath.this.setComponentIsDirty();
                ComponentRenderableMeshPath.this.meshDirty = true;
            }

            @Override
            public boolean getValue() {
                return ComponentRenderableMeshPath.this.mDefinitionLayeredPath.transparent_inner;
            }
        };

        new CheckBoxProperty(table, skin, "update morphers (on=slower)"){

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                // Turning morphing off leaves the mesh holding its last morphed upload until the
                // next rebuild re-uploads the base vertices. Turning it on starts from new default
                // settings.
                if(!value)mS = null;
                if(value)mS = new DefinitionMorphSettings();
            }

            @Override
            public boolean getValue() {
                return mS != null;
            }
        };
    }

    public static ShaderProgram createDefaultShader() {
        // Attribute names match libGDX's ShaderProgram.POSITION_ATTRIBUTE, COLOR_ATTRIBUTE and
        // TexCoords(0) aliases used by the mesh in act. The fragment color is the vertex color
        // times the texel, so a vertex alpha of 0 fades that side of the band.
        String vertexShader = "attribute vec4 a_position;\n"
                + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "\n"
                + "void main()\n"
                + "{\n"
                + "   v_color = a_color;\n"
                + "   v_texCoords = a_texCoord0;\n"
                + "   gl_Position =  u_projTrans * a_position;\n"
                + "}\n";
        String fragmentShader = "#ifdef GL_ES\n"
                + "#define LOWP lowp\n"
                + "precision mediump float;\n"
                + "#else\n"
                + "#define LOWP \n"
                + "#endif\n"
                + "varying LOWP vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main()\n"
                + "{\n"
                + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
                + "}";

        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // A compile failure throws immediately with the GL log, instead of returning a program
        // that cannot be used.
        if (!shader.isCompiled()) throw new IllegalArgumentException("couldn't compile shader: " + shader.getLog());
        return shader;
    }


    public DefinitionMorphSettings getMorphableSettings() {
        return mS;
    }
}
