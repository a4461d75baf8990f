package axl.editor.io;

import app.editor.ClippedFileType;
import app.editor.TextValueField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A file of the project named by its path inside the folder of its type, e.g. "hit.ogg" in sfx or
 * "level1.json" in scenes.
 */
public class DefinitionFileSourceBase extends _SharedDefinition {

	private String filename;

	public ClippedFileType type;

	public DefinitionFileSourceBase() {
		super();
	}

	public DefinitionFileSourceBase(String path, ClippedFileType type) {
		super();
		this.filename = path;
		this.type = type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String toString() {
		return filename;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean header) {
		super.onCreateUI(table, skin, header);

		new TextValueField("File ( " + type + " )", table, skin) {
			@Override
			protected String getValue() {
				return filename;
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				filename = value;
			}
		};
	}

}
