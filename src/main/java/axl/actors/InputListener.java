package axl.actors;

import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Receives input events and hands each type to its own method, with coordinates local to the
 * listener actor. A listener returning true from touchDown receives the touchDragged and touchUp
 * events of that touch, even outside the actor.
 */
public class InputListener implements EventListener {
	static private final Vector2 tmpCoords = new Vector2();

	@Override
	public boolean handle(Event e) {
		if (!(e instanceof InputEvent))
			return false;
		InputEvent event = (InputEvent) e;

		if (event.getType() == InputEvent.Type.keyDown)
			return keyDown(event, event.getKeyCode());

		event.toCoordinates(event.getListenerActor(), tmpCoords);

		switch (event.getType()) {
		case touchDown:
			return touchDown(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getButton());
		case touchUp:
			touchUp(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getButton());
			return true;
		case touchDragged:
			touchDragged(event, tmpCoords.x, tmpCoords.y, event.getPointer());
			return true;
		case mouseMoved:
			return mouseMoved(event, tmpCoords.x, tmpCoords.y);
		case enter:
			enter(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getRelatedActor());
			return false;
		case exit:
			exit(event, tmpCoords.x, tmpCoords.y, event.getPointer(), event.getRelatedActor());
			return false;
		default:
			return false;
		}
	}

	/**
	 * Called when a mouse button or a finger touch goes down on the actor.
	 *
	 * @return true to receive the touchDragged and touchUp events of this touch
	 */
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return false;
	}

	/** Called when the touch accepted by touchDown goes up, wherever it is. */
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

	/** Called when the touch accepted by touchDown is dragged, wherever it is. */
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
	}

	/** Called when the mouse moves over the actor while no button is down. */
	public boolean mouseMoved(InputEvent event, float x, float y) {
		return false;
	}

	/** Called when the pointer moves over the actor; fromActor may be null. */
	public void enter(InputEvent event, float x, float y, int pointer, EditorActor fromActor) {
	}

	/** Called when the pointer moves out of the actor; toActor may be null. */
	public void exit(InputEvent event, float x, float y, int pointer, EditorActor toActor) {
	}

	/** Called when a key goes down while the actor has the keyboard focus. */
	public boolean keyDown(InputEvent event, int keycode) {
		return false;
	}

	@Override
	public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
	}
}
