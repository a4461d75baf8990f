/*
 * Builds one labelled table row with a small text field and a slider that stay in sync. The first
 * value comes from getValue, and the slider range is widened to include it. Dragging the slider
 * calls onSetValue and writes the slider value into the text field. Typing parses the text with
 * toFloat, moves the slider without firing its listener and calls onSetValue while that listener
 * is detached. Subclasses override getValue and onSetValue, calling super to keep the slider
 * behaviour.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class SliderField extends Actor {

	Label pLabel;
	public Slider pSlider;
	float MIN = 0f;
	public Cell sliderCell;

	private EventListener listener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// Reports the slider value first, then shows it in the text field.
			onSetValue(pSlider.getValue());
			textField.setText("" + pSlider.getValue());

		}
	};

	private TextField textField;

	public SliderField(Table table, Skin skin, String label, float from, float to, float stepSize, boolean endLine) {

		this.MIN = from;
		pLabel = new Label(label, skin);

		// The range stretches to hold the current value: from 0 to 1 with a value of 5 gives 0 to
		// 5, and a value of -2 gives -2 to 1.
		pSlider = new Slider(Math.min(getValue(), from), Math.max(getValue(), to), stepSize, false, skin);
		pSlider.setValue(getValue());

		textField = new TextField("" + getValue(),skin);

		table.add(pLabel).align(Align.left).minWidth(110);
		table.add(textField).minWidth(45).maxWidth(45).pad(1).align(Align.left).fillX();
		textField.setColor(0.7f,0.7f, 0.7f,1f);
		sliderCell = table.add(pSlider).fillX().minWidth(150);
		
		if (endLine) {
			table.row().fillX();
		}

		pSlider.addListener(listener);

		textField.setTextFieldFilter(new TextFieldFilter() {
			
			@Override
			public boolean acceptChar(TextField textField, char c) {
				
				// Digits, '-' and '.' are accepted at any position, so toFloat has to handle
				// partial text such as "-" while the user types.
				return Character.isDigit(c)||(  c=='-')||(  c=='.');
			}
		});
		
		textField.setTextFieldListener(listenerTextField);
		
		
	}

	TextField.TextFieldListener listenerTextField = new TextFieldListener() {
		
		@Override
		public void keyTyped(TextField textField, char key) {
			// The slider listener is detached while onSetValue runs, because the default
			// onSetValue moves the slider; with the listener attached, that would overwrite the
			// text the user is typing with the slider value.
			updateSliderNoevent(toFloat(textField.getText()));
			
			pSlider.removeListener(listener);
			onSetValue(toFloat(textField.getText()));
			pSlider.addListener(listener);
			
		}
	};

	/**
	 * Empty text counts as "0" and the decimal separator is fixed to '.' whatever the locale, so
	 * "2.5" gives 2.5f; text that cannot be parsed, such as "-", prints a stack trace and gives 0.
	 */
	static public float toFloat(final String s) {
		String s2;
		
		s2 = s.length()==0?"0":s;
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		DecimalFormat decimalFormat = new DecimalFormat("0.#");
		decimalFormat.setDecimalFormatSymbols(otherSymbols);

		float f = 0f;
		try {
			f = decimalFormat.parse(s2).floatValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return f;
	}

	/**
	 * Same row, always ending the table line.
	 */
	public SliderField(Table table, Skin skin, String label, float from, float to, float stepSize) {
		this(table, skin, label, from, to, stepSize, true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public float getDefault() {
		return 0.0f;
	}

	/**
	 * Moves the slider without calling onSetValue or rewriting the text field.
	 */
	public void updateSliderNoevent(float v) {
		
		pSlider.removeListener(listener);
		pSlider.setValue(v);
		pSlider.addListener(listener);
	}

	/**
	 * The value goes through NumberRounder.round with 3, and the step becomes one hundredth of its
	 * magnitude: 2.5 gives a step of 0.025. A zero result would give a step of zero, so then the
	 * step is left as it is.
	 */
	public void onSetValue(float value) {
		float rounded = NumberRounder.round(value,3);
		if (Math.abs(rounded) > 0) {
			float v = (Math.abs(rounded)) / 100f;
			pSlider.setStepSize(v);
		}
		pSlider.setValue(rounded);
	}

	/**
	 * Default starting value; an override supplies the real one.
	 */
	public float getValue() {

		return 0.0f;
	}

}
