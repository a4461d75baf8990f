package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * A label and a value on one row of the given table. The value text is read again from getValue
 * on every act, so the row follows the value it shows.
 */
public class ReadOnlyRow {

	public Label pLabel;
	public Label pValue;

	public ReadOnlyRow(String label, Table table, Skin skin) {
		pLabel = new Label(label, skin);
		pValue = new Label("", skin) {
			@Override
			public void act(float delta) {
				super.act(delta);
				refresh();
			}
		};
		pValue.setColor(EditorSettings.lightGray);
		table.add(pLabel).align(Align.left);
		table.add(pValue).colspan(2).align(Align.left);
		table.row();
	}

	/**
	 * Copies the current value into the value label.
	 */
	public void refresh() {
		String text = getValue();
		if (!pValue.textEquals(text)) {
			pValue.setText(text);
		}
	}

	protected String getValue() {
		return "";
	}
}
