package axl.editor.io;

/**
 * Present on a renderable component when its morphers are updated every frame (slower); absent
 * (null) when they are not.
 */
public class DefinitionMorphSettings extends _SharedDefinition {

	public DefinitionMorphSettings() {
		super();
	}

}
