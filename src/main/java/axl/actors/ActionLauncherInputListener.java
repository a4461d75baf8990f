/*
 * Queues action lists onto the listener actor on touch-down and touch-up, and does nothing in
 * strict projects. With swap on, each touch-down flips swapped, so presses alternate between the
 * main pair of lists and the swap pair. The first press runs mTouchDownActionsGroup then
 * mTouchUpActionsGroup, the second runs mTDSwap then mTUSwap, and the third runs the main pair
 * again. onCreateUI edits the lists and the swap flag.
 */
package axl.actors;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.ProjectBuildMode;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionLauncherInputListener extends InputListener {

	transient EditorActor pActor;
	public DefinitionActionsList mTouchDownActionsGroup = new DefinitionActionsList();
	public DefinitionActionsList mTouchUpActionsGroup = new DefinitionActionsList();
	DefinitionActionsList mTDSwap = new DefinitionActionsList();
	DefinitionActionsList mTUSwap = new DefinitionActionsList();
	
	boolean swap = false;
	/**
	 * Runtime alternation state; it is transient, so it is not saved with the lists and starts
	 * false.
	 */
	transient boolean swapped = false;
	

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Only the trace line depends on development mode; the strict check below runs in every
		// mode.
		if (ProjectManager.project.mProjectBuildMode==ProjectBuildMode.DEVELOPMENT)
		System.out.println("ActionLauncherInputListener.touchDown");
		
		
		if (!GameApplication.strictProject) {
			
			if (swapped==false)mTouchDownActionsGroup.addToActor(event.getListenerActor()); else mTDSwap.addToActor(event.getListenerActor());
				
			if (swap) swapped=!swapped;
			
		}
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

		if (!GameApplication.strictProject) {
			// Pairs with the list the last touch-down ran, which already toggled swapped.
			if (swapped==swap)mTouchUpActionsGroup.addToActor(event.getListenerActor()); else mTUSwap.addToActor(event.getListenerActor());
		}
		super.touchUp(event, x, y, pointer, button);
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);

		mTouchDownActionsGroup.onCreateUI("-- [WHITE]onTouchDown", table, skin, isConstant);
		mTouchUpActionsGroup.onCreateUI("-- [WHITE]onTouchUp", table, skin, isConstant);		
		new CheckBoxProperty(table, skin, "Swap AB->BA->AB") {
			@Override public final boolean getValue() {return swap;};
			@Override public final void onSetValue(boolean value) {
				super.onSetValue(value);
				swap = value;
				
			}
		};
		
		// The swap lists are shown only if swap was already set when the UI was built; ticking the
		// box does not add them here.
		if (swap) {
			mTDSwap.onCreateUI("--AB.BA onTouchDown", table, skin, isConstant);
			mTUSwap.onCreateUI("--AB.BA onTouchUp", table, skin, isConstant);
		}

	}

}
