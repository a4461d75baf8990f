package axl.editor.io;

/**
 * A psh definition attached to a brush (by the brush's UUID) as the given type.
 */
public class DefinitionAttachment extends _SharedDefinition {

	public String brushUUID;

	public DefinitionPsh mDefinitionPsh;

	public DefinitionAttachmentType type;

	public DefinitionAttachment() {
		super();
	}

	public DefinitionAttachment(String brushUUID, DefinitionPsh definitionPsh, DefinitionAttachmentType type) {
		super();
		this.brushUUID = brushUUID;
		this.mDefinitionPsh = definitionPsh;
		this.type = type;
	}

}
