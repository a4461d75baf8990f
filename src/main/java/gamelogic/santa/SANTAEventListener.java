/*
 * Runs editor-configured action lists when SANTA actor events arrive. Two maps hold the lists:
 * gameEventMap is keyed by event name, and gameEventMapTag by event and tag joined with a dot.
 * onCreateUI makes sure every SANTA.EVENTS value has a list and shows each one. It also lets the
 * user register event-tag pairs through two selectors and delete them row by row. handle adds the
 * matching non-empty lists from both maps to the event's target actor.
 */
package gamelogic.santa;

import axl.actors.Event;
import axl.actors.EditorActor;
import axl.actors.EventListener;
import axl.actors.mesh.EditorContext;
import game.core.ProjectManager;
import game.core.GameApplication;
import app.editor.EnumSelector;
import app.editor.SectionHeader;
import app.editor.ComponentVisibility;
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

public class SANTAEventListener implements EventListener {
    /**
     * Static, so every instance shares the chosen event and tag; the key is built when the event
     * is picked, so the tag must be picked first, otherwise the key contains the text null.
     */
    public static transient Object selectedEvent, selectedTag;
    public transient DefinitionGameEventActionListMap gameEventMap, gameEventMapTag;

    public SANTAEventListener(DefinitionGameEventActionListMap gameEventMap, DefinitionGameEventActionListMap gameEventMapTag) {
        super();
        this.gameEventMap = gameEventMap;
        this.gameEventMapTag = gameEventMapTag;
    }

    @Override
    public void onCreateUI(Table table, Skin skin, boolean addDepedencyActorTargetName) {

        table.row();

        new SectionHeader(getClass().getSimpleName(), table, skin);

        table.row();

        //register basic events
        Array<SANTA.EVENTS> events = new Array<>(SANTA.EVENTS.values());
        // Presence is checked on a copy taken before the loop, while missing entries are written
        // to the live map.
        ObjectMap<String, DefinitionActionsList> clone = GameApplication.instance.services.copy(gameEventMap.eventDataMap);

        for (SANTA.EVENTS a : events) {

            if (!clone.containsKey(a.name())) {
                // Every enum value gets a list, empty when new, so each event has a row to edit.
                gameEventMap.eventDataMap.put("" + a.name(), new DefinitionActionsList());
            }

            gameEventMap.eventDataMap.get("" + a.name()).onCreateUI(" [event] " + a.name(), table, skin, addDepedencyActorTargetName);
            table.row();
        }

        new SectionHeader("Registered game events", table, skin);


        //register tag events
        Table eventTagTable = new Table(skin);

        Class TAG = ProjectManager.project.getLogic().getTAG();
        new EnumSelector(eventTagTable, skin, TAG, "TAG Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                selectedTag = value;
            }

        };
        Class EVENTS = ProjectManager.project.getLogic().getEVENTS();
        new EnumSelector(eventTagTable, skin, EVENTS, "Register event Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                selectedEvent = value;

                // reselecting a pair keeps the list already stored under the same key.
                if (!gameEventMapTag.eventDataMap.containsKey("" + selectedEvent + "." + selectedTag))
                    gameEventMapTag.eventDataMap.put("" + selectedEvent + "." + selectedTag, new DefinitionActionsList());
                ComponentVisibility.dirty = true;

            }
        };

        Table eventTagExistingTable = new Table(skin);
        eventTagExistingTable.defaults().pad(4);
        eventTagExistingTable.add("Key");
        eventTagExistingTable.add("ActionList");
        eventTagExistingTable.add("");
        eventTagExistingTable.row().expand().fillX().left();

        // Rows come from the keys of a copy; each row shows the key, a D delete button and that
        // list's own editor.
        for (final String eventsTagKey : GameApplication.instance.services.copy(gameEventMapTag).eventDataMap.keys().toArray()) {

            eventTagExistingTable.add("" + eventsTagKey);

            final TextButton button = new TextButton("D", skin);
            eventTagExistingTable.add(button);
            gameEventMapTag.eventDataMap.get("" + eventsTagKey).onCreateUI(eventTagExistingTable, skin, false);

            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Removes the captured key from the live map.
                    gameEventMapTag.eventDataMap.remove(eventsTagKey);
                    ComponentVisibility.dirty = true;

                }
            });
        }


        eventTagTable.row().left();
        eventTagTable.add(eventTagExistingTable).fillX().colspan(3).left();


        //add registered events
        table.add(eventTagTable).colspan(3).left();


    }


    /**
     * Left empty; this listener builds its editor in onCreateUI.
     */
    @Override
    public void createUI(Table table, Skin skin, EditorActor s, EditorContext e) {
    }

    @Override
    public boolean handle(Event eventDispatch) {

        // Only SANTAActorEvent is handled, and false is returned in every case.
        if (eventDispatch instanceof SANTAActorEvent) {
            SANTAActorEvent he = (SANTAActorEvent) eventDispatch;
            // The tag defaults to the target's; when the user data is a Body whose own user data
            // is an EditorActor, that actor's tag is used instead.
            String sourceTag = he.getTarget().getTAG();
            Object userData = he.getUserData();
            if (userData != null && userData instanceof Body) {
                Body b = (Body) userData;
                if (b.getUserData() instanceof EditorActor) {
                    sourceTag = ((EditorActor) b.getUserData()).getTAG();
                }

            }

            if (gameEventMap != null && gameEventMap.eventDataMap != null) {
                // The event-name list comes first and is applied only when it is present and holds
                // at least one action.
                if (gameEventMap.eventDataMap.containsKey(("" + he.getEventType().name()))) {
                    DefinitionActionsList a = gameEventMap.eventDataMap.get("" + he.getEventType().name());
                    if (a.getActions().size() > 0) {
                        a.addToActor(eventDispatch.getTarget());
                    }
                }
            }

            // Same key format as the editor selectors build, event then a dot then tag; for
            // example, an event printing as A with tag B gives the key A.B.
            String key = "" + he.getEventType() + "." + sourceTag;
            if (gameEventMapTag != null && gameEventMapTag.eventDataMap != null) {
                if (gameEventMapTag.eventDataMap.containsKey((key))) {
                    DefinitionActionsList a = gameEventMapTag.eventDataMap.get(key);
                    if (a.getActions().size() > 0) {
                        a.addToActor(eventDispatch.getTarget());
                    }
                }
            }
        }
        return false;
    }
}
