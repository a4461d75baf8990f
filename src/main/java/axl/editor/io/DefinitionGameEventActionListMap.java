package axl.editor.io;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Action lists keyed by game event name (or "event.tag"); a listener runs the list stored under
 * the event it receives.
 */
public class DefinitionGameEventActionListMap extends _SharedDefinition {

	public ObjectMap<String, DefinitionActionsList> eventDataMap = new ObjectMap<String, DefinitionActionsList>();

	public DefinitionGameEventActionListMap() {
		super();
	}

}
