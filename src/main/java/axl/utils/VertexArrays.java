package axl.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class VertexArrays {

	/**
	 * Calculates the angle at each vertex, removing it from the set if that angle lies within [-angle_diff, angle_diff]
	 * @param output
	 * @param angle_diff
	 */
	public static Array<Vector2> removeFlatVertices(Array<Vector2> output, float angle_diff) {
		// With fewer than three vertices the same Array instance is returned, not a copy.
		if(output.size >= 3) {
			Array<Vector2> vertices = new Array<Vector2>();
			for (int i = 0; i < output.size; i++) {
				int previous = i - 1;
				if (previous < 0)
					previous = output.size - 1;

				int next = i + 1;
				if (next >= output.size)
					next = 0;

				Vector2 vertex_previous = output.get(previous);
				Vector2 vertex_current = output.get(i);
				Vector2 vertex_next = output.get(next);

				// Each vertex is judged against its neighbours in the original list, not in the
				// filtered one. Neighbours wrap around the ends.
				float a = Angles.angleAt(vertex_previous, vertex_current, vertex_next);

				if (!((a >= -angle_diff) && (a <= angle_diff))) {
					vertices.add(vertex_current);
				}
			}
			return vertices;
		} else
			return output;
	}

	/*****************************************************************************************
	 * Eliminate any duplicate vertices in the set
	 * @param output
	 ****************************************************************************************/
	public static Array<Vector2> removeDuplicates(Array<Vector2> output) {
		// The first occurrence of each vertex is kept and the order is preserved. Vector2.equals
		// compares floats exactly, and a new Array is returned even when nothing is removed.
		Array<Vector2> vertices = new Array<Vector2>();
		for(int i = 0; i < output.size; i++) {
			Vector2 current = output.get(i);
			boolean wasReplicated = false;
			for (int j = 0; j < vertices.size && !wasReplicated; j++) {
				wasReplicated = current.equals(vertices.get(j));
			}
			if(!wasReplicated) {
				vertices.add(output.get(i));
			}
		}
		return vertices;
	}
}
