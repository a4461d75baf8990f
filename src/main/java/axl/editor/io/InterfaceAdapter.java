/*
 * Gson serializer and deserializer that keeps polymorphic values in a wrapper object. The wrapper
 * holds the concrete class name under "type" and the value's serialized form under "data".
 * Deserializing reads both members, loads the class by that name and lets the context rebuild the
 * data as that class. A name written by serialize must therefore still resolve to a loadable class
 * when it is read back.
 */
package axl.editor.io;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class InterfaceAdapter<T> implements com.google.gson.JsonDeserializer<T>, com.google.gson.JsonSerializer<T> {
    public com.google.gson.JsonElement serialize(T object, Type interfaceType, com.google.gson.JsonSerializationContext context) {
        final com.google.gson.JsonObject wrapper = new com.google.gson.JsonObject();
        wrapper.addProperty("type", object.getClass().getName());
        wrapper.add("data", context.serialize(object));
        return wrapper;
    }

    public T deserialize(com.google.gson.JsonElement elem, Type interfaceType, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
        // An element that is not a JSON object fails here with ClassCastException rather than
        // JsonParseException.
        final com.google.gson.JsonObject wrapper = (com.google.gson.JsonObject) elem;
        final com.google.gson.JsonElement typeName = get(wrapper, "type");
        final com.google.gson.JsonElement data = get(wrapper, "data");
        final Type actualType = typeForName(typeName);
        return context.deserialize(data, actualType);
    }

    private Type typeForName(final com.google.gson.JsonElement typeElem) {
        try {
            return Class.forName(typeElem.getAsString());
        } catch (ClassNotFoundException e) {
            // Wrapping the lookup failure keeps every error from this adapter a
            // JsonParseException.
            throw new JsonParseException(e);
        }
    }

    private com.google.gson.JsonElement get(final com.google.gson.JsonObject wrapper, String memberName) {
        final com.google.gson.JsonElement elem = wrapper.get(memberName);
        if (elem == null) throw new JsonParseException("no '" + memberName + "' member found in what was expected to be an interface wrapper");
        return elem;
    }
}
