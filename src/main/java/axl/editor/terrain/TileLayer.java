/*
 * Splits one destructible layer into a fixed grid of TerrainCell tiles and routes cuts to them.
 * rebuildTiles releases all existing polygons, recomputes the cell size and lays out tileRows by
 * tileColumns rectangles centred on the origin. clip and cutShape need it to have run first: with
 * no tiles, clip returns -1 and cutShape does nothing. clip finds the tile under the cut point,
 * builds a bounding rectangle for the cut shape and hands it to tiles according to
 * EditorSettings.cutMode. renderOutline draws the outline strips of visibleTiles with the layer's
 * own shader, which dispose frees.
 */
package axl.editor.terrain;

import axl.box2d.PhysicsWorld;
import axl.components.ComponentCut;
import axl.components.ComponentDestructible;
import axl.components.ComponentGeometry;
import game.core.ClippedApplication;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.polygon.clip.PolygonBuilder;
import com.polygon.clip.BoundingBox;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class TileLayer
{

    /**
     * The grid size is static, so every layer shares it. Tiles are row-major: index = row *
     * tileColumns + column.
     */
    static public int tileRows = 10;
    static public int tileColumns = 8;


    /**
     * clip resets these counters at its start, cutShape resets clipCount, and clip prints them
     * only in pure mode.
     */
    public static int ignoredCount = 0;
    static public int clipCount = 0;
    static public int recreatedCount = 0;


    /**
     * Static, so setSizes on any layer overwrites the cell size used by all layers. Example: an
     * 800 by 1000 layer with 8 columns and 10 rows gives 100 by 100 cells.
     */
    public static float cellHeight;
    public static float cellWidth;


    public int hitCount = 0;

    public int cutCount = 0;
    public int unionCount = 0;


    public int index = 0;
    public float width, height;


    public ArrayList<Pixmap> pixmaps = new ArrayList<Pixmap>();

    /**
     * tiles holds every cell in row-major order; visibleTiles lists the cells renderOutline draws.
     */
    public ArrayList<TerrainCell> tiles;
    public ArrayList<TerrainCell> visibleTiles;
    public ArrayList<TerrainCell> spareTiles;


    /**
     * Reused by each clip call to hold the bounding rectangle of the cut, which is passed to the
     * cells.
     */
    private Rectangle clipBounds = new Rectangle();


    public int pendingCount = 0;

    public final ComponentDestructible destructible;

    public final boolean inverted;


    private ShaderProgram outlineShader;


    /**
     * Needs a live GL context, because the shader is compiled here; a compile failure throws
     * IllegalStateException with the shader log. No tiles exist until rebuildTiles runs.
     */
    public TileLayer(float maxWidth, float maxHeight, ComponentDestructible destruc, boolean inverted, int index)
    {

        tiles = new ArrayList<TerrainCell>();
        visibleTiles = new ArrayList<TerrainCell>();
        spareTiles = new ArrayList<TerrainCell>();


        this.destructible = destruc;

        setSizes(maxWidth, maxHeight);

        this.inverted = inverted;
        this.index = index;


        // textured shader used to draw the outline strips
        outlineShader = new ShaderProgram("attribute vec4 a_position;    \t\t\t\t\t\t\t\t\n" + "attribute vec2 a_texCoord0;\t \t\t\t\t\t\t\t\t\n" + "uniform mat4 u_projectionViewMatrix;     \t\t\t\t\t\t\t\t\n" + "varying vec2 v_texCoords;     \t\t\t\t\t\t\t\t\n" + "void main()                   \t\t\t\t\t\t\t\t\n" + "{                             \t\t\t\t\t\t\t\t\n" + "   v_texCoords = a_texCoord0;\t\n" + "   gl_Position = u_projectionViewMatrix*a_position;  \t\t\t\t\t\n" + "}                             \t\t\t\t\t\t\t\t\n", "#ifdef GL_ES                \n" + "precision mediump float;    \n" + "#endif                      \n" + "varying vec2 v_texCoords;   \n" + "uniform sampler2D u_texture;\n" + "void main()                 \n" + "{                           \n" + "  gl_FragColor = texture2D(u_texture, v_texCoords);    \n" + "}");


        if (!outlineShader.isCompiled())
        {
            throw new IllegalStateException(outlineShader.getLog());
        }


    }

    private void setSizes(float maxWidth, float maxHeight)
    {

        System.out.println("setSizes:" + maxWidth + " x " + maxHeight + " " + this);

        width = maxWidth;
        height = maxHeight;

        cellWidth = maxWidth / tileColumns;
        cellHeight = maxHeight / tileRows;


    }

    /**
     * Every existing polygon must have a sprite, because the first loop sets each sprite's texture
     * to the current material texture before the polygons are released.
     */
    public void rebuildTiles(DestructibleStage stage, boolean fromLoader)
    {


        for (TerrainCell tri : tiles)
        {
            for (TerrainPolygon p : tri.polygons)
            {
                p.sprite.getRegion().setTexture(destructible.mDefinitionRenderOptionsLayer.getMaterial().getTexture().getTextureInstance());
            }
        }


        System.out.println("restarting - layer from loader(" + fromLoader + ")" + "size:" + destructible.layerWidth + " x " + destructible.layerHeight);
        // The cell size comes from the destructible's current layer size, not from the constructor
        // arguments.
        setSizes(destructible.layerWidth, destructible.layerHeight);


        // Each polygon returns itself to the pool and removes its bodies in release, and then the
        // cells are dropped.
        for (TerrainCell tri : tiles)
        {
            for (TerrainPolygon pol : tri.polygons)
            {
                PhysicsWorld box2dworld = stage.box2dworld;

                pol.release(stage);

            }
            tri.polygons.clear();

        }
        tiles.clear();
        visibleTiles.clear();


        float x = 0, y = 0;


        // The offset centres the grid on the origin. For an 800 by 1000 layer, the first tile
        // spans (-400,-500) to (-300,-400).
        Vector2 offset = new Vector2(-destructible.layerWidth / 2, -destructible.layerHeight / 2);


        for (int row = 0; row < tileRows; row++)
        {
            for (int column = 0; column < tileColumns; column++)
            {

                // Create vertices for polygon shape
                Array<Vector2> vertices = new Array<Vector2>();
                // Corners are added as bottom-left, bottom-right, top-right, top-left. clip reads
                // a tile's bounds entries 0, 1 and 2 as the lower-left corner, the right edge and
                // the top edge.
                vertices.add(new Vector2(x, y).add(offset));
                vertices.add(new Vector2(x + cellWidth, y).add(offset));
                vertices.add(new Vector2(x + cellWidth, y + cellHeight).add(offset));
                vertices.add(new Vector2(x, y + cellHeight).add(offset));


                // The third argument is tiles.size() before the add, which is the tile's position
                // in the list. clip finds neighbours with tiles.get(tri.tileIndex ± n), so it
                // relies on the two matching.
                tiles.add(new TerrainCell(stage, stage.getWorld(), tiles.size(), vertices, destructible.mDefinitionRenderOptionsLayer.getMaterial(), column, row, this, fromLoader));
                x += cellWidth;
                // x goes back to the left edge after the last column, and y advances once per row.
                if (column == tileColumns - 1)
                {
                    x = 0;
                }
            }
            y = y + cellHeight;


        }

        // This method leaves visibleTiles empty for inverted layers.
        if (!inverted)
        {
            visibleTiles.addAll(tiles);
        }

    }


    /**
     * Returns the index of the tile containing (x, y), or -1 when no tile contains it or no cut
     * shape is available. The cut shape is given as x,y offsets from (x, y). It comes from the
     * explosion's geometry vertices when applyBrush is false, and from the brush points otherwise.
     */
    public int clip(World world, float x, float y, float width, float height, final _BrushItem brushItem, final ExplosionSaveable explosion, boolean forceRebuild, final DestructibleStage stage, final ComponentCut componentCut, boolean applyBrush)
    {


        float cutPadding = 0;
        if (componentCut != null)
        {
            cutPadding = componentCut.mCutPadding;
        }

        clipCount = 0;
        pendingCount = 0;
        recreatedCount = 0;
        ignoredCount = 0;


        float[] vRegion = null;


        // find the tile that contains the cut position, -1 if none
        Iterator<TerrainCell> inter = tiles.iterator();
        int index = 0;
        while (true)
        {
            if (!inter.hasNext())
            {
                index = -1;
                break;
            }
            TerrainCell tile = inter.next();

            // Left and bottom edges are inclusive, right and top edges exclusive. A point on a
            // shared edge therefore belongs to only one tile: the one to its right or above.
            if (x >= tile.bounds.get(0).x && tile.bounds.get(1).x > x && y >= tile.bounds.get(0).y && y < tile.bounds.get(2).y)
            {

                break;

            }
            index++;
        }


        if (index >= 0)
        {

            int totalTiles = tiles.size();


            if (!applyBrush)
            {
                ComponentGeometry comp = (ComponentGeometry) explosion.findComponent(ComponentGeometry.class);
                if (comp != null)
                {
                    vRegion = comp.getVertices();
                }

            }
            else
            {

                vRegion = brushItem.getPoints();

            }


            // With no geometry component or no brush points, nothing is cut, and -1 is returned
            // even though a tile was found.
            if (vRegion == null)
            {
                return -1;
            }

            // The bounds start at the cut point, so the rectangle contains it even if every offset
            // points away from it.
            float maxX;
            maxX = x;
            float maxY;
            maxY = y;


            float minX;
            minX = x;
            float minY;
            minY = y;

            // Example: x=10, y=20 with offsets (-5,0), (5,0), (0,8) gives min (5,20) and max
            // (15,28). With padding 2 the rectangle starts at (3,18) and is 14 by 12.
            for (int i = 0; i < vRegion.length; i += 2)
            {


                float finalX = vRegion[i] + x;
                float finalY = vRegion[i + 1] + y;

                if (finalX > maxX)
                {
                    maxX = finalX;
                }
                if (finalX < minX)
                {
                    minX = finalX;
                }
                if (finalY > maxY)
                {
                    maxY = finalY;
                }
                if (finalY < minY)
                {
                    minY = finalY;
                }
            }


            if (cutPadding != 0)
            {
                clipBounds.set(minX - componentCut.mCutPadding, minY - componentCut.mCutPadding,
                        componentCut.mCutPadding * 2 + (maxX - minX),
                        componentCut.mCutPadding * 2 + (maxY - minY)

                );
            }
            else
            {
                clipBounds.set(minX, minY, maxX - minX, maxY - minY);
            }


            for (TerrainCell tri : tiles)
            {


                // Only DIFFERENCE and UNION are handled; any other cut mode leaves every tile
                // unchanged.
                switch (EditorSettings.cutMode)
                {

                    case DIFFERENCE:
                    {
                        if (applyBrush)
                        {
                            // a brush only touches the tile under it and its eight neighbours
                            if (tri.tileIndex == index)
                            {

                                // Only a dirty centre tile triggers cuts. The centre and each
                                // existing neighbour are cut, with the centre tile passed as the
                                // source. With 8 columns, centre 9 (row 1, column 1) cuts 9, then
                                // 8, 10, 17, 1, 18, 2, 16 and 0.
                                if (tri.dirty)
                                {
                                    tri.cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);


                                    // Left and right neighbours check the column; up, down and
                                    // diagonal neighbours are bounded by the index range 0 to
                                    // totalTiles.
                                    if (tri.column - 1 >= 0)
                                    {
                                        tiles.get(tri.tileIndex - 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.column + 1 < tileColumns)
                                    {
                                        tiles.get(tri.tileIndex + 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.tileIndex + tileColumns < totalTiles)
                                    {
                                        tiles.get(tri.tileIndex + tileColumns).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.tileIndex - tileColumns >= 0)
                                    {
                                        tiles.get(tri.tileIndex - tileColumns).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }


                                    //diagonals
                                    if (tri.tileIndex + tileColumns + 1 < totalTiles)
                                    {
                                        tiles.get(tri.tileIndex + tileColumns + 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.tileIndex - tileColumns + 1 >= 0)
                                    {
                                        tiles.get(tri.tileIndex - tileColumns + 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.tileIndex + tileColumns - 1 < totalTiles)
                                    {
                                        tiles.get(tri.tileIndex + tileColumns - 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }
                                    if (tri.tileIndex - tileColumns - 1 >= 0)
                                    {
                                        tiles.get(tri.tileIndex - tileColumns - 1).cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);
                                    }

                                }

                            }
                        }

                        else
                        {
                            // For an explosion, every tile is cut with the same clipBounds.
                            tri.cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);

                        }

                        break;
                    }

                    case UNION:
                    {

                        // UNION cuts only the tile under the point and none of its neighbours.
                        if (tri.tileIndex == index)
                        {

                            System.out.println("UNION AT TILE ID=" + index);
                            tri.cut(stage, world, x, y, width, height, brushItem, explosion, tri, forceRebuild, applyBrush, clipBounds, cutPadding);

                        }


                        break;
                    }
                }


            }
        }

        if (ClippedApplication.pureMode)
        {
            System.out.println("clip executed, vertices:" + Arrays.toString(vRegion));
            System.out.println("done clip times:" + clipCount + "x, polygons recreated:" + recreatedCount + ", ignored (out of bounds) :" + ignoredCount);
        }
        return index;
    }


    /**
     * Cuts a circle of vCount points around (posX, posY) out of every tile and returns the
     * circle's flat x,y points. Only clipCount and pendingCount are reset; the other counters keep
     * their values.
     */
    public float[] cutShape(int vCount, float radius, float posX, float posY, World world, DestructibleStage stage, boolean createEdges)
    {


        clipCount = 0;
        pendingCount = 0;


        float[] shapeBuffer;
        shapeBuffer = GeneralUtils.circlePoints(vCount, new Vector2(posX, posY), radius);


        PolygonBuilder shape = TerrainCell.toPolygon(stage, shapeBuffer);
        BoundingBox bounds = shape.getBounds();


        // A pooled Rectangle that is set again before each tile from the shape's bounds, so every
        // tile starts from the same rectangle.
        Rectangle clipBounds = Pools.obtain(Rectangle.class);

        for (TerrainCell tri : tiles)
        {

            clipBounds.set((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());

            tri.applyCut(shape, world, posX, posY, stage, createEdges, tri, clipBounds);

        }


        return shapeBuffer;
    }


    /**
     * ClippedBatchStatus is reset on every call, even when nothing is drawn. Only polygons with an
     * outlineMesh are drawn; TerrainPolygon builds one only on inverted layers, for outlines of at
     * least five vertices.
     */
    public void renderOutline(Camera cam)
    {


        ClippedBatchStatus.reset();


        int tileCnt = visibleTiles.size();

        if (tileCnt > 0 && destructible.drawOutline)
        {

            if (outlineShader != null)
            {

                // Alpha blending lets the outline texture's transparency show through; it is
                // switched off again after the loop.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);


                outlineShader.begin();
                outlineShader.setUniformMatrix("u_projectionViewMatrix", cam.combined);
                // The sampler reads texture unit 0, and the outline material's texture is bound on
                // the active unit just below.
                outlineShader.setUniformi("u_texture", 0);


                destructible.mDefinitionRenderOptionsLayerOutline.getMaterial();
                destructible.mDefinitionRenderOptionsLayerOutline.getMaterial().getTexture().getTextureInstance().bind();


                for (int i = 0; i < tileCnt; i++)
                {

                    TerrainCell tri = visibleTiles.get(i);

                    int len = tri.polygons.size;
                    if (len > 0)
                    {

                        for (int j = 0; j < len; j++)
                        {
                            TerrainPolygon pol = tri.polygons.get(j);

                            if (pol.outlineMesh != null)
                            {


                                // Drawn as a triangle strip, matching the alternating outer and
                                // inset vertex order that createOutlineMesh writes.
                                pol.outlineMesh.render(outlineShader, GL20.GL_TRIANGLE_STRIP);
                            }


                        }

                    }


                }


                outlineShader.end();


                Gdx.gl.glDisable(GL20.GL_BLEND);

            }

        }

    }

    @Override
    public String toString()
    {
        return "Layer " + index + " " + (inverted ? "( inverted )" : "");
    }

    /**
     * Frees only the shader. Tiles and their polygons are released in rebuildTiles, not here.
     */
    public void dispose()
    {

        outlineShader.dispose();

    }


}
