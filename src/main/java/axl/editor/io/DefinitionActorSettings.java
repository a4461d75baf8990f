/*
 * Holds an actor's autostart action list and its event listeners, and builds the editor UI for
 * both. The UI shows the action list row and then a drop-down that appends a listener of the
 * chosen class to mListeners. After that comes a section with each existing listener's own UI, and
 * a clear button. The listener classes offered are fixed in this method.
 */
package axl.editor.io;

import axl.actors.ActionLauncherInputListener;
import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.ActionLauncherTaggedListener;
import axl.actors.ActorNullListener;
import axl.actors.ClippedEventTypeListener;
import axl.actors.DragAndDropListener;
import axl.actors.EventActorTargetedListener;
import axl.actors.EventListener;
import axl.actors.EventSignalIntActionLauncherListener;
import game.core.ClippedApplication;
import app.editor.SectionHeader;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class DefinitionActorSettings extends _SharedDefinition
{
	/**
	 * Created together with the object, so the UI below can call into it without a null check.
	 */
	public DefinitionActionsList mRegisteredActions = new DefinitionActionsList();
	public ArrayList<EventListener> mListeners = new ArrayList<EventListener>();
	
	public Touchable t = Touchable.enabled;
	 public boolean v  = true;
	
	@Override
	public void onCreateUI(Table table, Skin skin, boolean is_root)
	{
		super.onCreateUI(table, skin, is_root);
        new SectionHeader("Actor actions (autostart)", table, skin);
        mRegisteredActions.onCreateUI(table, skin, is_root);
        
        new SectionHeader("Listeners ("+mListeners.size()+")", table, skin);
        final Panel listeners = new Panel(skin);
        // The first entry, ActorNullListener, acts as the empty choice: the listener below never
        // adds it and resets to it.
        Array<Class> list = new Array<Class>();
        list.add(ActorNullListener.class);
        list.add(ActionLauncherInputListener.class);
        list.add(ActionLauncherPhysicsListener.class);
        list.add(ClippedEventTypeListener.class);
        list.add(EventSignalIntActionLauncherListener.class);
        list.add(DragAndDropListener.class);
        list.add(ActionLauncherTaggedListener.class);
        list.add(EventActorTargetedListener.class);
        final SelectBox typeSelect = new SelectBox(skin);
        typeSelect.setItems(list);
	    
		table.add("Register").colspan(2);
        table.add(typeSelect);
        table.row();
	    typeSelect.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor)
            {
            	// Creates the listener through services.newInstance. The properties panel is
            	// rebuilt only when an actor is selected, which makes the new listener's section
            	// appear at once.
            	if(typeSelect.getSelected() != ActorNullListener.class )
            	{
		            mListeners.add(
		            		(EventListener) ClippedApplication.instance.services.newInstance((Class) typeSelect.getSelected())
		            );
		            if(StageEditor.getSelectedActor()!=null){StageEditor.instance.propertiesPanel.setActor(StageEditor.getSelectedActor(), skin);}
            	}

			// Back to index 0, the null listener, so picking the same class next time still counts
			// as a change.
			typeSelect.setSelectedIndex(0);
            }});
        
       
        for(EventListener a: mListeners)
        {
        	// The number shown comes from indexOf, so if the same listener object were listed
        	// twice, both headers would show its first index.
        	new SectionHeader("#"+mListeners.indexOf(a)+ " - " + a.getClass().getSimpleName(), listeners, skin);
        	a.onCreateUI(listeners, skin, is_root);
        }
       
        
        // The clear button and the listener sections are added only when at least one listener
        // exists.
        if(mListeners.size()>0)
        {
        	TextButton reset = new TextButton("[RED]Clear",skin);
        	reset.addListener(new ChangeListener(){
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                	// Only empties the list; the sections already on screen stay until the panel
                	// is rebuilt.
                	mListeners.clear();
                }});
        	table.add(reset).colspan(3).right();
        	table.row();

        	// All listener sections sit in one panel, indented under the header.
        	table.add(listeners).colspan(3).padLeft(50);
        	table.row();

        }
        
	}
	
}
