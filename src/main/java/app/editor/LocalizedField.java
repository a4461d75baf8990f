/*
 * Builds a labelled key picker in three columns of the given table, with the text of the picked
 * key on a second row. The constructor reads the stored key through getKey, fills the list and
 * selects that key, and only then attaches the listener. From then on each pick goes to setKey and
 * refreshes the text label.
 */
package app.editor;

import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks a key of the project's i18n bundle (DefinitionProject.i18nBundlePropertiesEditor) and
 * shows the text the key stands for on the row below. Subclasses supply getKey and setKey.
 */
public class LocalizedField extends Actor {

	public Label pLabel;
	final SelectBox<String> selectBox;
	final Label textLabel;

	public LocalizedField(String label, Table table, Skin skin) {
		pLabel = new Label(label, skin);
		selectBox = new SelectBox<String>(skin);
		textLabel = new Label("", skin);
		textLabel.setColor(EditorSettings.lightGray);

		// Keys are listed in sorted order. A stored key the bundle lacks is put first, so it stays
		// shown and selected instead of being lost.
		Array<String> keys = DefinitionProject.i18nBundlePropertiesEditor.keys().toArray();
		keys.sort();
		String current = getKey();
		if (current != null && !keys.contains(current, false)) {
			keys.insert(0, current);
		}
		selectBox.setItems(keys);
		if (current != null) {
			selectBox.setSelected(current);
		}
		showText(selectBox.getSelected());
		// The listener is attached after the initial selection, so building the field never calls
		// setKey.
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setKey(selectBox.getSelected());
				showText(selectBox.getSelected());
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
		table.add(new Label("", skin));
		table.add(textLabel).colspan(2).align(Align.left);
		table.row();
	}

	private void showText(String key) {
		// A null key, or a key with no text in the bundle, shows the gray "(no text)" placeholder
		// instead.
		String text = key == null ? null : DefinitionProject.i18nBundlePropertiesEditor.get(key);
		textLabel.setText(text == null ? "[GRAY](no text)" : text);
	}

	protected String getKey() {
		return null;
	}

	protected void setKey(String key) {
	}
}
