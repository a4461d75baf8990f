package axl.actors;

import axl.actors.mesh.EditorContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * An event fired on an EditorActor. The target is the actor the event was fired on, the listener
 * actor the one whose listeners are being notified. Events are pooled, so listeners must not keep
 * them. The run-time state is transient; only the fields of subclasses are saved with the action
 * that fires them.
 */
public class Event implements Poolable {
	private transient DestructibleStage stage;
	private transient EditorActor targetActor;
	private transient EditorActor listenerActor;
	private transient boolean bubbles = true;
	private transient boolean handled;
	private transient boolean stopped;
	private transient boolean cancelled;

	/** Marks this event as handled. */
	public void handle() {
		handled = true;
	}

	/** Marks this event as stopped, so no further listener receives it. */
	public void stop() {
		stopped = true;
	}

	@Override
	public void reset() {
		stage = null;
		targetActor = null;
		listenerActor = null;
		bubbles = true;
		handled = false;
		stopped = false;
		cancelled = false;
	}

	/** @return the actor the event was fired on */
	public EditorActor getTarget() {
		return targetActor;
	}

	public void setTarget(EditorActor targetActor) {
		this.targetActor = targetActor;
	}

	/** @return the actor whose listener is receiving the event */
	public EditorActor getListenerActor() {
		return listenerActor;
	}

	public void setListenerActor(EditorActor listenerActor) {
		this.listenerActor = listenerActor;
	}

	public boolean getBubbles() {
		return bubbles;
	}

	public boolean isHandled() {
		return handled;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public DestructibleStage getStage() {
		return stage;
	}

	public void setStage(DestructibleStage stage) {
		this.stage = stage;
	}

	/** Builds the editor UI of the event data, in the action that fires it. */
	public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
	}

	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
