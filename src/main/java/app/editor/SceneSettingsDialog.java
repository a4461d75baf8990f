/*
 * Opens a modal dialog whose rows are built by the current view's scene settings object; pack runs
 * afterwards so the size fits those rows.
 */
package app.editor;

import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class SceneSettingsDialog extends Dialog
{

	public SceneSettingsDialog(final Skin skin) {
		super("Scene settings", skin, "dialog");

		row();

		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		// The settings object adds its rows to this dialog.
		StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.mSettings.onCreateUI(this, skin,true);

		pack();
	}
}
