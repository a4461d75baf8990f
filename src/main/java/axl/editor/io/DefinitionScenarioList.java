package axl.editor.io;

import java.util.ArrayList;

/**
 * The scenarios of the project in their order; the autostart index points into this list.
 */
public class DefinitionScenarioList extends _SharedDefinition {

	public ArrayList<DefinitionScenario> list = new ArrayList<DefinitionScenario>();

	/**
	 * Returns the scenario with the given UUID, or null when there is none.
	 */
	public DefinitionScenario find(String uuid) {
		for (DefinitionScenario scenario : list) {
			if (scenario.getUUID().equals(uuid)) {
				return scenario;
			}
		}
		return null;
	}

}
