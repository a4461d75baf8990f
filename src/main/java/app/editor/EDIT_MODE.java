package app.editor;

/**
 * What a click on the scene does in the editor. EditorSettings.setEditMode switches the panels
 * that belong to each mode.
 */
public enum EDIT_MODE {
	OBJECT, BRUSH, VERTICES, JOINTS, PATHS
}
