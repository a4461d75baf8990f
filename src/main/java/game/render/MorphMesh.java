/*
 * Holds a triangulated polygon as flat (x, y) local vertices with matching (u, v) texture
 * coordinates inside a TextureRegion, plus morph state exposed through Morphable: scale, offsets,
 * a packed color and a rotation. The pshInfo constructor clones precomputed arrays and relies on
 * setRegion later. The other constructors triangulate a polygon and derive texture coordinates,
 * either through a Mapping followed by remapToRegion or directly from the region's pixel
 * rectangle. rotate rebuilds texture coordinates from a saved copy, so it only acts when that copy
 * exists. dispose releases the arrays once, and static counters record meshes built and disposed.
 */
package game.render;

import axl.actors.mesh.ActorHook;
import app.editor.EditorSettings;
import axl.editor.io.DefinitionRender;
import axl.editor.io.pshInfo;
import axl.editor.terrain.TerrainCell;
import axl.utils.Angles;
import axl.utils.GeneralUtils;
import axl.utils.VertexArrays;
import geometry.Triangulator;
import morphism.endomorphism.Mapping;
import morphism.point.UVPoint;
import toxi.geom.Vec2D;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.NumberUtils;

import java.util.ArrayList;

/***
 * Mesh are the visual instances of region. Contains transformation information.
 */
public class MorphMesh implements Morphable {

    /**
     * Incremented by both triangulating constructors but not by the pshInfo constructor.
     */
    public static int createdCount = 0;
    public static int disposedCount = 0;
    private float dumb;
    private float[] localVertices;
    private float[] textureCoords;
    private TextureRegion region;
    /**
     * Both offset arrays match their base arrays' lengths when allocated. They stay null when the
     * region-based constructor is called with createOffsets false.
     */
    private float[] textureCoordsOffsets;
    private float[] localVerticesOffsets;
    // This is used in order to revert back to it only when need to compute new rotation.
    private float[] originalTextureCoords;
    private boolean disposed = false;
    public float scaleMorphX = 1, scaleMorphY = 1;
    /**
     * Packed ABGR color, opaque white until setTint, setColor or setColorBits changes it.
     */
    float colorBits = Color.WHITE.toFloatBits();
    /**
     * Scratch Color that getColor overwrites and returns, so every caller receives this same
     * instance.
     */
    private Color tint = new Color(1,1,1,1);
    public float rotation = 0;

    /**
     * Mesh created without region applied, then it should be setRegion.
     */
    public MorphMesh(pshInfo info) {
        // The region stays null here. setRegion later treats these texture coordinates as
        // fractions of the region.
        this.localVertices = info.vertices_triangulated.clone();
        this.textureCoords = info.texture_triangulated.clone();
    }

    /***
     * Creates mesh by triangulating the given polygon and mapping its points to texture coordinates.
     */
    public MorphMesh(TextureRegion region, Mapping mapping, float[] worldVertices, Triangulator triangulator) {
        createdCount++;
        EditorSettings.frameStats.meshCount++;

        if(region == null){
            throw new IllegalArgumentException("region cannot be null.");
        }
        this.region = region;
        float[] polygonVertexCoordinatesCopy = worldVertices.clone();
        Array<Vector2> verticesList = new Array<>();
        for (int i = 0; i < polygonVertexCoordinatesCopy.length; i+=2) {
            verticesList.add(
                    new Vector2(
                            polygonVertexCoordinatesCopy[i],
                            polygonVertexCoordinatesCopy[i+1]
                    )
            );
        }

        // Duplicates are removed first, then flat vertices with a 0.1 tolerance. The result is
        // split into parts that are triangulated separately.
        Array<Array<Vector2>> vertexVertexArraysFix = Angles.splitPolygon(
                VertexArrays.removeFlatVertices(VertexArrays.removeDuplicates(verticesList), 0.1F));

        // First pass counts the triangulated vertices to size the arrays.
        ArrayList<Vector2> list = new ArrayList<>();
        int counter = 0;

        for(Array<Vector2> verticesPartial : vertexVertexArraysFix) {
            list.clear();
            triangulator.triangulate(verticesPartial, list);
            counter += list.size()*2;
        }
        // Each triangulated point takes two floats, so counter already equals the array length.
        // The offset arrays are sized to match.
        localVertices = new float[counter];
        textureCoords = new float[counter];
        textureCoordsOffsets = new float[textureCoords.length];
        localVerticesOffsets = new float[localVertices.length];
        // counter now counts points, so point k writes indices 2k and 2k+1.
        counter = 0;
        // The second pass triangulates again to fill the arrays. It must produce the same number
        // of points as the first pass for the indices to stay in range.
        for(Array<Vector2> verticesPartial : vertexVertexArraysFix) {
            list.clear();
            triangulator.triangulate(verticesPartial, list);

            for (int i = 0; i < list.size(); i++) {
                localVertices[counter*2] = list.get(i).x;
                localVertices[counter*2+1] = list.get(i).y;

                float worldX = list.get(i).x;
                float worldY = list.get(i).y;

                // The mapped value is treated as a fraction of the texture, which remapToRegion
                // later scales into the region.
                UVPoint uv = mapping.apply(new UVPoint(worldX, worldY));

                // The mapped coordinates are swapped into u and v.
                textureCoords[counter*2] = (float) (uv.getY());
                textureCoords[counter*2+1] = (float) (uv.getX());

               counter++;
            }
        }

        textureCoords = remapToRegion(textureCoords);
        // Saved so rotate can restart from unrotated coordinates on every call.
        originalTextureCoords = textureCoords.clone();
    }

    /***
     * Creates mesh from the polygon, scaled by the render definition, with texture coordinates taken from the region.
     */
    public MorphMesh(TextureRegion region, float[] polygonVertices, Triangulator triangulator, boolean createOffsets,
                     boolean keepOriginalTextureCoords, DefinitionRender render) {
        createdCount++;
        EditorSettings.frameStats.meshCount++;
        this.region = region;
        ArrayList<Vector2> list = new ArrayList<>();
        triangulator.triangulate(TerrainCell.offsetVertices(polygonVertices, 0, 0), list);
        localVertices = GeneralUtils.toFloatArrayFromList(list);
        textureCoords = new float[localVertices.length];
        if (createOffsets) {
            textureCoordsOffsets = new float[textureCoords.length];
            localVerticesOffsets = new float[localVertices.length];
        }
        // Positions are scaled before u and v are derived, so texture coordinates follow the
        // scaled positions. Example: a region at x 0, 100 pixels wide, U of 0, and a texture scale
        // of 1 give a point at x 50 the value u = 0.5.
        for (int i = 0; i < localVertices.length; i += 2) {
            localVertices[i] *= render.mScaleX;
            localVertices[i+1] *= render.mScaleY;
            textureCoords[i] = region.getU()
                    + (localVertices[i] - region.getRegionX()) / region.getRegionWidth() * render.mTextureRegionScaleX;
            // v is flipped inside the region
            textureCoords[i+1] = region.getV()
                    + (1 - (localVertices[i+1] - region.getRegionY()) / region.getRegionHeight() * render.mTextureRegionScaleY);
        }
        // Without this copy, rotate leaves this mesh's texture coordinates unchanged.
        if (keepOriginalTextureCoords) {
            originalTextureCoords = textureCoords.clone();
        }
    }

    /**
     * Rewrites the array in place and returns it, throwing if no region is set. Example: with U of
     * 0.25 and U2 of 0.5, a value of 0.5 becomes 0.25 + 0.5 × 0.25 = 0.375.
     */
    private float[] remapToRegion(float[] textureCoords) {
        // Map normalized texture coordinates into the region's UV range.
        if (region == null) {
            throw new GdxRuntimeException("cant calculate atlas without region");
        }
        float areaWidth = region.getU2() - region.getU();
        float areaHeight = region.getV2() - region.getV();

        for (int i = 0; i < textureCoords.length; i+=2) {
            textureCoords[i] = region.getU() + textureCoords[i] * areaWidth ;
            textureCoords[i+1] = region.getV() + textureCoords[i+1] * areaHeight ;
        }
        return textureCoords;
    }

    @Override
    public float[] getLocalVertices() {
        return localVertices;
    }

    public final float[] getTextureCoords() {
        return textureCoords;
    }

    public final TextureRegion getRegion() {
        return region;
    }

    /**
     * The flag makes repeat calls return early, so disposedCount counts each mesh at most once.
     * The offset arrays and the original texture coordinates are not cleared.
     */
    public final void dispose() {
        if (disposed) {
            return;
        }
        localVertices = null;
        textureCoords = null;
        disposed = true;
        disposedCount++;
    }

    @Override
    public float[] getTextureCoordsOffsets() {
        return textureCoordsOffsets;
    }

    @Override
    public float[] getLocalVerticesOffsets() {
        return localVerticesOffsets;
    }

    @Override
    public void setDumb(float dumb) {
        this.dumb = dumb;
    }

    @Override
    public float getDumb() {
        return dumb;
    }

    @Override
    public float getScaleMorphX() {
        return scaleMorphX;
    }

    @Override
    public void setScaleMorphX(float scaleMorphX) {
        this.scaleMorphX = scaleMorphX;
    }

    @Override
    public void setScaleMorphY(float scaleMorphY) {
        this.scaleMorphY = scaleMorphY;
    }

    @Override
    public float getScaleMorphY() {
        return scaleMorphY;
    }

    public final void setTint(Color tint) {
        colorBits = tint.toFloatBits();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Packs each channel into one byte, with alpha highest and red lowest. Red 1, green 0,
        // blue 0 and alpha 1 give 0xFF0000FF.
        int intBits = (int) (255 * a) << 24 | (int) (255 * b) << 16 | (int) (255 * g) << 8 | (int) (255 * r);
        colorBits = NumberUtils.intToFloatColor(intBits);
    }

    public final void setColorBits(float colorBits) {
        this.colorBits = colorBits;
    }

    @Override
    public Color getColor() {
        // Unpacks in the byte order setColor uses, writing into the shared tint instance.
        int intBits = NumberUtils.floatToIntColor(colorBits);
        Color color = tint;
        color.r = (intBits & 0xff) / 255f;
        color.g = ((intBits >>> 8) & 0xff) / 255f;
        color.b = ((intBits >>> 16) & 0xff) / 255f;
        color.a = ((intBits >>> 24) & 0xff) / 255f;
        return color;
    }

    /**
     * Applies the material color of the actor and resets morph scale and offsets.
     *
     * @param actorHook
     */
    public final void applyMaterial(ActorHook actorHook) {
        // Only the packed bits of the material color are stored. Morph scale is reset to 1 and
        // both offset arrays are zero-filled.
        setTint(actorHook.getDefinition().mDefinitionRenderOptionsAttachment.getMaterialColor().cpy());
        scaleMorphY = 1;
        scaleMorphX = 1;

        GeneralUtils.clearArray(textureCoordsOffsets, 0);
        GeneralUtils.clearArray(localVerticesOffsets, 0);
    }

    /**
     * Rotates the original texture coordinates by the given angle in degrees.
     */
    public final void rotate(float angle) {
        // Meshes without original texture coordinates ignore the call.
        if(originalTextureCoords != null) {
            // Starting from the originals makes each angle absolute rather than added to earlier
            // rotations.
            textureCoords = originalTextureCoords.clone();
            for (int i = 0; i < textureCoords.length; i+=2) {
                textureCoords[i] = originalTextureCoords[i];
                textureCoords[i+1] = originalTextureCoords[i+1];
            }

            rotation += angle;
            Array<Vec2D> xyRot = new Array<>();
            for (int i = 0; i < textureCoords.length; i+=2) {
                xyRot.add(new Vec2D(textureCoords[i], textureCoords[i + 1]));
            }

            for (Vec2D xy : xyRot) {
                // Each (u, v) pair turns about the UV origin by the negative angle, converted to
                // radians.
                xy.rotate(-angle * MathUtils.degreesToRadians);
            }
            int index = 0;
            for (Vec2D xy : xyRot) {
                textureCoords[index] = xy.x;
                index++;
                textureCoords[index] = xy.y;
                index++;
            }
            // The stored rotation is the last angle passed in, which matches the absolute rotation
            // now applied to the coordinates.
            rotation = angle;
        }

    }

    /**
     * Remaps the current texture coordinates into the new region, so they must still be fractions,
     * as they are after the pshInfo constructor.
     */
    public final void setRegion(TextureAtlas.AtlasRegion atlasRegion) {
        this.region = atlasRegion;
        textureCoords = remapToRegion(textureCoords);
    }

}
