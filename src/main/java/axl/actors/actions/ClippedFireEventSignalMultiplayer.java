/*
 * Sends an integer signal to the multiplayer server over TCP when the action runs and, if enabled,
 * also fires it locally as an EventSignalInt. act returns true without sending when there is no
 * client user, no client or no connection, so the action always ends in one step. createUI binds a
 * slider and a check box to the signal value and the local-execution flag.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.EventSignalInt;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.SliderField;
import axl.multiplayer.MultiplayerStage;
import axl.multiplayer.SignalMessage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

//Can be used for raw tcp signalling during multiplayer. 
public class ClippedFireEventSignalMultiplayer  extends ActorAction {
	
	/**
	 * Set from a slider ranging from -100 to 100 in steps of 1; the slider's float is truncated to
	 * int.
	 */
	int signal = 0;
	boolean executeLocally =true;
	
	@Override
	public String getGroupName() {
		return "Multiplayer";
	}
	
	@Override
	public boolean act(float delta) {
		if(MultiplayerStage.mClientUser==null || MultiplayerStage.mClientUser.client==null) return true;
		
		if(!MultiplayerStage.mClientUser.client.isConnected()) return true;
		
		SignalMessage msg = new SignalMessage(signal);	
		MultiplayerStage.mClientUser.client.sendTCP(msg);
		
		if(executeLocally) {
			//Send signal also locally
			MultiplayerStage s = (MultiplayerStage)MultiplayerStage.mClientUser.view;
			EventSignalInt ss = new EventSignalInt();
			ss.signalValue = msg.value;
			ss.setStage(s);
			ss.setTarget(s.getRoot().getChildren().first());
			s.getRoot().getChildren().first().fire(ss);
			System.out.println("senging signal integer message as event:"+ss+" at "+ss.getTarget());
		}
		
		return true;
	}
	
	@Override
	public void createUI(final Table table, Skin skin, EditorActor act,
			EditorContext acd) {
		super.createUI(table, skin, act, acd);
		
		@SuppressWarnings("unused")
		SliderField signalF = new SliderField(table, skin, "Signal to stage", -100f, 100f, 1f){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				signal = (int)value;
			}	
			@Override
			public float getValue() {
				return signal;
			}
			
		};
		
		
		@SuppressWarnings("unused")
		CheckBoxProperty a = new CheckBoxProperty(table, skin, "Execute also locally") {
			
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				executeLocally=value;
			}
			
			@Override
			public boolean getValue() {
				return executeLocally;
			}
		};

		
		
	}

	@Override
	public EditorActor getActor() {
		return super.getActor();
	}
	
}
