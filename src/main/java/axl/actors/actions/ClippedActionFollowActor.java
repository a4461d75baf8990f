/*
 * Moves the actor toward another actor picked in the editor, easing on each axis separately, for
 * as long as the action stays attached. The target is stored as a UUID and resolved to an actor
 * lazily on the first frame that can find it.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionFollowActor extends ActorAction {
	/**
	 * Cached target; it is not serialised and is looked up again from targetUUID.
	 */
	private transient EditorActor targetActor;
	
	/**
	 * Written by ClippedActionFollowActorTargetField when a target is picked.
	 */
	String targetUUID; // serializable
	/**
	 * Seconds to cover the remaining distance; 0 or less snaps to the target on that axis.
	 */
	protected float timeToTargetX = 0f, timeToTargetY = 0f;
	

	@Override
	public boolean act(float delta) {
		// When the lookup finds nothing, the cache stays null and the lookup is tried again next
		// frame.
		if (targetActor == null && targetUUID != null) {
			targetActor = getActor().getStage().getRoot().findActorByUuid(targetUUID);
		}
		if (targetActor != null) {
			float targetX = targetActor.getX();
			float targetY = targetActor.getY();
			if (timeToTargetX > 0) {
				float prevX = getActor().getX();
				float distanceToDestination = targetX - prevX; 
				// Speed is worked out again each frame from the remaining distance, so the actor
				// slows as it gets closer. For example, from x=0 toward 10 with time 0.5 and delta
				// 0.1, the speed is 20 and x becomes 2. The next frame gives a speed of 16 and x
				// becomes 3.6.
				float velocityX = distanceToDestination / timeToTargetX;
				// Clamping delta to the time makes a long frame land exactly on the target instead
				// of overshooting.
				getActor().setX(prevX + velocityX * Math.min(delta, timeToTargetX));
			} else {
				// instant move
				getActor().setX(targetX);
			}
			if (timeToTargetY > 0) {
				float prevY = getActor().getY();
				float distanceToDestination = targetY - prevY; 
				float velocityY = distanceToDestination / timeToTargetY;
				getActor().setY(prevY + velocityY * Math.min(delta, timeToTargetY));
			} else {
				// instant move
				getActor().setY(targetY);
			}
		}
			
		// Never finishes by itself; it keeps following until it is removed.
		return false;
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}

	@Override
	public void createUI(final Table content, final Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		new ClippedActionFollowActorTargetField(this, caller, caller.getStage(), content, skin);
			
		// The slider allows 0.01 to 2 seconds, so 0 (instant) only holds until the value is
		// edited.
		new SliderField(content, skin, "Time to target X", 0.01f, 2f, 0.1f) {
					@Override
					public final void onSetValue(float newValue) {
						super.onSetValue(newValue);
						timeToTargetX = newValue;
					}
		
					@Override
					public final float getValue() {
						return timeToTargetX;
					}
				};
		new SliderField(content, skin, "Time to target Y", 0.01f, 2f, 0.1f) {
					@Override
					public final void onSetValue(float newValue) {
						super.onSetValue(newValue);
						timeToTargetY = newValue;
					}
		
					@Override
					public final float getValue() {
						return timeToTargetY;
					}
				};
	}
}
