/*
 * Holds one stage entry of a scenario: the target stage file's name without its extension, taken
 * from the chosen file. It adds no editor widgets beyond the shared ones.
 */
package axl.editor.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionScenarioStageOptions extends _SharedDefinition {

	/** name of target stage */
	public String stageFilename;

	public DefinitionScenarioStageOptions() {
		super();
	}

	public DefinitionScenarioStageOptions(FileHandle fileHandle) {
		// For example, a chosen file level1.json stores "level1".
		this.stageFilename = fileHandle.nameWithoutExtension();
	}

	public String toString() {
		return "target stage = " + stageFilename;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean hasAccess) {
		super.onCreateUI(table, skin, hasAccess);
	}

}
