package axl.editor.io;

import app.editor.ClippedFileType;

/**
 * One level of a world: an ID shown in the level lists and the scene file it loads.
 */
public class DefinitionProjectLevel extends _SharedDefinition {

	public String levelID;

	/** the scene of this level, e.g. "level1.json" in scenes */
	public DefinitionFileSourceBase fileSource;

	public DefinitionProjectLevel() {
		super();
	}

	public DefinitionProjectLevel(String levelID, String fileName) {
		super();
		this.levelID = levelID;
		this.fileSource = new DefinitionFileSourceBase(fileName, ClippedFileType.scenes);
	}

	public String toString() {
		return levelID + " [" + fileSource + "]";
	}

}
