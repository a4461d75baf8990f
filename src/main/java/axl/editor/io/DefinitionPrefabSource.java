package axl.editor.io;

/**
 * Points at an actor of a prefab scene: the scene's name (one of DefinitionProject.prefabs) and the
 * actor's name in it.
 */
public class DefinitionPrefabSource extends _SharedDefinition {

	public String prefabSceneFileName;

	public String prefabActorName;

	public DefinitionPrefabSource() {
		super();
	}

	public String toString() {
		return prefabSceneFileName + "." + prefabActorName;
	}

}
