package axl.editor.io;

import com.badlogic.gdx.utils.Array;

/**
 * A data file holding a list of UUIDs, e.g. the sound materials of a playlist.
 */
public class DefinitionUUIDList extends _SharedDefinition {

	public Array<String> uuids = new Array<String>();

	public DefinitionUUIDList() {
		super();
	}

}
