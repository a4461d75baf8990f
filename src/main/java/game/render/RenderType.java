package game.render;

/**
 * How a level lister lays out its buttons: classic places them in rows and columns around its
 * owner, geometry_points places them on the points of a path's geometry.
 */
public enum RenderType {
	classic,
	geometry_points
}
