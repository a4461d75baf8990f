package axl.actors.mesh;

import axl.components.DefinitionRenderComponent;

/**
 * Gives a mesh or a renderable component the render component whose material it takes again when
 * it is reset.
 */
public interface ActorHook {
	DefinitionRenderComponent getDefinition();
}
