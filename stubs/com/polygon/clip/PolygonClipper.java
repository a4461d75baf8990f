// Stands in for the polygon clipper the project calls under com.polygon.clip (a modified General
// Polygon Clipper port that no registry serves): difference and union of ClipPolygons, handed on
// to JTS (org.locationtech.jts). Results hold outlines without holes: a piece with holes is cut
// through its holes until none is left, so every outline can be filled on its own.
package com.polygon.clip;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

public final class PolygonClipper {

	private static final GeometryFactory FACTORY = new GeometryFactory();

	private PolygonClipper() {
	}

	/** subject minus clip, as a PolygonBuilder. */
	public static ClipPolygon clip(ClipPolygon subject, ClipPolygon clip, Object stage) {
		return clip(subject, clip, PolygonBuilder.class, stage);
	}

	/** subject minus clip, as a new instance of resultClass. */
	public static ClipPolygon clip(ClipPolygon subject, ClipPolygon clip, Class<? extends ClipPolygon> resultClass,
			Object stage) {
		return toClipPolygon(toGeometry(subject).difference(toGeometry(clip)), resultClass);
	}

	/** The union of a and b, as a PolygonBuilder. */
	public static ClipPolygon union(ClipPolygon a, ClipPolygon b, Object stage) {
		return toClipPolygon(toGeometry(a).union(toGeometry(b)), PolygonBuilder.class);
	}

	/** All outlines of the polygon merged into one geometry; outlines of fewer than 3 points are skipped. */
	private static Geometry toGeometry(ClipPolygon polygon) {
		List<Geometry> parts = new ArrayList<Geometry>();
		for (List<Point> outline : polygon.outlines) {
			if (outline.size() < 3) {
				continue;
			}
			Coordinate[] ring = new Coordinate[outline.size() + 1];
			for (int i = 0; i < outline.size(); i++) {
				ring[i] = new Coordinate(outline.get(i).x, outline.get(i).y);
			}
			ring[outline.size()] = new Coordinate(ring[0]);
			Geometry part = FACTORY.createPolygon(ring);
			if (!part.isValid()) {
				// a self-crossing outline becomes the area it encloses
				part = part.buffer(0);
			}
			parts.add(part);
		}
		return FACTORY.buildGeometry(parts).union();
	}

	private static ClipPolygon toClipPolygon(Geometry geometry, Class<? extends ClipPolygon> resultClass) {
		ClipPolygon result;
		try {
			result = resultClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot create " + resultClass, e);
		}
		addPieces(geometry, result.outlines);
		return result;
	}

	private static void addPieces(Geometry geometry, List<List<Point>> outlines) {
		for (int g = 0; g < geometry.getNumGeometries(); g++) {
			Geometry part = geometry.getGeometryN(g);
			if (!(part instanceof Polygon) || part.isEmpty()) {
				continue;
			}
			Polygon polygon = (Polygon) part;
			if (polygon.getNumInteriorRing() == 0) {
				Coordinate[] ring = polygon.getExteriorRing().getCoordinates();
				List<Point> outline = new ArrayList<Point>(ring.length - 1);
				// the ring repeats its first coordinate at the end
				for (int i = 0; i < ring.length - 1; i++) {
					outline.add(new Point(ring[i].x, ring[i].y));
				}
				outlines.add(outline);
				continue;
			}
			// cut the piece by a vertical line through its first hole and go on with both halves
			Envelope bounds = polygon.getEnvelopeInternal();
			double cutX = polygon.getInteriorRingN(0).getEnvelopeInternal().centre().x;
			addPieces(polygon.intersection(FACTORY.toGeometry(
					new Envelope(bounds.getMinX(), cutX, bounds.getMinY(), bounds.getMaxY()))), outlines);
			addPieces(polygon.intersection(FACTORY.toGeometry(
					new Envelope(cutX, bounds.getMaxX(), bounds.getMinY(), bounds.getMaxY()))), outlines);
		}
	}
}
