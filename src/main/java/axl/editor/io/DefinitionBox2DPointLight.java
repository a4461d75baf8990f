package axl.editor.io;

/**
 * Point light settings. A point light shines all around, so it uses only the common light
 * settings.
 */
public class DefinitionBox2DPointLight extends DefinitionBox2DLight {

	public DefinitionBox2DPointLight() {
	}

}
