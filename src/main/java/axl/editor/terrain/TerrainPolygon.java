/*
 * Turns one outline of a terrain cell into a piece that can be drawn and, if needed, collided
 * with. build copies the points into a PolygonShape2 and cleans them up according to the cut mode
 * and layer. It then creates a textured MorphMesh, an outline triangle strip for inverted layers,
 * and Box2D edge fixtures for non-solid pieces. Instances are reused: build resets the per-build
 * state, and release hands the object back to the stage's pool and frees its bodies, outline mesh
 * and sprite. The static counters are shared by all instances.
 */
package axl.editor.terrain;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EditorSettings;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.enums.CUT_MODE;
import game.render.MorphMesh;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;
import axl.utils.VertexArrays;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

import java.util.ArrayList;

public final class TerrainPolygon
{
    /**
     * Incremented once for each release that actually runs.
     */
    public static int disposedCount = 0;
    /**
     * Incremented at the start of every build, including builds that end up degenerate.
     */
    public static int buildCount = 0;

    public TerrainCell tile;
    /**
     * Bodies created by build for this piece; release removes each one from the world and clears
     * the list.
     */
    public ArrayList<com.badlogic.gdx.physics.box2d.Body> bodies;
    /**
     * The final outline. The list is reused across builds, except in the UNION/inverted path,
     * where it is replaced by the list removeFlatVertices returns.
     */
    public Array<Vector2> points;


    public float[] vertices;
    public MorphMesh sprite;

    int polygonIndex = 0;

    float area = 0;

    public Mesh outlineMesh;

    public Rectangle bounds;

    private float[] scratch;

    /**
     * Set when the outline cannot form a polygon. build then returns before the sprite and bodies
     * are made, so callers should check this flag before using them.
     */
    public boolean degenerate;
    private boolean released;

    PolygonShape2 polygon;

    public boolean solid;


    public TerrainPolygon()
    {

        scratch = new float[6];
        degenerate = false;
        released = false;
        bodies = new ArrayList<Body>();
        points = new Array<Vector2>();
        bounds = new Rectangle();
        polygon = new PolygonShape2();
        solid = true;


    }


    /**
     * Requires tile.layer, tile.bounds and tile.bodyDef to be set, and material to supply a
     * texture. Example: the four corners of a 100 by 100 cell, marked solid, in a difference cut
     * on a normal layer pass through unchanged. vertices then holds 8 floats and no body is made.
     */
    public void build(final DestructibleStage stage, TerrainCell tile, int polIndex, final ComponentDefinitionAdapter material, Array<Vector2> pointList, boolean solid, float parentWidth, float parentHeight, boolean keepOriginal)
    {

        this.solid = solid;


        buildCount++;
        polygonIndex = polIndex;
        this.tile = tile;
        released = false;
        degenerate = false;


        // Input vectors are stored by reference, so when points is not rebuilt below, this list
        // holds the caller's own Vector2 objects.
        points.clear();

        polygon = new PolygonShape2();

        for (Vector2 p : pointList)
        {
            points.add(p);
            polygon.addVertex(p.x, p.y);
        }


        // On a normal layer with a non-UNION cut, only non-solid pieces not marked keepOriginal
        // are trimmed and reoriented; solid pieces keep the input points as given. UNION cuts and
        // inverted layers take the else branch instead.
        if (EditorSettings.cutMode != CUT_MODE.UNION && !tile.layer.inverted)
        {

            if (!solid && !tile.layer.inverted && !keepOriginal)
            {

                if (Gdx.app.getType() != Application.ApplicationType.Desktop)
                {
                    polygon.trimCollinear(15, tile.bounds, 1f);
                }
                else
                {
                    polygon.trimCollinear(15, tile.bounds, 1);
                }


                if (ProjectManager.isProjectReady())
                {
                    System.out.println("polygon is clockwise:" + polygon.isClockwise() + " convex:" + polygon.isConvex() + ", area:" + polygon.getArea());
                }


                points.clear();

                if (!polygon.isClockwise())
                {
                    polygon.flipVertexOrder();
                }
                // If flipping did not produce clockwise order, the piece is marked degenerate and
                // build returns before vertices, sprite or bodies are set.
                if (!polygon.isClockwise())
                {

                    degenerate = true;
                    return;
                }


                for (Vec2D point : polygon)
                {
                    points.add(new Vector2(point.x, point.y));
                }

            }

        }
        else
        {
            points.clear();
            if (polygon.vertices.size() < 3)
            {
                degenerate = true;
                return;
            }

            if (!polygon.isClockwise())
            {
                polygon.flipVertexOrder();
            }
            // Orientation is made clockwise before smoothing, and flat vertices are then removed
            // from the smoothed result with the argument 18.
            polygon.smooth(5f);


            points.clear();

            for (Vec2D p3 : polygon)
            {
                points.add(new Vector2(p3.x, p3.y));
            }

            points = VertexArrays.removeFlatVertices(points, 18);


        }


        // This runs before the size check, so a degenerate result still overwrites vertices.
        vertices = TerrainCell.toFloatArray2(points);


        // Trimming or flat-vertex removal can leave fewer than three points; in that case no mesh
        // or body is made.
        if (points.size < 3)
        {
            degenerate = true;
            return;
        }


        final Rect bounding = polygon.getBounds();

        bounds.set(bounding.x, bounding.y, bounding.width, bounding.height);


        if (ProjectManager.isProjectReady())
        {
            System.out.println("Terrain: creating texture region");
        }


        final DefinitionFileSourceTexture texture = material.getTexture();


        sprite = new MorphMesh(new TextureRegion(texture.getTextureInstance()), vertices, GameApplication.instance.triangulator, false, false, tile.layer.destructible.mDefinitionRenderOptionsLayer);


        if (ProjectManager.isProjectReady())
        {
            System.out.println("Terrain: creating texture region - done");
        }

        // area multiplies the y span from point 0 to point 2 by the x span from point 0 to point
        // 1. For an axis-aligned rectangle in corner order this is its area: (0,0), (10,0), (10,5)
        // gives 5 * 10 = 50.
        float A2 = points.get(0).x;
        float B2 = points.get(1).x;
        float C2 = points.get(2).y;
        float D2 = points.get(0).y;

        area = ((C2 - D2) * (B2 - A2));

        if (tile.layer.inverted)
        {
            final PolygonShape2 outline = new PolygonShape2(vertices);
            createOutlineMesh(outline);
        }


        if (!solid)
        {
            // non solid polygons get a static edge body for collisions
            Body body = stage.box2dworld.createBody(tile.bodyDef);

            body.setUserData(new TileIndexHolder(polIndex));
            sprite.getLocalVertices();
            createEdges(vertices, body, stage);

            // Mass data is recomputed once all edge fixtures exist, and the body is recorded so
            // that release removes it.
            body.resetMassData();
            bodies.add(body);
        }


    }


    // builds a triangle strip between the polygon outline and an inset copy of it
    private void createOutlineMesh(final PolygonShape2 polygon)
    {

        // Outlines with fewer than five vertices get no strip, and any earlier outlineMesh is kept
        // unchanged.
        if (polygon.vertices.size() >= 5)
        {


            final Array<Vector2> vertices = new Array<Vector2>();

            // The inset copy is built from a flattened copy, separate from polygon, and then
            // offset by -5. The loop reads vertex i from both shapes, so the offset shape must
            // keep the same vertex count.
            PolygonShape2 shape = new PolygonShape2(TerrainCell.toFloatArray(polygon));


            float expand = -5;

            shape.offsetShape(expand);


            int size = polygon.getNumVertices();


            Array<Vector2> uvCoords = new Array<Vector2>();


            int counter = 0;
            for (int index = 0; index < size; ++index)
            {
                if (index >= 0)
                {


                    Vec2D vi = polygon.getVertex(index);
                    Vec2D inner = shape.getVertex(index);


                    Vector2 point = new Vector2(vi.x, vi.y);
                    Vector2 point2 = new Vector2(inner.x, inner.y);

                    vertices.add(point);
                    vertices.add(point2);

                    // alternate the u coordinate between consecutive segments
                    if (counter == 0)
                    {
                        counter = 1;
                    }
                    else
                    {
                        counter = 0;
                    }

                    // The first pair gets u = 0, the next u = 1, and so on; v is 1 on the outer
                    // edge and 0 on the inset edge. For five vertices u runs 0,1,0,1,0, and the
                    // closing pair below gets 1.
                    if (counter != 0)
                    {
                        uvCoords.add(new Vector2(0, 1));
                        uvCoords.add(new Vector2(0, 0));
                    }
                    else
                    {
                        uvCoords.add(new Vector2(1, 1));
                        uvCoords.add(new Vector2(1, 0));
                    }


                }
            }


            // Repeating vertex 0 and its inset partner closes the strip into a ring.
            vertices.add(new Vector2(polygon.vertices.get(0).x, polygon.vertices.get(0).y));
            vertices.add(new Vector2(shape.vertices.get(0).x, shape.vertices.get(0).y));

            uvCoords.add(new Vector2(1, 1));
            uvCoords.add(new Vector2(1, 0));

            // Four floats per strip vertex (x, y, u, v), matching the two attributes below. Five
            // outline vertices give 12 strip vertices and 48 floats.
            float[] combined = new float[(vertices.size) * 4];
            int offset = 0;
            counter = 0;

            for (Vector2 vi : vertices)
            {


                combined[offset + 0] = vi.x;
                combined[offset + 1] = vi.y;


                combined[offset + 2] = uvCoords.get(counter).x;
                combined[offset + 3] = uvCoords.get(counter).y;


                offset += 4;

                counter++;

            }


            if (outlineMesh != null)
            {
                outlineMesh.dispose();
                outlineMesh = null;
            }


            // The attribute names must match TileLayer's outline shader: a_position, plus the
            // first texture coordinate set. There is no index buffer; the vertices are drawn in
            // order as a triangle strip.
            outlineMesh = new Mesh(false, vertices.size, 0,
                    new VertexAttribute(Usage.Position, 2, "a_position"),
                    VertexAttribute.TexCoords(0)
            );


            outlineMesh.setVertices(combined);

        }
    }

    /**
     * Adds one edge fixture per consecutive pair of x,y points, converting each coordinate with
     * stage.convertToBox. Three points (6 floats) give the edges p0-p1, p1-p2 and p2-p0. Each
     * EdgeShape is disposed right after createFixture, because Box2D copies the shape into the
     * fixture.
     */
    static private void createEdges(float[] vertices, Body body, DestructibleStage stage)
    {

        int len = vertices.length;
        if (len < 6)
            throw new IllegalArgumentException("vertices must contain at least 3 points.");
        if (len % 2 != 0) throw new IllegalArgumentException("vertices must have an even number count.");
        float lastX = vertices[0];
        float lastY = vertices[1];

        for (int i = 0; i < len; i += 2)
        {
            float x = vertices[i];
            float y = vertices[i + 1];

            float x2;
            float y2;
            // the last edge closes the loop back to the first point
            if (i + 2 >= len)
            {
                x2 = lastX;
                y2 = lastY;
            }
            else
            {
                x2 = vertices[i + 2];
                y2 = vertices[i + 3];
            }

            EdgeShape edge = new EdgeShape();
            edge.set(stage.convertToBox(x), stage.convertToBox(y), stage.convertToBox(x2), stage.convertToBox(y2));

            body.createFixture(edge, 1);

            edge.dispose();
        }
    }


    /**
     * Order: the object is returned to the pool first, then its bodies, outline mesh and sprite
     * are freed. Nulling outlineMesh makes renderOutline skip this piece afterwards.
     */
    public void release(DestructibleStage stage)
    {

        if (released == false)
        {
            stage.mPoolDestructiblePolygon.freePolygon(this);


            for (Body b : bodies)
            {

                stage.box2dworld.removeBody(stage, b, false, false);

            }
            bodies.clear();


            if (outlineMesh != null)
            {
                try
                {
                    outlineMesh.dispose();
                    outlineMesh = null;
                }
                catch (Exception e)
                {
                }
            }

            released = true;

            if (sprite != null)
            {
                sprite.dispose();
                sprite = null;
            }


            disposedCount++;

        }

    }


}
