package axl.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class VertexArrays {

	/**
	 * Calculates the angle at each vertex, removing it from the set if that angle lies within [-angle_diff, angle_diff]
	 * @param polygon
	 * @param angle_diff
	 */
	public static Array<Vector2> removeFlatVertices(Array<Vector2> polygon, float angle_diff) {
		// With fewer than three vertices the same Array instance is returned, not a copy.
		if(polygon.size >= 3) {
			Array<Vector2> kept = new Array<Vector2>();
			for (int i = 0; i < polygon.size; i++) {
				int previous = i - 1;
				if (previous < 0)
					previous = polygon.size - 1;

				int next = i + 1;
				if (next >= polygon.size)
					next = 0;

				Vector2 vertex_previous = polygon.get(previous);
				Vector2 vertex_current = polygon.get(i);
				Vector2 vertex_next = polygon.get(next);

				// Each vertex is judged against its neighbours in the original list, not in the
				// filtered one. Neighbours wrap around the ends.
				float a = Angles.angleAt(vertex_previous, vertex_current, vertex_next);

				if (!((a >= -angle_diff) && (a <= angle_diff))) {
					kept.add(vertex_current);
				}
			}
			return kept;
		} else
			return polygon;
	}

	/*****************************************************************************************
	 * Eliminate any duplicate vertices in the set
	 * @param polygon
	 ****************************************************************************************/
	public static Array<Vector2> removeDuplicates(Array<Vector2> polygon) {
		// The first occurrence of each vertex is kept and the order is preserved. Vector2.equals
		// compares floats exactly, and a new Array is returned even when nothing is removed.
		Array<Vector2> kept = new Array<Vector2>();
		for(int i = 0; i < polygon.size; i++) {
			Vector2 current = polygon.get(i);
			boolean wasReplicated = false;
			for (int j = 0; j < kept.size && !wasReplicated; j++) {
				wasReplicated = current.equals(kept.get(j));
			}
			if(!wasReplicated) {
				kept.add(polygon.get(i));
			}
		}
		return kept;
	}
}
