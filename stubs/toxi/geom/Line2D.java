// Stands in for toxiclibs core's toxi.geom.Line2D (toxiclibs is served by no registry): a line
// segment from a to b, with only the members the project calls.
package toxi.geom;

public class Line2D {

	public Vec2D a;
	public Vec2D b;

	public Line2D(float x1, float y1, float x2, float y2) {
		a = new Vec2D(x1, y1);
		b = new Vec2D(x2, y2);
	}

	/** Keeps the given vectors as its end points. */
	public Line2D(Vec2D a, Vec2D b) {
		this.a = a;
		this.b = b;
	}

	/** A new unit vector pointing from a to b (zero when a and b coincide). */
	public Vec2D getDirection() {
		return b.sub(a).normalizeTo(1);
	}

	public float getLength() {
		return a.distanceTo(b);
	}

	/** A new vector perpendicular to b - a, of the segment's length (not normalized). */
	public Vec2D getNormal() {
		return b.sub(a).perpendicular();
	}
}
