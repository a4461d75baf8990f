/*
 * Event carrying an int signal value, which is set in the editor by a slider and shown by toString
 * after the base text.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io.ActionDefinitionAdapter;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Signal with <b> int </b> of value as EventData
 *
 */
public class EventSignalInt extends baseClippedGameEvent implements ActionDefinitionAdapter {

	@Override
	public void handle() {
		super.handle();
	}

	public int signalValue;

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);
	}

	@Override
	public void createUI(Table table, Skin skin, EditorActor owner, EditorContext stage) {
		super.createUI(table, skin, owner, stage);

		// The slider runs from 0 to 256 in steps of 1; its float is truncated into signalValue, so
		// 3.7 would store 3.
		final SliderField slider = new SliderField(table, skin, "Signal VALUE", 0, 256, 1) {
			public float getValue() {return signalValue;};
			public void onSetValue(float value) {
				super.onSetValue(value);
				signalValue = (int)value;
			}
		};
	}
	
	@Override
	public String toString() {
		return  super.toString()+" [GREEN]SIGNAL "+signalValue+" [WHITE]";
	}
}
