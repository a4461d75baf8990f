package axl.editor.io;

/**
 * Root type written by Gson through InterfaceAdapter as {"type": class name, "data": ...}, so a
 * value declared as AdaptedNode is read back as its concrete class. It stays an interface: InterfaceAdapter
 * registered on a concrete class would wrap that class's own values again without end.
 */
public interface AdaptedNode {

}
