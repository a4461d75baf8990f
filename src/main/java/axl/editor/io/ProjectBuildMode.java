package axl.editor.io;

/**
 * DEVELOPMENT builds keep the editor-side helpers of a project active; RELEASE builds are what the
 * player ships.
 */
public enum ProjectBuildMode {
	DEVELOPMENT,
	RELEASE
}
