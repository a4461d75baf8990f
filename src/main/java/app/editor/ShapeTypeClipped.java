package app.editor;

/**
 * Shape of the fixtures a body gets: box2d's shape types, plus a closed chain. polygon splits the
 * geometry into convex polygons.
 */
public enum ShapeTypeClipped {
	circle, edge, polygon, chain, chainLoop
}
