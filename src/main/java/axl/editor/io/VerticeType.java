package axl.editor.io;

/**
 * How the vertices of a geometry are read: as separate points, as an open path or as a closed
 * path (polygon).
 */
public enum VerticeType {
	POINTS,
	PATH_OPENED,
	PATH_CLOSED
}
