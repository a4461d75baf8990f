/*
 * Adds a table row with a label, a blank middle cell and a select box of at most 200 wide over the
 * given strings. The entry from getValue is preselected, and each later change is passed to
 * onSetValue; subclasses override both methods.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class StringSelectField extends Actor {
	final SelectBox<String> selectBox;

	public StringSelectField(Table tableProperties, Skin skin, String label,
			Array<String> asArray) {
		tableProperties.row();
		selectBox = new SelectBox<String>(skin);
		Label labelPick = new Label(label, skin);
		tableProperties.add(labelPick).align(Align.left);
		tableProperties.add(new Label("", skin));

		selectBox.setItems(asArray);
		// The listener is added only after this, so the initial selection does not call
		// onSetValue.
		selectBox.setSelected(getValue());

		tableProperties.add(selectBox).left().maxWidth(200f);

		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSetValue(selectBox.getSelected());

			}

		});
		tableProperties.row();

	}

	public void onSetValue(String selected) {

	}

	public String getValue() {

		return null;
	}

}
