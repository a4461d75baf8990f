// Stands in for morphism.point.UVPoint of the UV-mapping helper MorphMesh calls (served by no
// registry): a point of the mapping's plane.
package morphism.point;

public class UVPoint {

	private final double x;
	private final double y;

	public UVPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
