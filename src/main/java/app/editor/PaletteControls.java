package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

/**
 * Row under the palette swatches of HsbColorPicker. The picker listens to button and rebuilds its
 * swatches from the loaded palette when it is pressed.
 */
public class PaletteControls {

	public TextButton button;

	public PaletteControls(Table table, Skin skin) {
		button = new TextButton("Reload palette", skin);
		table.add(new Label("Palette", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(button).align(Align.left);
		table.row();
	}
}
