package axl.editor.io;

/**
 * Platform entry of older project binaries. It is registered in ProjectKryo only to keep the class
 * IDs of the classes registered after it.
 */
public class DefinitionPlatform extends _SharedDefinition {

}
