package axl.actors;

import app.editor.SectionHeader;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Hands a target switch event to a following listener actor: the actor then follows the actor the
 * event names, with the event's transition times.
 */
public class EventActorTargetedListener extends _SharedDefinition implements EventListener {

	@Override
	public boolean handle(Event event) {
		if (event instanceof EventTargetSwitch && event.getListenerActor() instanceof FollowActor) {
			((FollowActor) event.getListenerActor()).setFollowTarget((EventTargetSwitch) event);
			return true;
		}
		return false;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);
		new SectionHeader("" + getClass().getSimpleName(), table, skin);
	}
}
