// Stands in for the convex splitter the project calls as aurelienribon.ewjordan.Clipper (from the
// Physics Body Editor tools; served by no registry): splits a simple outline into convex
// pieces that Box2D polygon fixtures accept. The outline is triangulated with libGDX's
// EarClippingTriangulator, then neighbouring pieces are merged while the result stays convex and
// within Box2D's 8 vertices (Hertel-Mehlhorn).
package aurelienribon.ewjordan;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

public final class Clipper {

	public enum Polygonizer {
		EWJORDAN
	}

	/** Box2D's b2_maxPolygonVertices. */
	private static final int MAX_POLYGON_VERTICES = 8;

	private Clipper() {
	}

	/**
	 * Convex pieces of the outline, each counter-clockwise on a y-up stage (positive signed area)
	 * and holding copies of the given points. Fewer than 3 points give no piece.
	 */
	public static Vector2[][] polygonize(Polygonizer polygonizer, Vector2[] points) {
		if (points.length < 3) {
			return new Vector2[0][];
		}
		float[] coordinates = new float[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			coordinates[i * 2] = points[i].x;
			coordinates[i * 2 + 1] = points[i].y;
		}
		ShortArray triangles = new EarClippingTriangulator().computeTriangles(coordinates);

		List<List<Integer>> pieces = new ArrayList<List<Integer>>();
		for (int t = 0; t + 2 < triangles.size; t += 3) {
			int a = triangles.get(t), b = triangles.get(t + 1), c = triangles.get(t + 2);
			float turn = cross(points[a], points[b], points[c]);
			if (turn == 0) {
				continue;
			}
			List<Integer> piece = new ArrayList<Integer>(3);
			piece.add(a);
			// keep every piece counter-clockwise
			piece.add(turn > 0 ? b : c);
			piece.add(turn > 0 ? c : b);
			pieces.add(piece);
		}

		boolean merged = true;
		while (merged) {
			merged = false;
			search:
			for (int i = 0; i < pieces.size(); i++) {
				for (int j = i + 1; j < pieces.size(); j++) {
					List<Integer> union = merge(pieces.get(i), pieces.get(j));
					if (union != null && union.size() <= MAX_POLYGON_VERTICES && isConvex(union, points)) {
						pieces.set(i, union);
						pieces.remove(j);
						merged = true;
						break search;
					}
				}
			}
		}

		Vector2[][] result = new Vector2[pieces.size()][];
		for (int i = 0; i < pieces.size(); i++) {
			List<Integer> piece = pieces.get(i);
			result[i] = new Vector2[piece.size()];
			for (int k = 0; k < piece.size(); k++) {
				result[i][k] = new Vector2(points[piece.get(k)]);
			}
		}
		return result;
	}

	/**
	 * The outline of both pieces joined along an edge they share (u to v in first, v to u in
	 * second), or null when they share none.
	 */
	private static List<Integer> merge(List<Integer> first, List<Integer> second) {
		int n = first.size(), m = second.size();
		for (int i = 0; i < n; i++) {
			int u = first.get(i), v = first.get((i + 1) % n);
			for (int k = 0; k < m; k++) {
				if (second.get(k) == v && second.get((k + 1) % m) == u) {
					List<Integer> union = new ArrayList<Integer>(n + m - 2);
					// first from v round to u, then the vertices of second strictly between u and v
					for (int s = 0; s < n; s++) {
						union.add(first.get((i + 1 + s) % n));
					}
					for (int s = 2; s < m; s++) {
						union.add(second.get((k + s) % m));
					}
					return union;
				}
			}
		}
		return null;
	}

	private static boolean isConvex(List<Integer> piece, Vector2[] points) {
		int n = piece.size();
		for (int i = 0; i < n; i++) {
			if (cross(points[piece.get(i)], points[piece.get((i + 1) % n)], points[piece.get((i + 2) % n)]) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Positive when a, b, c turn counter-clockwise on a y-up stage. */
	private static float cross(Vector2 a, Vector2 b, Vector2 c) {
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
	}
}
