/*
 * Sets the text of the actor's text component to the current value of an editable string
 * definition. The same definition object is edited in the UI and read at run time.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.Component_Text;
import axl.editor.io.DefinitionString;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionComponentSetText extends ActorAction {

	@Override
	public String getGroupName() {
		return "Components";
	}

	DefinitionString targetString;

	@Override
	public boolean act (float delta) {
		// The field can be null when it has never been edited, so both act and createUI create an
		// empty definition first.
		if (targetString == null) targetString = new DefinitionString(); //Just in case
		// A missing text component or a failed cast is logged, and the action still ends normally.
		try {
			((Component_Text)getActor().mExplosionSaveable.findComponent(Component_Text.class)).setText(targetString.getCurrentValue(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		if (targetString == null) targetString = new axl.editor.io.DefinitionString(); //Just in case
		// The definition builds its own editor widgets for this actor.
		targetString.createUI(content, skin, getActor(), context);
	}
}
