/*
 * Places a MorphMesh in the world using a buffer of five floats per vertex (x, y, packed color, u,
 * v), filled from the mesh's local vertices and texture coordinates in setMesh. The size, pivot,
 * rotation and scale setters only mark the buffer dirty. computeVertices then rebuilds the x and y
 * slots lazily when draw runs. moveTo shifts a clean buffer in place instead of forcing a rebuild,
 * and the color and texture slots are never touched by the transform.
 */
package game.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * Positioned, rotated and scaled instance of a MorphMesh.
 * Vertices are stored as x, y, color, u, v per vertex.
 */
public final class MeshInstance {
    MorphMesh mesh;
    /**
     * Set by every transform setter and by setMesh. While it is true, the x and y slots in
     * vertices are stale and computeVertices recomputes them.
     */
    public boolean dirty;
    private float x, y, width, height;
    private float pivotX, pivotY;
    private float rotation;
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Interleaved buffer in which vertex k occupies indices 5k to 5k+4.
     */
    private float[] vertices;
    private Rectangle bounds = new Rectangle();

    private final Color tint = new Color(1, 1, 1, 1);

    public MeshInstance(MorphMesh mesh) {
        setMesh(mesh);

        resetVertexColor(1f, 1f, 1f, 1f);
        // The default size is the region's pixel size, which makes both size ratios in
        // computeVertices equal to 1.
        setSize(mesh.getRegion().getRegionWidth(), mesh.getRegion().getRegionHeight());
        // Centers the pivot, so rotation and scale act around the middle of the region.
        setPivot(width / 2, height / 2);
    }

    public final MorphMesh getMesh() {
        return mesh;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        dirty = true;
    }

    public final void moveTo(float x, float y) {
        float dx = x - this.x;
        float dy = y - this.y;
        this.x += dx;
        this.y += dy;

        // A dirty buffer is rebuilt from x and y on the next draw, which would overwrite this
        // shift anyway, so positions are only moved in place while the buffer is clean.
        if (!dirty) {
            float[] vertices = this.vertices;
            for (int i = 0, n = vertices.length; i < n; i += 5) {
                vertices[i] += dx;
                vertices[i + 1] += dy;
            }
        }
    }

    /**
     * This is used for shading/tinting the material.
     *
     * @param tint
     */
    public final void setVertexColor(Color tint) {
        // packed abgr color
        float colorBits = tint.toFloatBits();
        float[] vertices = this.vertices;
        // Stepping by 5 from index 0 visits every vertex, and offset 2 within each step is that
        // vertex's color slot.
        for (int i = 0, n = vertices.length; i < n; i += 5) {
            vertices[i + 2] = colorBits;
        }
    }

    /**
     * Sets every vertex color to opaque white; the parameters are not used.
     */
    private void resetVertexColor(float vr, float vg, float vb, float va) {
        // packed abgr color
        float colorBits = Color.WHITE_FLOAT_BITS;
        float[] vertices = this.vertices;
        for (int i = 0, n = vertices.length; i < n; i += 5) {
            vertices[i + 2] = colorBits;
        }
    }

    public final void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        dirty = true;
    }

    public final void setRotation(float degrees) {
        this.rotation = degrees;
        dirty = true;
    }

    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        dirty = true;
    }

    /**
     * Scales each local vertex by the size ratio, moves it relative to the pivot, applies scale,
     * rotates it, then adds the world origin. Only the x and y slots are written, and when nothing
     * changed the cached array is returned unchanged.
     */
    private float[] computeVertices() {
        if (!dirty) {return vertices;}
        dirty = false;

        float originX = x + pivotX;
        float originY = y + pivotY;

        // The ratio of display size to region size: a width of 200 over a 100-pixel region gives
        // 2.
        float vWidth = width / (mesh.getRegion().getRegionWidth());
        float vHeight = height / (mesh.getRegion().getRegionHeight());

        float[] v = mesh.getLocalVertices();
        float cos = MathUtils.cosDeg(rotation);
        float sin = MathUtils.sinDeg(rotation);

        // Example: size ratios of 2 and 1, local vertex (10, 0) and pivot (100, 25) give local
        // (-80, -25). At rotation 0 the world point is (x + 20, y + 0).
        for (int i = 0; i < v.length; i += 2) {
            float x = v[i] * vWidth;
            float y = v[i + 1] * vHeight;
            float localX = x - pivotX;
            float localY = y - pivotY;

            if (scaleX != 1 || scaleY != 1) {
                localX *= scaleX;
                localY *= scaleY;
            }

            // Standard 2D rotation of the local point, translated by the origin.
            float worldX = cos * localX - sin * localY + originX;
            float worldY = localY * cos + localX * sin + originY;
            this.vertices[i / 2 * 5] = worldX;
            this.vertices[i / 2 * 5 + 1] = worldY;
        }
        return this.vertices;
    }

    /**
     * Interface used in Actor.draw
     * @param renderContext
     */
    public final void draw(RenderContext renderContext) {
        // The second computeVertices call recomputes nothing, because the first one cleared dirty.
        renderContext.drawMesh(mesh, computeVertices(), 0, computeVertices().length);
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setMesh(MorphMesh morphMesh) {
        mesh = morphMesh;

        float[] localVertices = morphMesh.getLocalVertices();
        float[] textCoords = morphMesh.getTextureCoords();

        // Reallocate when the array size does not match the vertex count.
        if (vertices == null || localVertices.length != vertices.length) {
            vertices = new float[localVertices.length / 2 * 5];
        }

        // Local vertex pair i goes to the x and y slots of vertex i, and texture pair i goes to
        // the u and v slots.
        for (int i = 0; i < localVertices.length / 2; i++) {
            vertices[i * 5] = localVertices[i * 2];
            vertices[i * 5 + 1] = localVertices[i * 2 + 1];
            // Every color slot starts as the packed bits of tint, which stays opaque white in this
            // class.
            vertices[i * 5 + 2] = tint.toFloatBits();
            vertices[i * 5 + 3] = textCoords[i * 2];
            vertices[i * 5 + 4] = textCoords[i * 2 + 1];
        }
        dirty = true;
    }
}
