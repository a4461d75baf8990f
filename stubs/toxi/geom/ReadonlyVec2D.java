// Stands in for toxiclibs core's toxi.geom.ReadonlyVec2D (toxiclibs is served by no registry):
// the read-only view of a 2D vector, with only the members the project calls.
package toxi.geom;

public interface ReadonlyVec2D {

	float getX();

	float getY();
}
