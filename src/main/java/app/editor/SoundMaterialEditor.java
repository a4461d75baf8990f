/*
 * Builds the editing form for one sound material and writes each change straight into the
 * PhysicsDefinitionAdapter. The rows are the alias field, then a file row whose browse button
 * opens a ProjectFileDialog over the sfx folder, then any rows the material adds itself when it is
 * a _SharedDefinition.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.editor.io.ProjectFileDialog;
import axl.editor.io._SharedDefinition;
import game.stages.StageEditor;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * Detail panel of MaterialSoundManager for one sound material: its alias, its sound file (picked
 * from the project's sfx folder), then the material's own settings (loop flag, PLAY). Every
 * control writes straight into the material.
 */
public class SoundMaterialEditor extends PropertyTable {

	public SoundMaterialEditor(final Skin skin, final PhysicsDefinitionAdapter material) {
		super(skin);

		new SectionHeader("Sound material", this, skin);
		new TextValueField("Alias", this, skin) {
			@Override
			protected String getValue() {
				return material.getAlias();
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				material.setAlias(value);
			}
		};

		// Final so that the file dialog's callback can update it; a null sound file shows as the
		// text null.
		final Label fileLabel = new Label("" + material.getSoundFile(), skin);
		TextButton browse = new TextButton("...", skin);
		browse.addListener(new ChangeListener() {

			// Kept so that onFile can hide the dialog it belongs to; each click replaces it with a
			// new one.
			private ProjectFileDialog dialog;

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				dialog = new ProjectFileDialog(skin, new FileListAdapter() {
					@Override
					public FileHandle[] getFiles() {
						// Every file in the sfx folder is listed, with no suffix filter.
						return ProjectManager.getTypeDir(ClippedFileType.sfx).list();
					}

					@Override
					public void onFile(FileHandle file) {
						dialog.hide();
						material.setSoundFile(new DefinitionFileSourceSound(file.name()));
						// The held sound instance is cleared so that it does not stay tied to the
						// previous file, and the label is updated last from the stored file.
						material.setSoundInst(null);
						material.refresh();
						fileLabel.setText("" + material.getSoundFile());
					}
				}, ClippedFileType.sfx);
				dialog.show(StageEditor.instance);
			}
		});
		add(new Label("Sound file", skin)).align(Align.left);
		add(browse).align(Align.left);
		add(fileLabel).align(Align.left);
		row();

		if (material instanceof _SharedDefinition) {
			((_SharedDefinition) material).onCreateUI(this, skin, false);
		}
	}
}
