package axl.editor.io;

import com.badlogic.gdx.Input;

/**
 * Project settings of one platform. The Global entry holds the defaults; another platform's entry
 * replaces them only when overrideSettings is set.
 */
public class DefinitionProjectPlatform extends _SharedDefinition {

	public boolean overrideSettings = false;

	public int autostartScenarioIndex = 0;

	public Input.Orientation project_orientation = Input.Orientation.Landscape;

	public int baseMinWorldWidth = 1280;
	public int baseMinWorldHeight = 800;

	public int baseMaxWorldWidth = 1400;
	public int baseMaxWorldHeight = 900;

	public DefinitionProjectPlatform() {
		super();
	}

	/**
	 * Copies every setting of the other platform into this one.
	 */
	public void setFrom(DefinitionProjectPlatform other) {
		this.overrideSettings = other.overrideSettings;
		this.autostartScenarioIndex = other.autostartScenarioIndex;
		this.project_orientation = other.project_orientation;
		this.baseMinWorldWidth = other.baseMinWorldWidth;
		this.baseMinWorldHeight = other.baseMinWorldHeight;
		this.baseMaxWorldWidth = other.baseMaxWorldWidth;
		this.baseMaxWorldHeight = other.baseMaxWorldHeight;
	}

}
