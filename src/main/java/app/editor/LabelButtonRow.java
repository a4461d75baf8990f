/*
 * Adds a label, at most 30 wide, and a button spanning two columns as one table row, and attaches
 * the caller's listener to the button.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class LabelButtonRow extends Actor {

	Label label;
	TextButton button;

	public LabelButtonRow(Table table, final Skin skin, String label1, String button1, ChangeListener changeListener) {

		label = new Label(label1, skin);
		button = new TextButton(button1, skin);

		table.add(label).align(Align.left).maxWidth(30);
		table.add(button).colspan(2);
		table.row();

		button.addListener(changeListener);
	}

}
