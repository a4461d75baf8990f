package axl.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PolygonShape2 extends toxi.geom.Polygon2D {

	private toxi.geom.Vec2D origin = new toxi.geom.Vec2D (0, 0);
	List<toxi.geom.Vec2D> pointList = new ArrayList<toxi.geom.Vec2D>();

	/**
	 * offsetX is added to every even entry and offsetY to every odd entry. The array must have
	 * even length, or the last pair read goes out of bounds.
	 */
	public PolygonShape2(float[] vertexArray, float offsetX, float offsetY){
		for(int i = 0; i < vertexArray.length; i+=2)
			this.addVertex(vertexArray[i] + offsetX, vertexArray[i + 1] + offsetY);
	}

	public PolygonShape2(float[] vertexArray){
		for(int i = 0; i < vertexArray.length; i+=2)
			this.addVertex(vertexArray[i], vertexArray[i + 1]);
	}

	public PolygonShape2(){
	}

  /*****************************************************************************************
  * Moves every vertex that lies on one of the given obstacle points, using its neighbours
  * and the polygon's centroid; other vertices are kept
   ****************************************************************************************/
	public toxi.geom.Polygon2D offsetAroundObstacles (float adjustLen, float tolerance, Array<Vector2> obstaclesList) {
		toxi.geom.Vec2D centroid = new toxi.geom.Vec2D();
		// These are the sums of the polygon centroid formula, taken over consecutive vertex pairs
		// with the last vertex wrapping to the first. They are then scaled by 1 / (6 * getArea()).
		for (int i = 0, n = this.vertices.size(); i < n; i++) {
			toxi.geom.Vec2D v0 = this.vertices.get(i);
			toxi.geom.Vec2D v1 = this.vertices.get((i + 1) % n);
			float cross = v0.x * v1.y - v1.x * v0.y;
			centroid.x += (v0.x + v1.x) * cross;
			centroid.y += (v0.y + v1.y) * cross;
		}
		toxi.geom.Vec2D geometricCenter = centroid.scale(1.0f / (6.0f * getArea()));
		int size = this.vertices.size();
	  pointList.clear();
		// prev and next wrap around the ends. Example: with size 4, i = 0 uses prev 3 and next 1,
		// and i = 3 uses next 0.
		for(int i = 0, prev = size - 1, next = 1; i < size; ++i, prev = (prev + 1) == size  ? 0 : prev + 1, next = (next + 1) == size ? 0 : next + 1) {
      if (i == 0) this.vertices.get(i).copy();
			toxi.geom.Vec2D point = this.vertices.get(i);
			// The pooled vector is freed on every iteration. contains(..., false) uses equals, so
			// only exact float matches count as obstacles.
			Vector2 testPoint = Pools.obtain(Vector2.class);
			testPoint.set(point.x, point.y);
			if(!obstaclesList.contains(testPoint, false)){
				pointList.add(point);
			} else {
				toxi.geom.Vec2D rest = this.vertices.get(prev).sub(point).add(this.vertices.get(next).sub(point)).add(point.sub(geometricCenter).scale(0.05f));
				pointList.add(point.add(rest.scale(0.1f)));
			}
			Pools.free(testPoint);
		}
		//insert points into vertices
		this.vertices.clear();
		this.vertices.addAll(pointList);
		return this;
	}
	
	public PolygonShape2 trimCollinear(float threshold, Array <Vector2> exclList, float errLimit) {
		// pointList is reused as the buffer and then copied into vertices, so the two lists stay
		// separate and clearing pointList leaves vertices untouched.
		List<toxi.geom.Vec2D> vertexBuffer = pointList;
		vertexBuffer.clear();
		toxi.geom.Vec2D previousVertex = this.vertices.get(0);
		vertexBuffer.add(previousVertex);
		// The first and last vertices are always kept. The loop only decides on the vertices
		// between them.
		int size = this.vertices.size() - 1;		//the last vertex is skipped here and added back after the loop
		boolean isOnBounds, isMatched;
		toxi.geom.Rect clipperBounds = getBounds();
		for(int i = 1; i < size; ++i) {
			toxi.geom.Vec2D currentVertex = this.vertices.get(i);
			// This uses exact float equality, so only a vertex lying exactly on one of the four
			// values from getBounds() passes this test.
			isOnBounds = clipperBounds.x == currentVertex.x || clipperBounds.getRight() == currentVertex.x || clipperBounds.y == currentVertex.y || clipperBounds.getBottom() == currentVertex.y;
			isMatched = false;
			if(!isOnBounds) {
				for(int w = 0, size1 = exclList.size; w < size1 && !isMatched; ++w) {
					Vector2 discardVector = exclList.get(w);
					final boolean axisMatchX = Math.abs(discardVector.x - currentVertex.x) < 1.0f;
					final boolean axisMatchY = Math.abs(discardVector.y - currentVertex.y) < 1.0f;
					// A match on either axis is enough. Example: exclusion (10.2, 50) matches
					// vertex (10.9, 0), because the x values differ by 0.7.
					isMatched = axisMatchX || axisMatchY  ||  (int)discardVector.x == (int)currentVertex.x || (int)discardVector.y == (int)currentVertex.y;
				}
			}
			// A vertex is dropped unless it lies on the bounds, matches an exclusion, or its
			// squared distance to the last kept vertex is at least 225.
			if(!isOnBounds && !isMatched && !(previousVertex.distanceToSquared((toxi.geom.ReadonlyVec2D)currentVertex) >= 225.0f))  {
				continue;
			}
			previousVertex = currentVertex;
			vertexBuffer.add(previousVertex);
		}
		vertexBuffer.add(this.vertices.get(size));			//readd last vertex
		this.vertices = new ArrayList<toxi.geom.Vec2D>(vertexBuffer);
		if(!isClockwise())
			flipVertexOrder();
		return this;
	}

	public float[] toFloatArray() {
		float[] vertexPoints = new float[this.vertices.size() * 2];
		for(int i = 0, t = 0; i < vertexPoints.length / 2; i++, t += 2) {
			vertexPoints[t]     = this.vertices.get(i).x;
			vertexPoints[t + 1] = this.vertices.get(i).y;
		}
		return vertexPoints;
	}
}
