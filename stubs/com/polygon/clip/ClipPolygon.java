// Part of the stand-in for the polygon clipper the project calls under com.polygon.clip (a
// modified General Polygon Clipper port that no registry serves): a set of closed outlines
// without holes. The vertex getters read the first outline; getPolygon(i) gives outline i alone.
package com.polygon.clip;

import java.util.ArrayList;
import java.util.List;

public class ClipPolygon {

	/** Each outline is closed: its last point joins its first. */
	final List<List<Point>> outlines = new ArrayList<List<Point>>();

	public int getPolygonCount() {
		return outlines.size();
	}

	public ClipPolygon getPolygon(int index) {
		ClipPolygon polygon = new ClipPolygon();
		polygon.outlines.add(outlines.get(index));
		return polygon;
	}

	public int getVertexCount() {
		return outlines.isEmpty() ? 0 : outlines.get(0).size();
	}

	public double getX(int index) {
		return outlines.get(0).get(index).x;
	}

	public double getY(int index) {
		return outlines.get(0).get(index).y;
	}

	/** Sum of the (unsigned) areas of the outlines. */
	public double getArea() {
		double area = 0;
		for (List<Point> outline : outlines) {
			double twice = 0;
			for (int i = 0, n = outline.size(); i < n; i++) {
				Point a = outline.get(i);
				Point b = outline.get((i + 1) % n);
				twice += a.x * b.y - b.x * a.y;
			}
			area += Math.abs(twice) * 0.5;
		}
		return area;
	}

	/** Bounds of all outlines; an empty polygon gives an empty box at 0,0. */
	public BoundingBox getBounds() {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (List<Point> outline : outlines) {
			for (Point p : outline) {
				minX = Math.min(minX, p.x);
				minY = Math.min(minY, p.y);
				maxX = Math.max(maxX, p.x);
				maxY = Math.max(maxY, p.y);
			}
		}
		if (minX > maxX) {
			return new BoundingBox(0, 0, 0, 0);
		}
		return new BoundingBox(minX, minY, maxX - minX, maxY - minY);
	}
}
