package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * Picks a horizontal text alignment, stored as a libGDX Align value (left, center or right).
 * Subclasses supply getValue and onSetValue.
 */
public class AlignmentEditor extends Actor {

	private static final String[] names = { "left", "center", "right" };
	private static final int[] values = { Align.left, Align.center, Align.right };

	public Label pLabel;
	final SelectBox<String> selectBox;

	public AlignmentEditor(Table table, Skin skin, String label) {
		pLabel = new Label(label, skin);
		selectBox = new SelectBox<String>(skin);
		selectBox.setItems(names);
		int current = getValue();
		for (int i = 0; i < values.length; i++) {
			// Align values are bit flags, so a stored left|top still shows as left.
			if ((current & values[i]) != 0) {
				selectBox.setSelectedIndex(i);
			}
		}
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSetValue(values[selectBox.getSelectedIndex()]);
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
	}

	public int getValue() {
		return Align.left;
	}

	public void onSetValue(int value) {
	}
}
