package axl.editor.io;

/**
 * A band laid along a path: its height, its offset from the path and which of its two edges is
 * drawn transparent.
 */
public class DefinitionLayeredPath extends _SharedDefinition {

	public float mLayerHeight = 32;

	public float mLayerOffset = 0;

	public boolean transparent_inner = false;

	public boolean transparent_outer = false;

	public DefinitionLayeredPath() {
		super();
	}

}
