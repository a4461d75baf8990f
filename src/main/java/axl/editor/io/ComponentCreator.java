/*
 * Gson instance creator that returns a new GeneratorComponent and ignores the requested type.
 */
package axl.editor.io;

import axl.components.GeneratorComponent;

import java.lang.reflect.Type;

public final class ComponentCreator implements com.google.gson.InstanceCreator {

	@Override
	public Object createInstance(Type type) {
		   return new GeneratorComponent();
	}

}
