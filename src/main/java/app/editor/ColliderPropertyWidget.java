package app.editor;

import game.core.ProjectManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks a collider, an index into the project's collision source table (the rows of the
 * CollisionMatrixDialog), shown as "index: category [alias]". Subclasses supply getValue and
 * onSetValue.
 */
public class ColliderPropertyWidget extends Actor {

	public Label pLabel;
	final SelectBox<String> selectBox;

	public ColliderPropertyWidget(Table table, Skin skin, String label) {
		pLabel = new Label(label, skin);
		selectBox = new SelectBox<String>(skin);

		Array<String> items = new Array<String>();
		int index = 0;
		for (Short category : ProjectManager.getProject().mCollisionSourceTable) {
			String alias = index < ProjectManager.getProject().mCollisionSourceAliases.size() ? ProjectManager.getProject().mCollisionSourceAliases.get(index) : "";
			items.add(index + ": " + category + " [" + alias + "]");
			index++;
		}
		selectBox.setItems(items);
		// The initial selection is made before the listener is attached, so it does not echo back
		// into onSetValue.
		if (getValue() >= 0 && getValue() < items.size) {
			selectBox.setSelectedIndex(getValue());
		}
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSetValue(selectBox.getSelectedIndex());
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
	}

	public int getValue() {
		return 0;
	}

	public void onSetValue(int value) {
	}
}
