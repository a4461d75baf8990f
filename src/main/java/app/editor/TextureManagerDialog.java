/*
 * Wraps a FileBrowserTable for the given adapter and file type in a modal dialog. Escape closes
 * it, and closing it also disposes the panel.
 */
package app.editor;

import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public final class TextureManagerDialog extends Dialog
{
	private FileBrowserTable texturePanel;

	public TextureManagerDialog(Skin skin, FileListAdapter fileAdapter, ClippedFileType type)
	{
		super("Texture Manager", skin.get("dialog", Window.WindowStyle.class));

		texturePanel = new FileBrowserTable(skin, fileAdapter, type);

		add(texturePanel);

		row();
		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		pack();
	}

	public void hide()
	{
		// The dialog is hidden first; then the panel's resources are released.
		super.hide();
		texturePanel.dispose();
	}

	@Override
	protected void result(Object object) {
		super.result(object);

		if (object instanceof Boolean) {

			if (!(Boolean) object) {
				this.hide();
			}
		}
	}

	@Override
	public Dialog show(Stage stage) {
		return super.show(stage);
	}
}
