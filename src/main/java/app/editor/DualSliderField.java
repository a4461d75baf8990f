/*
 * Puts two SliderField rows into the given table, titled with the title plus each suffix and
 * sharing one range and step. Subclasses supply the current values through getFirst and getSecond
 * and take edits through onFirstChanged and onSecondChanged; both defaults return 0 or do nothing.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DualSliderField extends Actor {

	private SliderField firstSlider;
	private SliderField secondSlider;

	public DualSliderField(Table table, Skin skin, String title, String first, String second, float min, float max, float step) {
		// Each anonymous slider keeps the base slider update, then forwards the value, and reads
		// its value from the matching getter of this object.
		firstSlider = new SliderField(table, skin, title + " " + first, min, max, step) {
			@Override
			public void onSetValue(float setValue) {
				super.onSetValue(setValue);
				onFirstChanged(setValue);
			}
			
			@Override
			public float getValue() {
				return getFirst();
			}
		};
		
		secondSlider = new SliderField(table, skin, title + " " + second, min, max, step) {
			@Override
			public void onSetValue(float setValue) {
				super.onSetValue(setValue);
				onSecondChanged(setValue);
			}
			
			@Override
			public float getValue() {
				return getSecond();
			}
		};
	}

	public void onFirstChanged(float setValue) {
		
	}
	
	public float getFirst() {
		return 0f;
	}
	
	public void onSecondChanged(float setValue) {
		
	}
	
	public float getSecond() {
		return 0f;
	}

}
