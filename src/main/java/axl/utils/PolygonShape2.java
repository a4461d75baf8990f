package axl.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PolygonShape2 extends toxi.geom.a_2 {

	private toxi.geom.d_2 origin = new toxi.geom.d_2 (0, 0);
	List<toxi.geom.d_2> pointList = new ArrayList<toxi.geom.d_2>();

	/**
	 * extentsXY is added to every even entry and centerXY to every odd entry. The array must have
	 * even length, or the last pair read goes out of bounds.
	 */
	public PolygonShape2(float[] vertexArray, float extentsXY, float centerXY){
		for(int i = 0; i < vertexArray.length; i+=2)
			this.a(vertexArray[i] + extentsXY, vertexArray[i + 1] + centerXY);
	}

	public PolygonShape2(float[] vertexArray){
		for(int i = 0; i < vertexArray.length; i+=2)
			this.a(vertexArray[i], vertexArray[i + 1]);
	}

	public PolygonShape2(){
	}

  /*****************************************************************************************
  * Moves every vertex that lies on one of the given obstacle points, using its neighbours
  * and the polygon's centroid; other vertices are kept
   ****************************************************************************************/
	public toxi.geom.a_2 offsetAroundObstacles (float adjustLen, float tolerance, Array<Vector2> obstaclesList) {
		toxi.geom.d_2 centroid = new toxi.geom.d_2();
		// These are the sums of the polygon centroid formula, taken over consecutive vertex pairs
		// with the last vertex wrapping to the first. They are then scaled by 1 / (6 * d()).
		for (int i = 0, n = this.b.size(); i < n; i++) {
			toxi.geom.d_2 v0 = this.b.get(i);
			toxi.geom.d_2 v1 = this.b.get((i + 1) % n);
			float cross = v0.f * v1.g - v1.f * v0.g;
			centroid.f += (v0.f + v1.f) * cross;
			centroid.g += (v0.g + v1.g) * cross;
		}
		toxi.geom.d_2 geometricCenter = centroid.c(1.0f / (6.0f * d()));
		int size = this.b.size();
	  pointList.clear();
		// prev and next wrap around the ends. Example: with size 4, i = 0 uses prev 3 and next 1,
		// and i = 3 uses next 0.
		for(int i = 0, prev = size - 1, next = 1; i < size; ++i, prev = (prev + 1) == size  ? 0 : prev + 1, next = (next + 1) == size ? 0 : next + 1) {
      if (i == 0) this.b.get(i).a();
			toxi.geom.d_2 point = this.b.get(i);
			// The pooled vector is freed on every iteration. contains(..., false) uses equals, so
			// only exact float matches count as obstacles.
			Vector2 testPoint = Pools.obtain(Vector2.class);
			testPoint.set(point.f, point.g);
			if(!obstaclesList.contains(testPoint, false)){
				pointList.add(point);
			} else {
				toxi.geom.d_2 rest = this.b.get(prev).a(point).c(this.b.get(next).a(point)).c(point.a(geometricCenter).d(0.05f));
				pointList.add(point.b(rest.d(0.1f)));
			}
			Pools.free(testPoint);
		}
		//insert points into b
		this.b.clear();
		this.b.addAll(pointList);
		return this;
	}
	
	public PolygonShape2 trimCollinear(float threshold, Array <Vector2> exclList, float errLimit) {
		// pointList is reused as the buffer and then assigned to b. After this call both names
		// refer to one list, so clearing pointList also clears b.
		List<toxi.geom.d_2> vertexBuffer = pointList;
		vertexBuffer.clear();
		toxi.geom.d_2 previousVertex = this.b.get(0);
		vertexBuffer.add(previousVertex);
		// The first and last vertices are always kept. The loop only decides on the vertices
		// between them.
		int size = this.b.size() - 1;		//the last vertex is skipped here and added back after the loop
		boolean isOutsideBounds, isMatched;
		toxi.geom.c_2 clipperBounds = e();
		for(int i = 1; i < size; ++i) {
			toxi.geom.d_2 currentVertex = this.b.get(i);
			// This uses exact float equality, so only a vertex lying exactly on one of the four
			// values from e() passes this test.
			isOutsideBounds = clipperBounds.a == currentVertex.f || clipperBounds.b() == currentVertex.f || clipperBounds.b == currentVertex.g || clipperBounds.a() == currentVertex.g;
			isMatched = false;
			if(!isOutsideBounds) {
				for(int w = 0, size1 = exclList.size; w < size1 && !isMatched; ++w) {
					Vector2 discardVector = exclList.get(w);
					final boolean axisMatchX = Math.abs(discardVector.x - currentVertex.f) < 1.0f;
					final boolean axisMatchY = Math.abs(discardVector.y - currentVertex.g) < 1.0f;
					// A match on either axis is enough. Example: exclusion (10.2, 50) matches
					// vertex (10.9, 0), because the x values differ by 0.7.
					isMatched = axisMatchX || axisMatchY  ||  (int)discardVector.x == (int)currentVertex.f || (int)discardVector.y == (int)currentVertex.g;
				}
			}
			// A vertex is dropped unless it lies on the bounds, matches an exclusion, or its
			// b(...) value against the last kept vertex is at least 225.
			if(!isOutsideBounds && !isMatched && !(previousVertex.b((toxi.geom.b_2)currentVertex) >= 225.0f))  {
				continue;
			}
			previousVertex = currentVertex;
			vertexBuffer.add(previousVertex);
		}
		vertexBuffer.add(this.b.get(size));			//readd last vertex
		this.b = vertexBuffer;							
		if(!i())
			c();
		return this;
	}

	public float[] toFloatArray() {
		float[] vertexPoints = new float[this.b.size() * 2];
		for(int i = 0, t = 0; i < vertexPoints.length / 2; i++, t += 2) {
			vertexPoints[t]     = this.b.get(i).f;
			vertexPoints[t + 1] = this.b.get(i).g;
		}
		return vertexPoints;
	}
}
