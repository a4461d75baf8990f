/*
 * Holds a nested list of actions for the editor and shows them as children in the action tree. Its
 * own act does no work and ends at once; only the tree display and toString use the nested list.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.editor.io.DefinitionActionsList;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;

public class ClippedActionListAction extends ActorAction {
	
	
	/**
	 * The nested actions, together with the run mode shown by toString.
	 */
	public DefinitionActionsList localList = new DefinitionActionsList();
	
	

	@Override
	public boolean act(float delta) {
		// Ends at once without running the nested list.
		return true;
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		
	}
	
	@Override
	public Tree.Node getNode(Skin skin) {
		final Tree.Node nod = super.getNode(skin);
		nod.setValue(this);
		// Each child builds its own node, so nested list actions expand as deep as they go.
		for (final ActorAction act : localList.getActions()) {
			nod.add(act.getNode(skin));
		}
		return nod;
	}
	@Override
	public String toString() {
		// Adds the list's run mode, e.g. "Name [mode]", so lists can be told apart in the tree.
		return super.toString() + " ["+localList.run_mode+"]";
	}

}
