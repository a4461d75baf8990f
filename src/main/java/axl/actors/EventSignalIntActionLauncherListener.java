/*
 * Launches an action list after a signal number has been received a set number of times. mapping
 * holds the list per signal, mappingCount holds the required count, and localCounter holds the
 * runtime count. handle raises that count on each EventSignalInt with a mapped value. onCreateUI
 * adds signals, edits counts and lists, and toggles oncePerSignal.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;
import app.editor.ActionEditorDialog;
import app.editor.CheckBoxProperty;
import app.editor.LabelButtonRow;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io._SharedDefinition;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Event Listener for <b> Handling n times Signal number </b> specified to launch the proper ActionsList
 *
 */
public class EventSignalIntActionLauncherListener extends _SharedDefinition implements EventListener {


	public HashMap<Integer,DefinitionActionsList> mapping = new HashMap<Integer,DefinitionActionsList>();
	public HashMap<Integer,Integer> mappingCount =  new HashMap<Integer,Integer>();
	/**
	 * Transient runtime counts, so they are not persisted with the two maps above.
	 */
	transient HashMap<Integer,Integer> localCounter = new HashMap<Integer,Integer>();
				
	boolean oncePerSignal = false;
	
	@Override
	public boolean handle(Event event) {
		
		if (event instanceof EventSignalInt) {
			EventSignalInt ev = (EventSignalInt) event;
			System.out.println("ClippedEventTypeListener:"+event+ " | SIGNAL:"+ev.signalValue);
			if (mapping.containsKey(ev.signalValue)) {

				if (localCounter == null) {
					localCounter = new HashMap<Integer,Integer>();
				}
				if (!localCounter.containsKey(ev.signalValue)) localCounter.put( ev.signalValue, 0);
				
				//count this notification
				localCounter.put( ev.signalValue, localCounter.get(ev.signalValue) + 1);
				int num = localCounter.get(ev.signalValue);
				// A signal without a count uses 1, the same default that onCreateUI fills in.
				int mappingNum = mappingCount.containsKey(ev.signalValue) ? mappingCount.get(ev.signalValue) : 1;
				
				// With a count of 3 and oncePerSignal set, the list runs on the third signal only,
				// since the counter is not reset and then passes 3. Without it, the third signal
				// runs the list and resets the counter, so the sixth runs it again. A typed count
				// of 0 runs the list on every signal without oncePerSignal, and never with it.
				if (oncePerSignal) {
					if (num == mappingNum) {
						//launch
						mapping.get(ev.signalValue).addToActor(event.getListenerActor());
						return true;
					}
				} else {
					if (num >= mappingNum) {
						//launch
						mapping.get(ev.signalValue).addToActor(event.getListenerActor());
						//reset
						localCounter.put( ev.signalValue, 0);
						return true;
					}
				}
				
				if (num == mappingNum) {
				//launch
					mapping.get(ev.signalValue).addToActor(event.getListenerActor());
					//reset
					localCounter.put( ev.signalValue, 0);
				}
				return true;
				
			}
			// Any EventSignalInt counts as handled, mapped or not; other events return false.
			return true;
			
		}
		return false;
	}


	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);
		table.defaults().fill();
		table.add("[GRAY]How many times it must be notified to launch actionlist ").colspan(3);
		table.row();
		TextButton addSig = new TextButton("+ SIGNAL REC ["+mapping.values().size()+"]", skin) {};
		addSig.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The new key is the entry count, so an empty map gets 0, then 1, then 2; the
				// button label keeps the count from when the UI was built.
				mapping.put(mapping.values().size(), new DefinitionActionsList());
							
			}
		});
		
		// index numbers the rows and is the key used by the count field, the default count of 1
		// and the default counter of 0, while the label shows entry.getKey().
		int index = 0;
		for (final Map.Entry<Integer, DefinitionActionsList> entry : mapping.entrySet()) {
			table.add( "[GREEN]SIG"+entry.getKey()+"[WHITE] countdown x" ).padRight(10);
			if (!mappingCount.containsKey(index)) {
				mappingCount.put(index, 1 );
			}
			if (!localCounter.containsKey(index)) {
				localCounter.put(index, 0 );
			}
			final int signal = index;

			final TextField countField = new TextField("" +""+ mappingCount.get(index), skin);
			countField.setTextFieldListener(new TextField.TextFieldListener() {
				@Override
				public void keyTyped(TextField textField, char c) {
					// an emptied field has no count to store
					if (textField.getText().isEmpty()) return;
					try {
						mappingCount.put( signal, Integer.parseInt( textField.getText()) );
					} catch (NumberFormatException e) {
						// too large for an int; the previous count stays
					}
				}
			});
			// Digits only, so parseInt never sees a sign or a letter; a number beyond the int
			// range is ignored.
			countField.setTextFieldFilter(new TextField.TextFieldFilter() {
				@Override
				public boolean acceptChar(TextField textField, char c) {
					return Character.isDigit(c);
				}
			});
			table.add(countField).width(25).left();
			new LabelButtonRow(table, skin,
					 "ActionList [YELLOW]("+entry.getValue().getActions().size()+")[WHITE]",
					 "settings", 
					 new ChangeListener() {
						@Override
						public void changed(ChangeEvent event,Actor actor) {
							DefinitionActionsList el = entry.getValue();
							// Edits the entry's list in a dialog for the editor's selected actor,
							// shown on the editor stage.
							ActionEditorDialog dialog = new ActionEditorDialog("ActionList", el, StageEditor.getSelectedActor(), skin);	
							dialog.show(StageEditor.instance);							
						
						}
			});
			index++;
		}
		
		table.row();
		new CheckBoxProperty(table, skin, "Once per sig num") {
			public /*override*/ void onSetValue(boolean value) {
				super.onSetValue(value);
				oncePerSignal = value;
			}

			public /*override*/ boolean getValue() {
				return oncePerSignal;
			}
		};

		table.add( addSig ).colspan(3).minWidth(240);
		table.row();
	}

	@Override
	public void createUI(Table table, Skin skin, EditorActor owner, EditorContext stage) {
		super.createUI(table, skin, owner, stage);
	}



}
