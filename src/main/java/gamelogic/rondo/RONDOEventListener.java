package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ComponentVisibility;
import app.editor.EnumSelector;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionGameEventActionListMap;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Runs the action lists mapped to game events, by event type and by event type and tag,
 * and builds the editor UI for these maps.
 */
public class RONDOEventListener implements EventListener {

    /**
     * gameEventMap is keyed by event name. gameEventMapTag is keyed by "event.tag", so event E
     * with tag T gives "E.T".
     */
    public transient DefinitionGameEventActionListMap gameEventMap;
    public transient DefinitionGameEventActionListMap gameEventMapTag;

    /**
     * Static, so every instance shares the last event and tag picked in the editor.
     */
    public static transient Object selectedEvent;
    public static transient Object selectedTag;

    public RONDOEventListener(DefinitionGameEventActionListMap gameEventMap, DefinitionGameEventActionListMap gameEventMapTag) {
        this.gameEventMap = gameEventMap;
        this.gameEventMapTag = gameEventMapTag;
    }

    @Override
    public void onCreateUI(Table table, Skin skin, final boolean editorMode) {
        table.row();
        new SectionHeader(getClass().getSimpleName(), table, skin);
        table.row();

        // add an empty action list for every event that has none yet
        Array<RONDO.EVENTS> listEvents = new Array<RONDO.EVENTS>(RONDO.EVENTS.values());
        // The check runs against a copy taken before any insert, while new lists go into the live
        // map.
        ObjectMap<String, DefinitionActionsList> coppyMap = GameApplication.instance.services.copy(gameEventMap.eventDataMap);
        for (RONDO.EVENTS key : listEvents) {
            if (!coppyMap.containsKey(key.name())) {
                // After this, every RONDO.EVENTS name has a list, so the get below finds one.
                gameEventMap.eventDataMap.put("" + key.name(), new DefinitionActionsList());
            }
            gameEventMap.eventDataMap.get("" + key.name()).onCreateUI(" [event] " + key.name(), table, skin, editorMode);
            table.row();
        }


        new SectionHeader("Registered game events", table, skin);
        Table addTable = new Table(skin);

        // select the tag to match
        Class tagEnum = ProjectManager.project.getLogic().getTAG();
        new EnumSelector(addTable, skin, tagEnum, "TAG Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                selectedTag = value;
            }
        };

        // select event:
        Class eventEnum = ProjectManager.project.getLogic().getEVENTS();
        new EnumSelector(addTable, skin, eventEnum, "Register event Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                selectedEvent = value;
                // The entry is registered as soon as an event is picked and paired with the tag
                // picked earlier. With no tag picked, the key ends in "null". Picking an existing
                // pair again keeps its existing list.
                if (!gameEventMapTag.eventDataMap.containsKey(selectedEvent + "." + selectedTag))
                    gameEventMapTag.eventDataMap.put(selectedEvent + "." + selectedTag, new DefinitionActionsList());
                ComponentVisibility.dirty = true;
            }
        };

        // existing entries
        Table entryTable = new Table(skin);
        entryTable.defaults().pad(4);

        entryTable.add("Key");
        entryTable.add("ActionList");
        entryTable.add("");
        entryTable.row().expand().fillX().left();

        // This iterates over a copy's keys, so delete buttons that remove from the live map do not
        // disturb the loop.
        for (final String eventTagKey : GameApplication.instance.services.copy(gameEventMapTag).eventDataMap.keys().toArray()) {
            entryTable.add("" + eventTagKey);
            final TextButton deleteB = new TextButton("D", skin);
            entryTable.add(deleteB);
            gameEventMapTag.eventDataMap.get("" + eventTagKey).onCreateUI(entryTable, skin, false);

            deleteB.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    gameEventMapTag.eventDataMap.remove(eventTagKey);
                    ComponentVisibility.dirty = true;

                }
            });
        }

        addTable.row().left();
        addTable.add(entryTable).fillX().colspan(3).left();
        table.add(addTable).colspan(3).left();
    }

    @Override
    public void createUI(Table scrollTable, Skin skin, EditorActor owner, EditorContext editorContext) {
    }

    /**
     * Returns true if the event was handled, in which case it will not be given to other listeners.
     */
    @Override
    public boolean handle(Event event) {
        if (event instanceof RONDOActorEvent) {

            RONDOActorEvent actorEvent = (RONDOActorEvent) event;
            String tag = actorEvent.getTarget().getTAG();

            Object o = actorEvent.getUserData();
            System.out.println("Event:" + actorEvent.getEventType().name() + ":" + actorEvent.getEventType());

            // for contacts the user data is a body; use the tag of the actor it belongs to
            if (o != null && o instanceof Body) {
                Body b = (Body)o;
                if (b.getUserData() instanceof  EditorActor) {
                    EditorActor source = (EditorActor)b.getUserData();
                    tag = source.getTAG();
                }
            }

            if (gameEventMap!= null && gameEventMap.eventDataMap != null) {
                if (gameEventMap.eventDataMap.containsKey(actorEvent.getEventType().name())) {
                    DefinitionActionsList actionList = gameEventMap.eventDataMap.get(actorEvent.getEventType().name());
                    // Empty lists are skipped, including the placeholders created by the editor.
                    if (actionList.getActions().size() > 0) actionList.addToActor(event.getTarget());
                }
            }

            // action list registered for this event and tag
            String key = actorEvent.getEventType() + "." + tag;
            if (gameEventMapTag!= null && gameEventMapTag.eventDataMap != null) {
                if (gameEventMapTag.eventDataMap.containsKey(key)) {
                    DefinitionActionsList actionList = gameEventMapTag.eventDataMap.get(key);
                    if (actionList.getActions().size() > 0) actionList.addToActor(event.getTarget());
                }
            }
        }
        // Always false, so other listeners also receive every event.
        return false;
    }

}
