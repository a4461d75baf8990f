/*
 * Adds a table row for choosing a scene: a label, a "..." browse button and a text field that
 * starts with the text of getSceneName. The button opens a ProjectFileDialog on the editor stage
 * that lists the project's scenes folder. Picking a file closes that dialog and passes the file
 * name without its extension to setSceneName. Subclasses override getSceneName and setSceneName to
 * read and store the value.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.ProjectFileDialog;
import game.stages.StageEditor;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class SceneFileField extends Actor {

	Label label;
	TextField field;

	public SceneFileField(Table tableScene, final Skin skin, String label1) {

		tableScene.row().left();

		label = new Label(label1, skin);

		// A null from getSceneName would show as the text "null".
		field = new TextField("" + getSceneName(), skin);

		TextButton buttonBrowseFile = new TextButton("...", skin);
		buttonBrowseFile.addListener(new ChangeListener() {

			// A new dialog is made on each click and stored here so that the file callback can
			// hide the one that opened it.
			private ProjectFileDialog dialog;

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				dialog = new ProjectFileDialog(skin, new FileListAdapter() {

					@Override
					public FileHandle[] getFiles() {
						// The list is read when the dialog asks for files, so it shows the
						// folder's current contents.
						return ProjectManager.getTypeDir(ClippedFileType.scenes).list();
					}

					@Override
					public void onFile(FileHandle file2) {
						dialog.hide();

						setSceneName(file2.nameWithoutExtension());
					}
				}, ClippedFileType.scenes);
				dialog.show(StageEditor.instance);

			}

		});
		tableScene.add(label).align(Align.left);
		tableScene.add(buttonBrowseFile);
		tableScene.add(field).colspan(1).left();


		tableScene.row().left();
	}

	public void setSceneName(String string) {
		
	}

	/**
	 * Default text shown when no subclass supplies a name.
	 */
	public String getSceneName() {
		return "null";
	}

}
