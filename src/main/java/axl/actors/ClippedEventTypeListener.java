package axl.actors;

import game.core.GameApplication;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * Launches its action list on the listener actor when an event of the chosen event class
 * arrives (one of the registered event classes).
 */
public class ClippedEventTypeListener extends _SharedDefinition implements EventListener {

	/** Class name of the events this listener takes; none is taken while it is null. */
	public String eventClassName;

	public DefinitionActionsList mOnEvent = new DefinitionActionsList();

	@Override
	public boolean handle(Event event) {
		if (eventClassName != null && event.getClass().getName().equals(eventClassName)) {
			mOnEvent.addToActor(event.getListenerActor());
			return true;
		}
		return false;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);

		new SectionHeader("" + getClass().getSimpleName(), table, skin);

		final Array<String> names = new Array<String>();
		for (Class<? extends Event> cls : GameApplication.instance.eventClasses) {
			names.add(cls.getName());
		}
		final SelectBox<String> eventSelect = new SelectBox<String>(skin);
		eventSelect.setItems(names);
		if (eventClassName != null && names.contains(eventClassName, false)) {
			eventSelect.setSelected(eventClassName);
		} else if (eventClassName == null) {
			eventClassName = eventSelect.getSelected();
		}
		eventSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				eventClassName = eventSelect.getSelected();
			}
		});
		table.add("event type");
		table.add(eventSelect).colspan(2);
		table.row();

		mOnEvent.onCreateUI("-- onEvent", table, skin, isConstant);
	}
}
