package axl.editor.io;

/**
 * What a DefinitionAttachment attaches to its brush.
 */
public enum DefinitionAttachmentType {
	POLYGON
}
