package axl.editor.io;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Wraps each value with its runtime class name, so a field of interface type can be read back as
 * the concrete class.
 */
public class InterfaceAdapter<T> implements com.google.gson.j<T>, com.google.gson.p<T> {
    public com.google.gson.k serialize(T object, Type interfaceType, com.google.gson.o context) {
        final com.google.gson.m wrapper = new com.google.gson.m();
        wrapper.a("type", object.getClass().getName());
        wrapper.a("data", context.a(object));
        return wrapper;
    }

    /**
     * Reverses serialize: the name under type picks the class that data is read as. A missing
     * member or an unknown class throws JsonParseException.
     */
    public T a(com.google.gson.k elem, Type interfaceType, com.google.gson.i context) throws JsonParseException {
        final com.google.gson.m wrapper = (com.google.gson.m) elem;
        final com.google.gson.k typeName = get(wrapper, "type");
        final com.google.gson.k data = get(wrapper, "data");
        final Type actualType = typeForName(typeName);
        return context.a(data, actualType);
    }

    private Type typeForName(final com.google.gson.k typeElem) {
        try {
            return Class.forName(typeElem.c());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }

    private com.google.gson.k get(final com.google.gson.m wrapper, String memberName) {
        final com.google.gson.k elem = wrapper.a(memberName);
        if (elem == null) throw new JsonParseException("no '" + memberName + "' member found in what was expected to be an interface wrapper");
        return elem;
    }
}
