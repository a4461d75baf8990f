/*
 * Pools TerrainPolygon instances and records in liveItems which ones are currently handed out. The
 * inherited obtain, free and freeAll are overridden so every path keeps liveItems in step with the
 * pool.
 */
package axl.editor.terrain;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class TerrainPolygonPool extends Pool<TerrainPolygon>
{

    /**
     * Polygons currently handed out, removed by identity. getLiveItems returns this array itself,
     * not a copy.
     */
    Array<TerrainPolygon> liveItems;


    public TerrainPolygonPool()
    {
        super();
        liveItems = new Array<TerrainPolygon>();
    }


    @Override
    protected TerrainPolygon newObject()
    {
        return new TerrainPolygon();
    }

    @Override
    public TerrainPolygon obtain()
    {
        return obtainPolygon();
    }

    public TerrainPolygon obtainPolygon()
    {

        TerrainPolygon obj = super.obtain();
        liveItems.add(obj);
        return obj;
    }

    @Override
    public void free(TerrainPolygon object)
    {
        freePolygon(object);
    }

    public Array<TerrainPolygon> getLiveItems()
    {
        return liveItems;
    }

    public void freePolygon(TerrainPolygon object)
    {

        super.free(object);
        liveItems.removeValue(object, true);
    }

    @Override
    public void freeAll(Array<TerrainPolygon> objects)
    {
        super.freeAll(objects);
        liveItems.removeAll(objects, true);

    }


}
