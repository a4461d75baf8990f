// Part of the stand-in for the polygon clipper the project calls under com.polygon.clip (a
// modified General Polygon Clipper port that no registry serves): the axis-aligned bounds of a
// ClipPolygon, minimum corner at (x, y).
package com.polygon.clip;

public class BoundingBox {

	private final double x;
	private final double y;
	private final double width;
	private final double height;

	public BoundingBox(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
