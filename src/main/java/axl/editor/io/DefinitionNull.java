package axl.editor.io;

/**
 * Root of definitions written by Gson through InterfaceAdapter as {"type": class name, "data": ...}.
 * It stays abstract: InterfaceAdapter registered on a concrete class would wrap that class's own
 * values again without end.
 */
public abstract class DefinitionNull extends _SharedDefinition {

}
