/*
 * Holds one grid cell of a destructible terrain layer and rebuilds the polygons covering its
 * square whenever a brush or structure outline is applied to it. The constructor records the
 * cell's corner points and box, builds a fixture definition from the owner's physics component
 * and, for non-inverted layers, seeds one polygon from the square. cut rejects shapes that miss
 * the cell, optionally grows the outline, writes it into the shared PolygonBuilder in world
 * coordinates and hands it to applyCut. applyCut then merges the shape in through unionCut or
 * subtracts it from each overlapping polygon, depending on the global cut mode. The static helpers
 * convert between flat x,y float pairs, Vector2 lists and clipper polygons.
 */
package axl.editor.terrain;

import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.enums.CUT_MODE;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.polygon.clip.ClipPolygon;
import com.polygon.clip.PolygonBuilder;
import com.polygon.clip.PolygonClipper;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import toxi.geom.Line2D;

public final class TerrainCell
{
	
	/**
	 * Recomputed at the end of every cut that passes the bound test, as the sum of the body counts
	 * of all current polygons.
	 */
	private int bodyCount;
	
	/**
	 * Replaced by the constructor's points; cut's union test reads index 0 as the minimum corner,
	 * index 1 for the maximum x and index 2 for the maximum y, so the point order matters.
	 */
	public Array<Vector2> bounds = new Array<Vector2>();
	/**
	 * Scratch list for applyCut, cleared before each clipped piece is read.
	 */
	Array<Vector2> tempVertices = new Array<Vector2>();
	/**
	 * newPolygons and keptPolygons are cleared at the start of applyCut and together become the
	 * new polygons list at its end, kept ones first.
	 */
	final Array<TerrainPolygon> newPolygons = new Array<TerrainPolygon>();
	public final Array<TerrainPolygon> polygons = new Array<TerrainPolygon>();
	private Array<TerrainPolygon> keptPolygons = new Array<TerrainPolygon>(); 
	
	/**
	 * Accumulates clip vertices that fall inside boundingBox, only on cuts made with keepOriginal;
	 * duplicates are filtered by value equality.
	 */
	public Array<Vector2> cutVertices = new Array<Vector2>();
	
	/**
	 * Starts false for inverted layers; unionCut sets it whenever it adds a polygon, and nothing
	 * here clears it.
	 */
	public boolean dirty = true;
	PolygonShape2 shape = new PolygonShape2();
	
	public List<Line2D> outlineLines = new ArrayList<Line2D>();
	
	/**
	 * Refilled by fillPolygon on every cut and passed on to applyCut and unionCut, so it holds the
	 * latest clip shape in world coordinates.
	 */
	PolygonBuilder clipper = new PolygonBuilder();
	public BodyDef bodyDef = new BodyDef();
	public final int row;
	public final int column;
	int tileIndex;
	Texture texture;
	public TileLayer layer;
	public FixtureDef fixtureDef;
	/**
	 * Stays null, like fixtureDef, when the owner has no physics component, because the
	 * constructor returns before setting it.
	 */
	public Rectangle boundingBox;
	
	public TerrainCell(final DestructibleStage stage,final World box2dworld, int tileIndex,
			final Array<Vector2> points, final ComponentDefinitionAdapter material,
			int x, int y, final TileLayer layer, final boolean keepOriginal)
	{
		super();
		dirty = true;
		if (layer.inverted) dirty = false;
		this.row = y;
		this.column = x;
		this.tileIndex = tileIndex;
		this.bounds = points;
		// Falls back to the material registered under EditorSettings.defaultMaterial when none is
		// given; its texture is stored for the cell.
		final ComponentDefinitionAdapter hardcodeMaterial = (material==null ? DefinitionProject.mMaterialInstances.get(EditorSettings.defaultMaterial) : material);
		this.texture = hardcodeMaterial.getTexture().getTextureInstance();
		this.layer = layer;
		
		final ComponentPhysics physicsData = (ComponentPhysics) layer.destructible.getOwner().mExplosionSaveable.findComponent(ComponentPhysics.class);
		if (physicsData == null) return;
		this.fixtureDef = physicsData.mDefinitionMaterialPhysics.createFixtureDef(physicsData.mDefinitionBodyPhysics, stage);
		// Anchored at the first point with the fixed cell size, so point 0 is taken as the
		// lower-left corner.
		boundingBox = new Rectangle(points.get(0).x, points.get(0).y,
				TileLayer.cellWidth, TileLayer.cellHeight);
		// inverted layers start empty and are filled by union cuts
		if (!this.layer.inverted)
		{
			// The seed polygon comes from the stage pool and is built from the cell's own square
			// with zero offsets.
			TerrainPolygon t= stage.mPoolDestructiblePolygon.obtain();
			t.build(stage, this, tileIndex, hardcodeMaterial, points, true, 0, 0, keepOriginal);
			this.polygons.add(t);
		}
	}
	
	
	public final void cut(final DestructibleStage stage,final World box2dworld, final 
			  float offsetX,  final float offsetY, final float scaleX,
			  final float scaleY, final _BrushItem clip, 
			 final ExplosionSaveable structure, TerrainCell c,
			 final boolean updateClipVertices,
			 final boolean normalCut, 
			 final Rectangle destBoundingRect,
			 float clipRadius)
	{
		boolean boundFlag = false;
		// Cheap rejection: a destination rectangle that does not touch this cell leaves it
		// unchanged and skips the body recount.
		if (!destBoundingRect.overlaps(this.boundingBox))
		{
			return;
		}
		float[] clipVertices;
		// Flat x,y pairs come from the structure's geometry outline when a structure is given,
		// otherwise from the brush.
		if (structure != null)
		{
			final ComponentGeometry clipSpriteGeometry = (ComponentGeometry)structure.findComponent(ComponentGeometry.class);
			clipVertices = clipSpriteGeometry.getVerticesOutline();
		}
		else clipVertices = clip.getPoints();
		if (updateClipVertices)
		{
			 // grow the outline slightly outwards, whatever its winding
			 final PolygonShape2 clipper = new PolygonShape2(clipVertices);
			 // The 0.001 keeps the offset non-zero at radius 0; for example a radius of 0.5
			 // offsets by 0.501 with the sign of the area.
			 clipper.offsetShape((1f*Math.signum(clipper.getArea())*(0.001f+clipRadius)));
			 clipVertices=toFloatArray(clipper);
		}
		
		if (ProjectManager.isProjectReady()) System.out.println("Terrain: trying to cut ColRow["+column+
				","+row+"] in layer:"+layer);
		
		if (EditorSettings.cutMode ==CUT_MODE.UNION)
		{
			// a union only applies if some clip vertex lies inside this cell
			for (int j=0; j < clipVertices.length; j+=2)
			{
				// Same transform as fillPolygon: scale 2, offset 10 maps vertex (3,4) to (16,18),
				// which counts if the cell spans 0..32 on both axes.
				final float clip_x = (scaleX*clipVertices[j]+offsetX);
				final float clip_y = (scaleY*clipVertices[j+1]+offsetY);	
				boolean bothAxisContained = (clip_x >= bounds.get(0).x)&&(clip_x <= bounds.get(1).x)
				&&(clip_y >= bounds.get(0).y)&&(clip_y <= bounds.get(2).y);
				boundFlag = boundFlag || bothAxisContained;
			}
		}
		else
		{
			{
				boundFlag =true;
				// Outside union mode, a plain cut that does not grow the outline leaves inverted
				// layers alone.
				if (normalCut && !updateClipVertices &&layer.inverted)
				{
					boundFlag = false;
				}
			}
		}
		if (!boundFlag)
		{
			if (ProjectManager.isProjectReady()) System.out.println("Terrain: FAILURE cutting ColRow["+column+
					","+row+"] in layer:"+layer);
			return ;
		}
		
		// Writes into the clipper field; the grown PolygonShape2 above was only a local inside the
		// if block.
		fillPolygon(stage, clipVertices, offsetX, offsetY, scaleX, scaleY, clipper);
		if (ClippedApplication.pureMode) System.out.println("CUT TERRAIN");
		// updateClipVertices is passed on as keepOriginal.
		applyCut(this.clipper, box2dworld, offsetX, offsetY, stage, updateClipVertices, c, destBoundingRect);
		
		bodyCount =0;
		for (final TerrainPolygon pol : polygons)
		{
			bodyCount += pol.bodies.size();
		}
	}
	
	
	public final void applyCut(PolygonBuilder clipper,final World world, 
			final float offsetX, final float offsetY, final DestructibleStage stage, 
			final boolean keepOriginal, 
			final TerrainCell cutOwner, final Rectangle destBoundingRect)
	{
		// All three working lists are reset so pieces from an earlier cut cannot leak into this
		// one.
		newPolygons.clear();
		tempVertices.clear();
		keptPolygons.clear();
		if (ClippedApplication.pureMode) System.out.println("Terrain: success cutting ColRow["+column+
				","+row+"] in layer:"+layer);
		// UNION merges and then returns at the mode check below; DIFFERENCE falls through to the
		// subtraction loop; any other mode returns without changes.
		switch (EditorSettings.cutMode)
		{
		case DIFFERENCE: break;
		case UNION:
				unionCut(stage, offsetX, offsetY, keepOriginal, this.clipper);

				break;
			default:
				break;
		}
		
		// the rest carves the clip shape out of the existing polygons
		if (EditorSettings.cutMode !=CUT_MODE.DIFFERENCE) return;
		
		int destructiblePolygonIndex = 0;
		int countPolygons;
		
		for (TerrainPolygon destructiblePolygon: polygons)
		{
			// Polygons whose bounds miss the cut rectangle survive untouched and are counted in
			// the layer's ignored statistic.
			if (!destructiblePolygon.bounds.overlaps(destBoundingRect))
			{
				keptPolygons.add(destructiblePolygon);
				TileLayer.ignoredCount++;
				if (ClippedApplication.pureMode) System.out.println("---------DestructiblePolygon NOT overlaps Cut vertices");
				continue;
			}
				if (keepOriginal)
				{
					// Clip vertices are recorded once per overlapping polygon; addCutVertices
					// drops the repeats.
					addCutVertices(toVertexArray(clipper));
				}
				// The result may hold zero, one or several pieces.
				final ClipPolygon cutted = PolygonClipper.clip(toPolygon(stage,destructiblePolygon.points), clipper,stage);
				stage.sRealCutsDone++;

				countPolygons = cutted.getPolygonCount();

				TileLayer.clipCount++;
				// The pending count goes to the owning cell's layer, which may differ from this
				// cell's layer.
				cutOwner.layer.pendingCount++;
				
				int added =0;
				
				if (countPolygons > 0)
				{
					for (int i = 0; i < countPolygons; i++)
					{
						tempVertices.clear();
						final ClipPolygon polygon2 = cutted.getPolygon(i);
						final int countVertices = polygon2.getVertexCount();
						if (countVertices <=0)  continue;
						// drop pieces that are too small to keep
						if (!(polygon2.getArea() > 2.05f)) continue;
						
						for (int j = 0; j < countVertices; j++)
						{
							final float x = (float)polygon2.getX(j);
							final float y = (float)polygon2.getY(j);
							tempVertices.add(new Vector2(x,y));
						}
						final TerrainPolygon dp = stage.mPoolDestructiblePolygon.obtain();
						dp.build(stage, this, tileIndex, layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(), tempVertices, false, 
								offsetX, offsetY, keepOriginal);

						// Degenerate builds go straight back to the pool rather than into
						// newPolygons.
						if (!dp.degenerate)
						{
							newPolygons.add(dp);
							added++;
							TileLayer.recreatedCount++;
						}
						else
						{
							dp.release(stage);
						}
					}
					if (ClippedApplication.pureMode)
					{
						System.out.println("Terrain: DestructiblePolygonIndex="+destructiblePolygonIndex+",countPolygons="
					+countPolygons+", added :"+added);
					}
					// Advances only for polygons whose clip produced at least one piece, so the
					// logged index skips empty results.
					destructiblePolygonIndex++;
				}
		}
		
		// Every clipped polygon is released, including one that produced no surviving piece, so a
		// fully covered polygon disappears; membership is checked by identity.
		for (final TerrainPolygon d : polygons)
		{
			if (!keptPolygons.contains(d, true))
			{
				d.release(stage);
			}
		}
		polygons.clear();
		
		polygons.addAll(keptPolygons);
		polygons.addAll(newPolygons);
	}
	
	public final void unionCut(final DestructibleStage stage, final float offsetX, final float offsetY,
			final boolean keepOriginal,final PolygonBuilder clipper)
	{
		// The clip vertices are read once and reused for both branches.
		final Array<Vector2> vectors = toVertexArray(clipper);
		// An empty cell, as on an inverted layer, takes the clip shape itself as its first
		// polygon.
		if (this.polygons.size == 0)
		{
			final TerrainPolygon dp = stage.mPoolDestructiblePolygon.obtain();
			dp.build(stage, this, tileIndex,layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(), vectors, false, offsetX, offsetY, keepOriginal);
			
			if (!dp.degenerate)
			{
				this.polygons.add(dp);
				this.dirty=true;
				
				if (!layer.visibleTiles.contains(this))
				{
					layer.visibleTiles.add(this);
				}
			}
			else
			{
				dp.release(stage);
			}
			// The cell is registered as visible even when the built polygon was degenerate and
			// released.
			if (!layer.visibleTiles.contains(this))
			{
				layer.visibleTiles.add(this);
			}
		}
		else
		{
			// merge the clip shape with every existing polygon, then rebuild them all
			PolygonBuilder union = new PolygonBuilder();
			// The union starts from the clip shape and folds in each existing polygon in turn.
			union.append(toPolygon(stage, vectors));
			for(final TerrainPolygon dp: polygons)
			{
				union= (PolygonBuilder) PolygonClipper.union(union, toPolygon(stage,dp.points), stage);  
			}
			final int polySize = union.getPolygonCount();
			{
				// If the union yields no polygon, the existing polygons are kept as they were.
				if (polySize > 0)
				{
					// Old polygons return to the pool before the merged result is rebuilt piece by
					// piece.
					for (final TerrainPolygon dp: this.polygons)
					{
						dp.release(stage);
					}
					this.polygons.clear();
					for (int i=0; i < polySize; i++)
					{
						final ClipPolygon polygon = union.getPolygon(i);
						// A fresh list per piece, separate from the tempVertices field.
						final Array<Vector2> tempVertices = new Array<Vector2>();
						final int cv = polygon.getVertexCount(); 
						for (int j = 0; j < cv; j++)
						{
							final float x = (float)polygon.getX(j);
							final float y = (float)polygon.getY(j);
							tempVertices.add(new Vector2(x,y));
						}
						
						final TerrainPolygon dp = stage.mPoolDestructiblePolygon.obtain();
						dp.build(stage, this, tileIndex, layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(), tempVertices, false, offsetX, offsetY, keepOriginal);
						
						if (!dp.degenerate)
						{
							this.polygons.add(dp);
							this.dirty = true;
						}
						else
						{
							dp.release(stage);
						}
					}
				}
			}
			
			if (!this.layer.visibleTiles.contains(this))
			{
				this.layer.visibleTiles.add(this);
			}
		}
	}
	
	/**
	 * Vertices that are already present or lie outside boundingBox are skipped.
	 */
	private void addCutVertices(final Array<Vector2> vertices) {
		Vector2 vertex;
		for (Vector2 v: vertices)
		{
			vertex=v;
			if (!cutVertices.contains(vertex,false) && boundingBox.contains(vertex))
			{
				cutVertices.add(vertex);
			}
		}
	}
	

	/**
	 * Interleaves coordinates into an array of twice the length: (1,2),(3,4) becomes [1,2,3,4].
	 */
	public  static float[] toFloatArray(final Vector2[] verticesWorld)
	{
		int i=0;
		final float[] result = new float[verticesWorld.length*2];
		for (final Vector2 vec : verticesWorld)
		{
			result[i] = vec.x;
			result[i+1] = vec.y;
			i+=2;
		}
		return result;
	}
	
	public  static float[] toFloatArray(final Array<Vector2> verticesWorld)
	{
		int i=0;
		final float[] result = new float[verticesWorld.size*2];
		for (final Vector2 vec : verticesWorld)
		{
			result[i] = vec.x;
			result[i+1] = vec.y;
			i+=2;
		}
		return result;
	}	
	

	/**
	 * Same interleaving, read from a toxi polygon's vertex list.
	 */
	public static float[]  toFloatArray(final toxi.geom.Polygon2D polygon)
	{
		int i = 0;
		final float[] result = new float[polygon.vertices.size()*2];
		toxi.geom.Vec2D point;
		for (final Iterator<toxi.geom.Vec2D> it= polygon.vertices.iterator(); it.hasNext();)
		{
			point = it.next();
			result[i] = point.x;
			result[i+1] = point.y;
			i+=2;
		}
		return result;
	}

	/**
	 * Shifts every vertex while flattening: vertex (1,2) with offsets (5,5) becomes [6,7].
	 */
	public static float[] offsetToFloatArray(PolygonShape2 polygon, 
			float offsetX, float offsetY)
	{
		int i = 0;
		final float[] result = new float[polygon.vertices.size()*2];
		toxi.geom.Vec2D point;
		for (final Iterator<toxi.geom.Vec2D> it= polygon.vertices.iterator(); it.hasNext();)
		{
			point = it.next();
			result[i] = point.x+ offsetX;
			result[i+1] = point.y+ offsetY;
			i+=2;
		}
		return result;
	}
	
	/**
	 * Reads the builder's vertices back as Vector2 values in index order.
	 */
	private static Array<Vector2> toVertexArray(final PolygonBuilder clipper)
	{
			final Array<Vector2> result = new Array<Vector2>();
			final int countVertices = clipper.getVertexCount();
			for (int i = 0; i < countVertices; i++)
			{
				result.add( new Vector2((float)clipper.getX(i), (float)clipper.getY(i)));
			}
			return result ;
	}	
	
	/**
	 * Clears the builder and adds each pair transformed as scale*value+offset; a trailing odd
	 * value is ignored because of the length/2 bound.
	 */
	private static void fillPolygon(final DestructibleStage stage, final float[] clipVertices,
			final float offsetX, final float offsetY, final float scaleX, final float scaleY,
			final PolygonBuilder clipper) {
		int i = 0;
		clipper.clear();
		for (int j = 0; j < clipVertices.length/2; j++)
		{
			clipper.addVertex(scaleX*clipVertices[i]+offsetX ,
					scaleY*clipVertices[i+1]+offsetY,stage);
			i+=2;
		}
	}
	
	/**
	 * Copies the pairs unchanged; like fillPolygon, it ignores a trailing odd value.
	 */
	public static PolygonBuilder toPolygon(final DestructibleStage stage, final float[] clipVertices)
	{
		int i = 0;
		final PolygonBuilder result = new PolygonBuilder();
		for (int j = 0; j < clipVertices.length/2; j++)
		{
			result.addVertex(clipVertices[i],
					clipVertices[i+1],stage);
			i+=2;
		}
		return result;
	}
	

	/**
	 * Builds a clipper polygon from the points as given, with no transform.
	 */
	private static PolygonBuilder toPolygon(final DestructibleStage stage,final Array<Vector2> points)
	{
		final PolygonBuilder result = new PolygonBuilder();
		for (final Vector2 point:points)
		{
			result.addVertex(point.x, point.y,stage);
		}
		return result;
	}
	
	/**
	 * Same interleaving as the Array overload of toFloatArray.
	 */
	public static float[] toFloatArray2(Array<Vector2> verticesWorld2) {
		int i=0;
		float[] result = new float[verticesWorld2.size*2];
		for (Vector2 vec : verticesWorld2)
		{
			result[i] = vec.x;
			result[i+1] = vec.y;
			i+=2;
		}
		return result;
	}

	/**
	 * Expects an even-length array; [1,2] with offsets (5,5) gives one vertex (6,7).
	 */
	public static Array<Vector2> offsetVertices(float[] vertFloat,
			float offsetX, float offsetY) {
		Array<Vector2> result = new Array<Vector2>();
		for (int i = 0; i < vertFloat.length; i+=2)
		{
			result.add(new Vector2(vertFloat[i]+offsetX,vertFloat[i+1]+offsetY));
		}
		return result;
	}

	/**
	 * Builds a plain Vector2 array from the pairs through offsetVertices with a zero shift.
	 */
	public static Vector2[] toVector2Array(float[] verticesF, float offsetX,
			float offsetY) {
		return offsetVertices(verticesF, 0, 0).toArray(Vector2.class);
	}
}
