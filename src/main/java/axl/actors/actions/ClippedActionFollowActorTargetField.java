/*
 * Target picker for ClippedActionFollowActor that stores the chosen actor's UUID straight into
 * that action's targetUUID and reads it back from there. This way the reference survives through
 * the UUID string, and the action resolves it to an actor itself.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import app.editor.ActorReferenceField;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class ClippedActionFollowActorTargetField extends ActorReferenceField {
	/**
	 * The action whose targetUUID this field reads and writes.
	 */
	final ClippedActionFollowActor outer;

	ClippedActionFollowActorTargetField(ClippedActionFollowActor outer,
			EditorActor caller, DestructibleStage stage, Table content,
			Skin skin) {
		super(caller, content, skin);
		this.outer = outer;
	}

	@Override
	protected final void setTargetUUID(String uuid) {
		super.setTargetUUID(uuid);
		// Only the UUID is stored; the action turns it into an actor when it runs.
		this.outer.targetUUID = uuid;

	}

	@Override
	protected final String getTargetUUID() {
		return this.outer.targetUUID;
	}
}
