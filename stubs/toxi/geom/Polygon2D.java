// Stands in for toxiclibs core's toxi.geom.Polygon2D (toxiclibs is served by no registry): a
// closed polygon over a list of Vec2D vertices (the last vertex joins the first), with only the
// members the project calls. axl.utils.PolygonShape2 extends it.
// Winding: getArea() is the signed shoelace area, and isClockwise() is true when it is positive,
// i.e. clockwise in a y-down frame (counter-clockwise on a y-up libGDX stage). offsetShape(d)
// with d > 0 moves the edges of such a polygon outwards.
package toxi.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Polygon2D implements Iterable<Vec2D> {

	public List<Vec2D> vertices = new ArrayList<Vec2D>();

	public Polygon2D addVertex(float x, float y) {
		vertices.add(new Vec2D(x, y));
		return this;
	}

	public Vec2D getVertex(int index) {
		return vertices.get(index);
	}

	public int getNumVertices() {
		return vertices.size();
	}

	public Iterator<Vec2D> iterator() {
		return vertices.iterator();
	}

	/** Signed area (shoelace formula); positive for the winding isClockwise() reports. */
	public float getArea() {
		float area = 0;
		for (int i = 0, n = vertices.size(); i < n; i++) {
			Vec2D a = vertices.get(i);
			Vec2D b = vertices.get((i + 1) % n);
			area += a.x * b.y - b.x * a.y;
		}
		return area * 0.5f;
	}

	public boolean isClockwise() {
		return getArea() > 0;
	}

	/** True when every corner turns the same way (straight corners are ignored). */
	public boolean isConvex() {
		int n = vertices.size();
		if (n < 3) {
			return false;
		}
		int sign = 0;
		for (int i = 0; i < n; i++) {
			Vec2D prev = vertices.get((i + n - 1) % n);
			Vec2D curr = vertices.get(i);
			Vec2D next = vertices.get((i + 1) % n);
			float cross = (curr.x - prev.x) * (next.y - curr.y) - (curr.y - prev.y) * (next.x - curr.x);
			if (cross != 0) {
				int s = cross > 0 ? 1 : -1;
				if (sign == 0) {
					sign = s;
				} else if (s != sign) {
					return false;
				}
			}
		}
		return true;
	}

	/** Bounding rectangle of the vertices; an empty polygon gives an empty rectangle at 0,0. */
	public Rect getBounds() {
		if (vertices.isEmpty()) {
			return new Rect();
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (Vec2D v : vertices) {
			minX = Math.min(minX, v.x);
			minY = Math.min(minY, v.y);
			maxX = Math.max(maxX, v.x);
			maxY = Math.max(maxY, v.y);
		}
		return new Rect(minX, minY, maxX - minX, maxY - minY);
	}

	/** Length of the closed outline. */
	public float getCircumference() {
		float length = 0;
		for (int i = 0, n = vertices.size(); i < n; i++) {
			length += vertices.get(i).distanceTo(vertices.get((i + 1) % n));
		}
		return length;
	}

	/** One edge per vertex, from vertex i to vertex i + 1; the last edge closes the outline. */
	public List<Line2D> getEdges() {
		int n = vertices.size();
		List<Line2D> edges = new ArrayList<Line2D>(n);
		for (int i = 0; i < n; i++) {
			edges.add(new Line2D(vertices.get(i), vertices.get((i + 1) % n)));
		}
		return edges;
	}

	public Polygon2D flipVertexOrder() {
		Collections.reverse(vertices);
		return this;
	}

	public Polygon2D translate(float dx, float dy) {
		for (Vec2D v : vertices) {
			v.x += dx;
			v.y += dy;
		}
		return this;
	}

	/** Splits the longest edge at its middle until the polygon has count vertices. */
	public Polygon2D increaseVertexCount(int count) {
		int n = vertices.size();
		if (n < 2) {
			return this;
		}
		while (n < count) {
			int longest = 0;
			float longestLength = -1;
			for (int i = 0; i < n; i++) {
				float length = vertices.get(i).distanceToSquared(vertices.get((i + 1) % n));
				if (length > longestLength) {
					longestLength = length;
					longest = i;
				}
			}
			Vec2D a = vertices.get(longest);
			Vec2D b = vertices.get((longest + 1) % n);
			vertices.add(longest + 1, new Vec2D((a.x + b.x) * 0.5f, (a.y + b.y) * 0.5f));
			n++;
		}
		return this;
	}

	/**
	 * Moves every edge by distance along its normal and puts each vertex where its two moved
	 * edges meet, so the vertex count stays the same. For a polygon with a positive getArea()
	 * a positive distance grows the outline and a negative one insets it.
	 */
	public Polygon2D offsetShape(float distance) {
		int n = vertices.size();
		if (n < 3) {
			return this;
		}
		Vec2D[] moved = new Vec2D[n];
		for (int i = 0; i < n; i++) {
			Vec2D prev = vertices.get((i + n - 1) % n);
			Vec2D curr = vertices.get(i);
			Vec2D next = vertices.get((i + 1) % n);
			// outward normals (dy, -dx) of the incoming and outgoing edge
			Vec2D n1 = new Vec2D(curr.y - prev.y, prev.x - curr.x).normalizeTo(1);
			Vec2D n2 = new Vec2D(next.y - curr.y, curr.x - next.x).normalizeTo(1);
			float dot = n1.x * n2.x + n1.y * n2.y;
			float miter = 1 + dot;
			if (miter > 1e-4f) {
				// the two moved edges meet at curr + distance * (n1 + n2) / (1 + n1.n2)
				float scale = distance / miter;
				moved[i] = new Vec2D(curr.x + (n1.x + n2.x) * scale, curr.y + (n1.y + n2.y) * scale);
			} else {
				// the edges fold back onto each other: move along the incoming normal only
				moved[i] = new Vec2D(curr.x + n1.x * distance, curr.y + n1.y * distance);
			}
		}
		for (int i = 0; i < n; i++) {
			vertices.get(i).set(moved[i]);
		}
		return this;
	}

	/**
	 * Moves every vertex towards the middle of its two neighbours, by at most maxShift units,
	 * all vertices computed from their positions before the call.
	 */
	public Polygon2D smooth(float maxShift) {
		int n = vertices.size();
		if (n < 3) {
			return this;
		}
		Vec2D[] moved = new Vec2D[n];
		for (int i = 0; i < n; i++) {
			Vec2D prev = vertices.get((i + n - 1) % n);
			Vec2D curr = vertices.get(i);
			Vec2D next = vertices.get((i + 1) % n);
			Vec2D shift = new Vec2D((prev.x + next.x) * 0.5f - curr.x, (prev.y + next.y) * 0.5f - curr.y);
			if (shift.magnitude() > maxShift) {
				shift.normalizeTo(maxShift);
			}
			moved[i] = curr.add(shift);
		}
		for (int i = 0; i < n; i++) {
			vertices.get(i).set(moved[i]);
		}
		return this;
	}
}
