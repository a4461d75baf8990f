package axl.actors;

import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Receives the events fired on an EditorActor. Listeners are saved with the actor settings, so
 * they also build their own editor UI.
 */
public interface EventListener {
	/**
	 * @return true if the event was handled; the event is then marked handled
	 */
	boolean handle(Event event);

	void createUI(Table table, Skin skin, EditorActor actor, EditorContext context);

	void onCreateUI(Table table, Skin skin, boolean isConstant);
}
