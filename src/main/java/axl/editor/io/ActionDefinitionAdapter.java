package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Editor hooks of every definition: onCreateUI builds its property rows, createUI builds the rows
 * shown for one actor that owns it.
 */
public interface ActionDefinitionAdapter {

	void onCreateUI(Table parent, Skin skin, boolean multiSelection);

	void createUI(Table parent, Skin skin, EditorActor actor, EditorContext context);

}
