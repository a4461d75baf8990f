package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * A label and a vector value "x, y" on one row. Subclasses supply getX and getY; refresh shows
 * their current values.
 */
public class Vector2ReadOnlyField {

	public Label pLabel;
	public Label pValue;

	public Vector2ReadOnlyField(String label, Table table, Skin skin) {
		pLabel = new Label(label, skin);
		pValue = new Label("", skin);
		pValue.setColor(EditorSettings.lightGray);
		table.add(pLabel).align(Align.left);
		table.add(pValue).colspan(2).align(Align.left);
		table.row();
		refresh();
	}

	public void refresh() {
		pValue.setText(getX() + ", " + getY());
	}

	public float getX() {
		return 0f;
	}

	public float getY() {
		return 0f;
	}
}
