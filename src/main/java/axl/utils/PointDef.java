package axl.utils;

import app.editor.ObjectSelector;
import app.editor.ReadOnlyRow;
import axl.actors.EditorActor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionJoint;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A target chosen in the editor: the owner itself, another actor of the same stage (kept by its
 * UUID), or the body met in a contact. In the editor the actor under the mouse is picked with the
 * key given at construction.
 */
public class PointDef {

	public enum PointType {
		pointAtSelf,
		pointAtActor,
		pointAtContactResponse
	}

	private PointType type;
	private int keycode;
	public String actorUID;

	/** The actor found for actorUID, kept until releaseHandles(). */
	public transient EditorActor actorCache;
	private transient Vector2 mMarkerPosition;

	public PointDef() {
	}

	public PointDef(PointType type, int keycode) {
		this.type = type;
		this.keycode = keycode;
	}

	public PointType getType() {
		return type;
	}

	public String getActorUID() {
		return actorUID;
	}

	/**
	 * The actor with actorUID on the given stage, or null when no actor is set or found.
	 */
	public EditorActor getActor(DestructibleStage stage) {
		if (actorCache == null && actorUID != null) {
			actorCache = stage.getRoot().findActorByUuid(actorUID);
		}
		return actorCache;
	}

	/**
	 * The stage position of the target actor, or null when there is none. The same vector is
	 * returned on every call.
	 */
	public Vector2 getMarkerPosition(DestructibleStage stage) {
		EditorActor actor = getActor(stage);
		if (actor == null) {
			return null;
		}
		if (mMarkerPosition == null) {
			mMarkerPosition = new Vector2();
		}
		return actor.localToStageCoordinates(mMarkerPosition.set(0, 0));
	}

	/**
	 * The joint definition of the first live joint attached to the target actor's body.
	 */
	public DefinitionJoint findJointInstance(DestructibleStage stage) {
		EditorActor actor = getActor(stage);
		if (actor == null || actor.getBody() == null) {
			return null;
		}
		for (JointEdge edge : actor.getBody().getJointList()) {
			if (edge.joint.getUserData() instanceof DefinitionJoint) {
				return (DefinitionJoint) edge.joint.getUserData();
			}
		}
		return null;
	}

	/** Forgets the cached actor, so the next lookup searches the stage again. */
	public void releaseHandles() {
		actorCache = null;
	}

	public void onCreateUI(Table table, Skin skin) {
		new ObjectSelector<PointType>(table, skin, PointType.class, "Target") {
			@Override
			public PointType getValue() {
				return type;
			}

			@Override
			public void onSetValue(PointType value) {
				super.onSetValue(value);
				type = value;
			}
		};
		new ReadOnlyRow("Target actor [" + Input.Keys.toString(keycode) + "]", table, skin) {
			@Override
			protected String getValue() {
				return actorUID == null ? "-" : actorUID;
			}
		};
	}

	/**
	 * The key of this point picks the actor under the mouse as the target.
	 *
	 * @return true if the key was this point's key and an actor was picked.
	 */
	public boolean onKeyDownEditor(int keycode, DestructibleStage stage, GeneratorComponent generator) {
		if (keycode != this.keycode) {
			return false;
		}
		Array<EditorActor> hits = GeneralUtils.findClickedActors(stage.mMouseVectorStageCoords.x, stage.mMouseVectorStageCoords.y, stage, 30);
		if (hits.size == 0) {
			return false;
		}
		actorCache = hits.get(0);
		actorUID = actorCache.mExplosionSaveable.getUUID();
		return true;
	}

	/**
	 * Draws a line from the owner to the target actor when both are known.
	 */
	public void drawDebug(EditorActor owner, ShapeRenderer shapeRenderer, DestructibleStage stage, GeneratorComponent generator) {
		Vector2 marker = getMarkerPosition(stage);
		if (owner == null || marker == null) {
			return;
		}
		boolean drawing = shapeRenderer.isDrawing();
		if (!drawing) {
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		}
		shapeRenderer.line(owner.getX(), owner.getY(), marker.x, marker.y);
		shapeRenderer.circle(marker.x, marker.y, 8);
		if (!drawing) {
			shapeRenderer.end();
		}
	}

	/** Two points are equal when they have the same type and target actor. */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PointDef)) {
			return false;
		}
		PointDef point = (PointDef) other;
		return type == point.type && (actorUID == null ? point.actorUID == null : actorUID.equals(point.actorUID));
	}

	@Override
	public int hashCode() {
		return (type == null ? 0 : type.hashCode()) * 31 + (actorUID == null ? 0 : actorUID.hashCode());
	}
}
