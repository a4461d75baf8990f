// Stands in for toxiclibs core's toxi.geom.Vec2D (toxiclibs is served by no registry): a mutable
// 2D float vector, with only the members the project calls. Methods that return a new vector
// leave this one unchanged; normalizeTo, perpendicular, rotate and set change this vector and
// return it.
package toxi.geom;

public class Vec2D implements ReadonlyVec2D {

	public float x;
	public float y;

	public Vec2D() {
	}

	public Vec2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Vec2D copy() {
		return new Vec2D(x, y);
	}

	public Vec2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vec2D set(ReadonlyVec2D v) {
		x = v.getX();
		y = v.getY();
		return this;
	}

	/** Returns a new vector: this plus v. */
	public Vec2D add(ReadonlyVec2D v) {
		return new Vec2D(x + v.getX(), y + v.getY());
	}

	/** Returns a new vector: this minus v. */
	public Vec2D sub(ReadonlyVec2D v) {
		return new Vec2D(x - v.getX(), y - v.getY());
	}

	/** Returns a new vector: this times s. */
	public Vec2D scale(float s) {
		return new Vec2D(x * s, y * s);
	}

	public float magnitude() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Scales this vector to the given length; a zero vector stays zero. */
	public Vec2D normalizeTo(float length) {
		float mag = magnitude();
		if (mag > 0) {
			mag = length / mag;
			x *= mag;
			y *= mag;
		}
		return this;
	}

	/** Turns this vector by +90 degrees: (x, y) becomes (-y, x). */
	public Vec2D perpendicular() {
		float t = x;
		x = -y;
		y = t;
		return this;
	}

	/** Rotates this vector by theta radians around the origin. */
	public Vec2D rotate(float theta) {
		float cos = (float) Math.cos(theta);
		float sin = (float) Math.sin(theta);
		float rx = x * cos - y * sin;
		y = x * sin + y * cos;
		x = rx;
		return this;
	}

	public float distanceTo(ReadonlyVec2D v) {
		return (float) Math.sqrt(distanceToSquared(v));
	}

	public float distanceToSquared(ReadonlyVec2D v) {
		float dx = x - v.getX();
		float dy = y - v.getY();
		return dx * dx + dy * dy;
	}

	/** True when v is not null and both coordinates differ by at most tolerance. */
	public boolean equalsWithTolerance(ReadonlyVec2D v, float tolerance) {
		return v != null && Math.abs(x - v.getX()) <= tolerance && Math.abs(y - v.getY()) <= tolerance;
	}
}
