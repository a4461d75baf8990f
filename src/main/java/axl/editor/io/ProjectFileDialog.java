/*
 * Modal scene2d dialog that wraps a FileBrowserTable for one ClippedFileType. Pressing Enter
 * closes it with result true and Escape closes it with false.
 */
package axl.editor.io;

import app.editor.ClippedFileType;
import app.editor.FileBrowserTable;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class ProjectFileDialog extends Dialog {
	
		public ProjectFileDialog(Skin skin, FileListAdapter adapter, ClippedFileType type) {
			// The file type's string form is shown in the title.
			super("Dialog Project File Selector [" + type + "]", skin, "dialog");
			key(Keys.ENTER, true);
			key(Keys.ESCAPE, false);
			setModal(true);
			add(new FileBrowserTable(skin, adapter, type));
		}	
}
