package axl.actors;

import com.badlogic.gdx.math.Vector2;

/**
 * Event of a touch, the mouse or a key, fired on the actor under the pointer or on the actor with
 * the keyboard focus. Coordinates are stage coordinates.
 */
public class InputEvent extends Event {
	private Type type;
	private float stageX, stageY;
	private int pointer, button, keyCode;
	private EditorActor relatedActor;

	@Override
	public void reset() {
		super.reset();
		relatedActor = null;
		button = -1;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setStageX(float stageX) {
		this.stageX = stageX;
	}

	public void setStageY(float stageY) {
		this.stageY = stageY;
	}

	/** The pointer index of the event, or -1 for mouse events. */
	public int getPointer() {
		return pointer;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	/** The button of touchDown and touchUp events. */
	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	/** The actor the pointer moved from (enter) or to (exit), or null. */
	public EditorActor getRelatedActor() {
		return relatedActor;
	}

	public void setRelatedActor(EditorActor relatedActor) {
		this.relatedActor = relatedActor;
	}

	/**
	 * Sets actorCoords to this event's coordinates relative to the specified actor.
	 *
	 * @param actorCoords output
	 */
	public Vector2 toCoordinates(EditorActor actor, Vector2 actorCoords) {
		actorCoords.set(stageX, stageY);
		actor.stageToLocalCoordinates(actorCoords);
		return actorCoords;
	}

	@Override
	public String toString() {
		return type.toString();
	}

	/** Types of low-level input events. */
	public enum Type {
		touchDown, touchUp, touchDragged, mouseMoved, enter, exit, keyDown
	}
}
