/*
 * Holds two maps of action lists edited in the editor; handle reports every event unhandled, so
 * the lists are only stored here. onCreateUI creates any missing map and ensures one list per
 * constant of the project's events enum, keyed by its name. It then offers a tag selector and an
 * event selector that register keys of the form event.tag in gameEventMapTag, listed in a grid
 * with delete buttons.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ComponentVisibility;
import app.editor.EnumSelector;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionGameEventActionListMap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionLauncherTaggedListener implements EventListener {

	public DefinitionGameEventActionListMap gameEventMap;
	public DefinitionGameEventActionListMap gameEventMapTag;
	
	/**
	 * Static, so the event and tag picked in any instance's UI are shared by all instances.
	 */
	public static transient Object selectedEvent;
	public static transient Object selectedTag;
	
	@Override
	public boolean handle(Event event) {
		return false;
	}


	@Override
	public void createUI(Table table, Skin skin, EditorActor owner, EditorContext stage) {

	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		
		if (gameEventMap==null) gameEventMap = new DefinitionGameEventActionListMap();
		if (gameEventMapTag==null) gameEventMapTag = new DefinitionGameEventActionListMap();
		
		table.row();
		new SectionHeader(""+getClass().getSimpleName(), table, skin);
		{
			table.row();
			//standard event map 
			Object enumArgs[] = ProjectManager.project.getLogic().getEVENTS().getEnumConstants();
			Array<Object> arrEvents = new Array<Object>(enumArgs);
			// Existing names are checked on a copy taken before the loop, so lists already present
			// keep their actions and only missing event names get a new empty list.
			ObjectMap<String, DefinitionActionsList> target = GameApplication.instance.services.copy(gameEventMap.eventDataMap);
			for (Object o : arrEvents) {
				if (!target.containsKey(o.toString())) gameEventMap.eventDataMap.put(""+o.toString(), new DefinitionActionsList());
				gameEventMap.eventDataMap.get(""+o.toString()).onCreateUI(" [event] "+o.toString(), table, skin, isConstant);
				table.row();
			}
			
			
			
		}
		if (true) {
			//tag + event keyed action lists
			new SectionHeader("Registered game events", table, skin);
			
			Table tagmap = new Table(skin);
	
			Class tagenum = ProjectManager.project.getLogic().getTAG();	
			new EnumSelector(tagmap, skin, tagenum, "TAG Match") {
				@Override public void onSetValue(Object o) {
					super.onSetValue(o);
					selectedTag = o;
				}
			};
			Class enumEvents = ProjectManager.project.getLogic().getEVENTS();	
			new EnumSelector(tagmap, skin, enumEvents, "Register event Match") {
				@Override public void onSetValue(Object o) {
					super.onSetValue(o);
					selectedEvent = o;
					
					// The key is event + "." + tag. With no tag chosen yet it ends in "null", and
					// registering an existing key keeps its list.
					if (!gameEventMapTag.eventDataMap.containsKey(selectedEvent+"."+selectedTag))
						gameEventMapTag.eventDataMap.put( selectedEvent+"."+selectedTag, new DefinitionActionsList());
					ComponentVisibility.dirty=true;
				}
			};
	
			
			if (true) {
				Table grid = new Table(skin);
				grid.defaults().pad(4);
				grid.add("Key");
				grid.add("ActionList");
				grid.add("");
				grid.row().expand().fillX().left();
	
				// Keys are read from a copy, while each row's list and the delete button act on
				// the live map.
				final DefinitionGameEventActionListMap targetMap = GameApplication.instance.services.copy(gameEventMapTag);
				for (String key : targetMap.eventDataMap.keys().toArray()) {
					grid.add(""+key);
					
					TextButton bdelete = new TextButton("D", skin);
					grid.add(bdelete);
					
					gameEventMapTag.eventDataMap.get(""+key).onCreateUI(grid, skin, false);				
					
					bdelete.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							// Removes the key from the live map only; this grid is not changed
							// here.
							gameEventMapTag.eventDataMap.remove(key);
							ComponentVisibility.dirty=true;
						}
					});
				}
				
				tagmap.row().left();
				tagmap.add(grid).fillX().colspan(3).left();
			}
			
	
			table.add(tagmap).colspan(3).left();
		}

	}	


}
