package axl.editor.io;

import java.util.ArrayList;

/**
 * A world of the project: a name, a subtitle, the material its lister shows and its ordered
 * levels.
 */
public class DefinitionProjectWorldItem extends _SharedDefinition {

	public String worldName;

	public String worldSubName;

	public DefinitionMaterialInstance material = new DefinitionMaterialInstance();

	public ArrayList<DefinitionProjectLevel> levels = new ArrayList<DefinitionProjectLevel>();

	public DefinitionProjectWorldItem() {
		super();
	}

	public DefinitionProjectWorldItem(String worldName) {
		super();
		this.worldName = worldName;
	}

	public String toString() {
		return worldName;
	}

}
