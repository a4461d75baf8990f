// Part of the stand-in for the polygon clipper the project calls under com.polygon.clip (a
// modified General Polygon Clipper port that no registry serves): one vertex of a clip outline.
package com.polygon.clip;

public class Point {

	public double x;
	public double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point set(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
