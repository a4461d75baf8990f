/*
 * Base definition that adds empty ActionDefinitionAdapter UI hooks to Identifiable's identity, so
 * subclasses override only the UI builders they need.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class _SharedDefinition extends Identifiable
		implements ActionDefinitionAdapter {
	
	@Override
	public void onCreateUI(Table parent, Skin skin, boolean multiSelection) {
		
	}

	@Override
	public void createUI(Table parent, Skin skin, EditorActor actor,
			EditorContext context) {
	}

}
