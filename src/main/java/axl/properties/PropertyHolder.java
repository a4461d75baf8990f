package axl.properties;

import axl.editor.io._SharedDefinition;

import java.util.HashMap;

/**
 * Named definitions attached to an actor definition (custom properties, parallax offsets, psh
 * name...). Saved with the actor.
 */
public class PropertyHolder {

	private HashMap<String, _SharedDefinition> definitions = new HashMap<String, _SharedDefinition>();

	public boolean containsKey(String key) {
		return definitions.containsKey(key);
	}

	/**
	 * @return the definition stored under the key, or null
	 */
	public _SharedDefinition getDefinition(String key) {
		return definitions.get(key);
	}

	/** Stores the definition under the key, replacing the one stored before. */
	public void setDefinition(String key, _SharedDefinition definition) {
		definitions.put(key, definition);
	}
}
