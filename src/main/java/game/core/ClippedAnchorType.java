package game.core;

/**
 * Where an actor is anchored on the base world rectangle: its centre (base) or one of its
 * corners.
 */
public enum ClippedAnchorType {
	base,
	topRight,
	topLeft,
	bottomLeft,
	bottomRight
}
