/*
 * Triangulates the closed contours in shapes into one triangle point list, then maps those points
 * and one outline into unit coordinates. Fill shapes and then call triangulate, which rebuilds all
 * three output lists.
 */
package axl.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import geometry.Triangulator;

import java.util.ArrayList;
import java.util.List;

public final class PolygonMesh {

	public static final class Contour {
		public boolean closed;
		public final Array<Vector2> points = new Array<Vector2> ();
	}

	private final float width, height;
	public final List<Contour> shapes = new ArrayList<Contour> ();
	public final List<Vector2> triangles = new ArrayList<Vector2> ();
	public final List<Vector2> scaledPoints = new ArrayList<Vector2> ();
	public final List<Vector2> scaledOutline = new ArrayList<Vector2> ();

	public PolygonMesh (float width, float height) {
		this.width = width;
		this.height = height;
	}

	public final void triangulate() {
		triangles.clear();
		scaledPoints.clear();
		scaledOutline.clear();
		Triangulator t = new Triangulator();
		float[] shape = new float[2];
		for (Contour polyShape : shapes) {
			// Open contours and contours with fewer than three points add nothing.
			if (polyShape.points.size < 3 || !polyShape.closed)
				continue;
			shape = new float[polyShape.points.size * 2];
			int shapeIndex = 0;
			for(Vector2 shapePts : polyShape.points) {
				shape[shapeIndex]     = shapePts.x;
				shape[shapeIndex + 1] = shapePts.y;
				shapeIndex += 2;
			}
			ArrayList<Vector2> tPts = new ArrayList<Vector2> ();
			t.triangulate(polyShape.points, tPts);
			triangles.addAll(tPts);
		}
		// Below this size the scaled lists are left empty.
		if (width <= 0.1f || height <= 0.1f)
			return;
		for (Vector2 vector2 : triangles)
			scaledPoints.add(new Vector2(vector2.x / width, (1 - (vector2.y / height))));
		// shape holds the last contour that passed the filter, or two zeros if none did, which
		// gives the single point (0, 1).
		for(int i = 0; i < shape.length; i += 2) {
			final float x = shape[i];
			final float y = shape[i + 1];
			scaledOutline.add(new Vector2(x / width, (1 - (y / height))));
		}
	}

}
