/*
 * Adds a label and a drop-down of all constants of an enum class to a Table row. It pre-selects
 * the constant whose toString equals getValue() ignoring case and sends each later change to
 * onSetValue. Both getValue and onSetValue are empty defaults, so selection and callback take
 * effect only in an overriding subclass.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.List;

public class EnumSelector <T> extends Actor {

	final SelectBox<Object> pSelectBox;
	Label pLabel;

	public Selection<Object> getSelected(){
		return pSelectBox.getSelection();
	}

	public Object getValue(){
		return null;
	}

	public void onSetValue(Object f){
	}

	public EnumSelector(Table window, Skin skin, Class<T> enumClass, String name) {

		pLabel = new Label(name,skin);
		window.add(pLabel).colspan(1).align(Align.left).fillX();

		// getEnumConstants returns null for a class that is not an enum, and Arrays.asList then
		// throws NullPointerException.
		T[] enumConstants = enumClass.getEnumConstants();

		List<T> enums = Arrays.asList(enumConstants);

		pSelectBox = new SelectBox<>(skin);
		Array<Object> a = new Array(enumConstants);
		pSelectBox.setItems(a);


		for(Object f : enums){

			// getValue is called for every constant, up to twice each, so an override should be
			// cheap and give the same answer each time.
			if (getValue() != null) {

				if (f.toString().equalsIgnoreCase(getValue().toString())) {
					pSelectBox.setSelected(f);
				}
			}
		}

		pSelectBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Object selected = pSelectBox.getSelected();
				onSetValue(selected);
			}
		});

		window.add(pSelectBox).colspan(2).align(Align.left);
		window.row().colspan(3);
		window.pack();

	}


}
