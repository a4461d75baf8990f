package app.editor;

/**
 * A tool grabbed on the scene in the editor (StageEditor.selectedTool); the selection clears it.
 */
public interface ToolHandle {
}
