// Part of the stand-in for the polygon clipper the project calls under com.polygon.clip (a
// modified General Polygon Clipper port that no registry serves): a ClipPolygon that is built
// vertex by vertex. The stage argument of addVertex is the caller's stage, which the original
// used for pooling; this version allocates its points instead.
package com.polygon.clip;

import java.util.ArrayList;
import java.util.List;

public class PolygonBuilder extends ClipPolygon {

	public void clear() {
		outlines.clear();
	}

	/** Adds a vertex to the first outline, which is created on the first call. */
	public void addVertex(double x, double y, Object stage) {
		if (outlines.isEmpty()) {
			outlines.add(new ArrayList<Point>());
		}
		outlines.get(0).add(new Point(x, y));
	}

	/** Adds copies of the outlines of polygon after the outlines already held. */
	public void append(ClipPolygon polygon) {
		for (List<Point> outline : polygon.outlines) {
			List<Point> copy = new ArrayList<Point>(outline.size());
			for (Point p : outline) {
				copy.add(new Point(p.x, p.y));
			}
			outlines.add(copy);
		}
	}
}
