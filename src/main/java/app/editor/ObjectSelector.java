/*
 * Adds a label, an empty spacer label and a fixed-width drop-down of the constants of enumClass to
 * a Table row. It selects getValue() and reports each change to onSetValue. getValue returns null
 * and onSetValue is empty here, so both matter only when a subclass overrides them.
 * getEnumConstants gives null for a class that is not an enum.
 */
package app.editor;

import axl.utils.GeneralUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;

public class ObjectSelector<T> extends Actor {

	private SelectBox<Object> pSelectBoxO;
	final SelectBox<T> pSelectBox;
	Label pLabel;

	public Selection<T> getSelected(){
		return pSelectBox.getSelection();
	}

	public T getValue(){
		return null;
	}

	public void onSetValue(T f){
	}

	public ObjectSelector(Table window, Skin skin, Class<T> enumClass, String name) {

		pLabel = new Label(name,skin);
		window.add(pLabel).align(Align.left);

		T[] enumConstants = enumClass.getEnumConstants();

		pSelectBox = new SelectBox<>(skin);
		com.badlogic.gdx.utils.Array<T> a = GeneralUtils.toArrayFromArray(enumConstants);
		pSelectBox.setItems(a);

		pSelectBox.setSelected(getValue());

		pSelectBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				T selected = pSelectBox.getSelected();
				onSetValue(selected);
			}
		});

		//empty space
		window.add(new Label("",skin));

		// Equal minimum and maximum widths of 150 fix the box width whatever the item text.
		window.add(pSelectBox).colspan(1).maxWidth(150).minWidth(150).align(Align.left);
		window.row();

	}


}
