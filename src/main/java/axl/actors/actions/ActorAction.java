package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.utils.Pool;

/**
 * Base for editor-defined actions. An instance can be pooled and is attached to one EditorActor at
 * a time.
 */
public abstract class ActorAction extends _SharedDefinition implements Pool.Poolable {

	/** @return True if the action has completed. */
	public abstract boolean act(float delta);

	public String getGroupName() {
		return "unsorted";
	}

	/**
	 * Sets the action state to be ready before the first call to {@link #act(float)}.
	 */
	public void restart() {
	}

	public void onCreateUI(final Table table, final Skin skin) {

	}

	@Override
	public void createUI(final Table mainPanel, final Skin skin, final EditorActor editorActor, EditorContext pEditorContext) {
		super.createUI(mainPanel, skin, editorActor, pEditorContext);
	}

	protected transient EditorActor actor;

	public EditorActor getActor() {
		return actor;
	}

	/** Sets the actor this action is attached to. A null actor returns the action to its pool. */
	public void setActor(EditorActor actor) {
		this.actor = actor;
		if (actor == null && pool != null) {
			pool.free(this);
			pool = null;
		}
	}

	/**
	 * Used when the pool frees the action; subclasses also drop their child references here.
	 */
	public void reset() {
		restart();
	}

	private transient Pool pool;

	/** Gets the pool the action is currently in, or null if it is not in a pool. */
	public Pool getPool() {
		return pool;
	}

	/** Sets the pool the action is currently in. */
	public void setPool(Pool pool) {
		this.pool = pool;
	}

	/**
	 * Short display name with the package, a trailing "Action" and a leading "Clipped" removed.
	 * For example, "axl.actors.actions.ClippedVisibleAction" becomes "Visible".
	 */
	public String toString() {
		String name = getClass().getName();
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex != -1) {
			name = name.substring(dotIndex + 1);
		}

		if (name.endsWith("Action")) {
			name = name.substring(0, name.length() - "Action".length());
		}

		if (name.startsWith("Clipped")) {
			name = name.substring("Clipped".length(), name.length());
		}
		return name;
	}

	public Tree.Node getNode(Skin skin) {

		Actor userObject = new Label(toString(), skin);
		Tree.Node node = new Tree.Node(userObject) {};
		// Storing the action as the node object lets a selected tree node lead back to it.
		node.setValue(this);
		return node;
	}

}
