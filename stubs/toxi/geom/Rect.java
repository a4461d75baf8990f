// Stands in for toxiclibs core's toxi.geom.Rect (toxiclibs is served by no registry): an
// axis-aligned rectangle with its minimum corner at (x, y), with only the members the project
// calls.
package toxi.geom;

public class Rect {

	public float x;
	public float y;
	public float width;
	public float height;

	public Rect() {
	}

	public Rect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	/** The larger y edge: y + height. */
	public float getBottom() {
		return y + height;
	}

	/** The larger x edge: x + width. */
	public float getRight() {
		return x + width;
	}

	/** True when p lies inside or on the edges. */
	public boolean containsPoint(ReadonlyVec2D p) {
		float px = p.getX();
		float py = p.getY();
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
