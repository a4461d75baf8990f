/*
 * Adds a labelled text field as one table row. Its starting text comes from getValue, and a null
 * from there shows as empty. With fillCells set, or in the three-argument constructor, both the
 * label and the value cell fill their width through format. The constructor that takes a listener
 * installs that listener in place of the default, so onSetValue is not called by it. The other two
 * constructors pass the whole text to onSetValue after each keystroke, with no filtering, so an
 * empty string can arrive.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.utils.Align;

public class TextValueField {

	public TextField value;

	public TextValueField(String text, Table table, final Skin skin, boolean fillCells, TextFieldListener textFieldListener) {
		String value1 = getValue();
		if(value1==null)value1="";
		value = new TextField(value1, skin);

		if (fillCells) {
			table.add(new Label(text, skin)).colspan(1).align(Align.left).fillX();
		} else {
			table.add(new Label(text, skin)).colspan(1).align(Align.left);
		}
		// The value cell spans two columns next to a one-column label.
		Cell cell = table.add(value).colspan(2);

		if (fillCells) {
			format(cell);
		}

		table.row();

		// The caller's listener alone handles typing; onSetValue is not wired up in this case.
		value.setTextFieldListener(textFieldListener);
	}

	public TextValueField(String text, Table table, final Skin skin, boolean fillCells) {
		String value1 = getValue();
		if(value1==null)value1="";
		value = new TextField(value1, skin);

		if (fillCells) {
			table.add(new Label(text, skin)).colspan(1).align(Align.left).fillX();
		} else {
			table.add(new Label(text, skin)).colspan(1).align(Align.left);
		}
		Cell cell = table.add(value).colspan(2);

		if (fillCells) {
			format(cell);
		}

		table.row();

		value.setTextFieldListener(new TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char c) {

				// Sends the full text after each key, not just the typed character.
				onSetValue(value.getText());

			}
		});
	}

	/**
	 * This constructor always fills both cells, the same as passing fillCells as true.
	 */
	public TextValueField(String text, Table table, final Skin skin) {
		String value2 = getValue();
		if(value2==null)value2="";
		value = new TextField(value2, skin);
		

		 table.add(new Label(text, skin)).colspan(1).align(Align.left).fillX();
		
		Cell cell = table.add(value).colspan(2);

		format(cell);

		table.row();

		value.setTextFieldListener(new TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char c) {

				onSetValue(value.getText());

			}
		});
	}

	/**
	 * Hook for laying out the value cell; by default it fills the width.
	 */
	public void format(Cell cell) {
		cell.fillX();
	}

	protected void onSetValue(String s) {

	}

	/**
	 * Default starting text; an override supplies the real one.
	 */
	protected String getValue() {

		return "";
	}

}
