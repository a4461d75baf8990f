package axl.utils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Angles at polygon vertices and the splitting of self-crossing outlines.
 */
public final class Angles {

	/**
	 * @return the signed turn, in degrees in (-180, 180], from the edge previous-current to the
	 *         edge current-next; 0 when the three vertices are on one straight line
	 */
	public static float angleAt(Vector2 previous, Vector2 current, Vector2 next) {
		float d1x = current.x - previous.x, d1y = current.y - previous.y;
		float d2x = next.x - current.x, d2y = next.y - current.y;
		float cross = d1x * d2y - d1y * d2x;
		float dot = d1x * d2x + d1y * d2y;
		// Math.atan2, not the approximating MathUtils.atan2: a straight vertex must give exactly 0.
		return (float) Math.toDegrees(Math.atan2(cross, dot));
	}

	/**
	 * Splits an outline at the points where its edges cross, so each part is a simple polygon.
	 * An outline without crossings is returned as the only part.
	 */
	public static Array<Array<Vector2>> splitPolygon(Array<Vector2> polygon) {
		Array<Array<Vector2>> parts = new Array<Array<Vector2>>();
		split(polygon, parts);
		return parts;
	}

	private static void split(Array<Vector2> polygon, Array<Array<Vector2>> parts) {
		int n = polygon.size;
		Vector2 crossing = new Vector2();
		for (int i = 0; i < n && n > 3; i++) {
			Vector2 a1 = polygon.get(i), a2 = polygon.get((i + 1) % n);
			for (int j = i + 2; j < n; j++) {
				// The first and the last edge share a vertex.
				if (i == 0 && j == n - 1)
					continue;
				Vector2 b1 = polygon.get(j), b2 = polygon.get((j + 1) % n);
				if (!Intersector.intersectSegments(a1, a2, b1, b2, crossing))
					continue;
				// Edges that only touch at a vertex do not cross.
				if (crossing.epsilonEquals(a1, MathUtils.FLOAT_ROUNDING_ERROR) || crossing.epsilonEquals(a2, MathUtils.FLOAT_ROUNDING_ERROR)
						|| crossing.epsilonEquals(b1, MathUtils.FLOAT_ROUNDING_ERROR) || crossing.epsilonEquals(b2, MathUtils.FLOAT_ROUNDING_ERROR))
					continue;

				// One loop runs from the crossing along a2..b1, the other along b2..a1.
				Array<Vector2> first = new Array<Vector2>();
				first.add(crossing.cpy());
				for (int k = i + 1; k <= j; k++)
					first.add(polygon.get(k));

				Array<Vector2> second = new Array<Vector2>();
				second.add(crossing.cpy());
				for (int k = j + 1; k < n; k++)
					second.add(polygon.get(k));
				for (int k = 0; k <= i; k++)
					second.add(polygon.get(k));

				split(first, parts);
				split(second, parts);
				return;
			}
		}
		parts.add(polygon);
	}
}
