/*
 * Adds a row with the data class's simple name and a select box listing the keys of the project's
 * data files whose loaded object is an instance of that class, subclasses included. The stored
 * name comes from getValue, and every pick goes to setValue; both are stubs here.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Picks one of the project's data files (datafiles/) whose loaded object is of the given class,
 * by its name. Subclasses supply getValue and setValue.
 */
public class ProjectFileSelectField extends Actor {

	public Label pLabel;
	final SelectBox<String> selectBox;

	public ProjectFileSelectField(Table table, Skin skin, Class<?> dataClass) {
		pLabel = new Label(dataClass.getSimpleName(), skin);
		selectBox = new SelectBox<String>(skin);

		Array<String> items = new Array<String>();
		for (ObjectMap.Entry<String, _SharedDefinition> entry : ProjectManager.getProject().datafile_serializedObject) {
			if (dataClass.isInstance(entry.value)) {
				items.add(entry.key);
			}
		}
		items.sort();
		String current = getValue();
		// A stored name with no matching file is put first so that it can still be shown as
		// selected.
		if (current != null && !items.contains(current, false)) {
			items.insert(0, current);
		}
		selectBox.setItems(items);
		if (current != null) {
			selectBox.setSelected(current);
		} else if (selectBox.getSelected() != null) {
			// Nothing stored yet: the first file, shown as chosen, is stored.
			setValue(selectBox.getSelected());
		}
		// Added after the initial selection, so only picks made afterwards call setValue.
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setValue(selectBox.getSelected());
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
	}

	/**
	 * Returning null means nothing is stored, which makes the constructor store the first listed
	 * file.
	 */
	public String getValue() {
		return null;
	}

	public void setValue(String value) {
	}
}
