package axl.editor.io;

/**
 * How an entry is picked from a DefinitionUUIDList playlist.
 */
public enum PlayListPlayType {
	randomPick
}
