/*
 * Adds a labelled text field for a whole number as one row of a table. The field starts with the
 * text of getValue. Only digits can be typed, and each keystroke parses the text and hands the
 * number to onSetValue. Subclasses override getValue and onSetValue to connect the field to real
 * data. format decides how the value cell is laid out.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.utils.Align;

public class IntValueField {

	public TextField value;

	public IntValueField(String text, Table table, final Skin skin) {
		// getValue runs inside the constructor, before field initializers of any subclass, so an
		// override may read only state that already exists at that point.
		String string = ""+ getValue();
		value = new TextField(string, skin);

		table.add(new Label(text, skin)).colspan(1).align(Align.left).fillX();
		// The value cell is 50 wide and spans two columns next to a one-column label.
		Cell cell = table.add(value).width(50).colspan(2);;
		
		format(cell);
		
		table.row();

		value.setTextFieldListener(new TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char c) {
				// An emptied field is reset to "0", so a cleared field reports 0 and not an error.
				if(value.getText().length()==0){
					value.setText("0");
				}
				// A digit run beyond int range, such as "3000000000", makes parseInt throw
				// NumberFormatException; such input is not passed on.
				try{
					onSetValue(Integer.parseInt(value.getText()));
				}catch(NumberFormatException e){
				}
				
			}
		});
		
		value.setTextFieldFilter(new TextFieldFilter() {
			
			@Override
			public boolean acceptChar(TextField textField, char c) {
				
				// Only digits are accepted, so a minus sign cannot be typed and negative values
				// cannot be entered.
				return Character.isDigit(c);
			}
		});
	}
	/**
	 * Same as above without the fixed width. fillCells decides whether the label and value
	 * cells fill.
	 */
	public IntValueField(String text, Table table, final Skin skin,boolean fillCells) {
		String string = ""+ getValue();
		value = new TextField(string, skin);

		// fillCells chooses whether the label fills its cell; the value cell is then formatted
		// only when it is true.
		if(fillCells){
			
		table.add(new Label(text, skin)).colspan(1).align(Align.left).fillX();
		}else{
			table.add(new Label(text, skin)).colspan(1).align(Align.left);
		}
		Cell cell = table.add(value).colspan(2);;
		if(fillCells)format(cell);
		
		table.row();

		value.setTextFieldListener(new TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char c) {
				if(value.getText().length()==0){
					value.setText("0");
				}
				try{
					onSetValue(Integer.parseInt(value.getText()));
				}catch(NumberFormatException e){
				}
				
			}
		});
		
		value.setTextFieldFilter(new TextFieldFilter() {
			
			@Override
			public boolean acceptChar(TextField textField, char c) {
				
				return Character.isDigit(c);
			}
		});
	}
	/**
	 * Hook for laying out the value cell; by default it fills the width.
	 */
	public void format(Cell cell) {
		cell.fillX();
	}

	protected void onSetValue(int i) {

	}

	/**
	 * Default starting value; an override supplies the real one.
	 */
	protected Integer getValue() {
		
		return 0;
	}

	
	
}
