package axl.editor.io;

import axl.components.GeneratorComponent;

import java.lang.reflect.Type;

public final class ComponentCreator implements com.google.gson.g {

	@Override
	public Object a(Type type) {
		   return new GeneratorComponent();
	}

}
