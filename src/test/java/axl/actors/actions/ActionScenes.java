package axl.actors.actions;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import axl.actors.ActionLauncherInputListener;
import axl.actors.EditorActor;
import axl.actors.EventSignalInt;
import axl.actors.EventSignalIntActionLauncherListener;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.enums.ACTION_MODE;
import axl.scenarios.ScenarioType;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import gamelogic.GameProject;

/**
 * Scenes whose action lists are made in the editor (run in the editor part of a test, see
 * EditorProcess) and played in the player: each scene is a scenario of its own, and a touch on
 * its stage runs the touch-down list of the ActionLauncherInputListener registered in the scene's
 * settings (Scene > Settings > Listeners), so the list acts on the stage's root.
 */
final class ActionScenes {

    private static UserInput input;

    /**
     * Editor: Stages > New, and the scene's listener (a touch-down list running the actions in
     * sequence) registered. Actors may be placed in the returned view before the scene is saved.
     */
    static DestructibleStage touchScene(String name, ActorAction... onTouch) {
        DestructibleStage view = EditorSession.newScene(name);
        onTouch(view, onTouch);
        return view;
    }

    /** Editor: Scene > Settings > Listeners, an ActionLauncherInputListener whose touch-down list runs the actions in sequence. */
    static void onTouch(DestructibleStage view, ActorAction... actions) {
        onGdx(() -> {
            ActionLauncherInputListener listener = new ActionLauncherInputListener();
            for (ActorAction action : actions) {
                listener.mTouchDownActionsGroup.add(action);
            }
            view.mInstanceLocalSaveFile.mSettings.stageActorGroupSettings.mListeners.add(listener);
        });
    }

    /** Editor: the scene saved and registered as a scenario of its name. */
    static void save(DestructibleStage view) {
        String name = view.mInstanceLocalSaveFile.filename;
        EditorSession.saveScene(view, 0);
        EditorSession.addScenario(name, ScenarioType.GAMEPLAY0, name);
    }

    /** Editor: an actor placed at x, y with the cut_rectangle brush (an 80 x 80 geometry) and named in the properties panel. */
    static EditorActor place(DestructibleStage view, String name, float x, float y) {
        AtomicReference<EditorActor> placed = new AtomicReference<EditorActor>();
        onGdx(() -> {
            placed.set(view.executeBrush(x, y, view.getBrushes().get("cut_rectangle"), false, null, null));
            StageEditor.instance.selectActor(placed.get());
        });
        GameProject.name(placed.get(), name);
        return placed.get();
    }

    /**
     * Editor: the component added to the actor as the properties panel's Add component button does
     * (a new instance added to the definition and loaded on the actor), its generator sensor set to
     * the first one, as the component's row does; returns the component.
     */
    static <T extends DefinitionComponent> T component(EditorActor actor, Class<T> type) {
        AtomicReference<T> added = new AtomicReference<T>();
        onGdx(() -> {
            T component = GameApplication.instance.services.newInstance(type);
            if (component instanceof GeneratorComponent) {
                ((GeneratorComponent) component).mCurrentSensor = ((GeneratorComponent) component).mAvailableCollisionSensors.get(0);
            }
            actor.mExplosionSaveable.addComponent(component);
            DestructibleStage view = StageEditor.instance.getCurrentView();
            actor.mExplosionSaveable.loadComponent(component, actor, view, view.mInstanceLocalSaveFile);
            added.set(component);
        });
        return added.get();
    }

    /** Editor: the actor's listener running the actions (in sequence) on the actor each time the int signal has reached it count times. */
    static void onSignal(EditorActor actor, int signal, int count, ActorAction... actions) {
        onGdx(() -> {
            EventSignalIntActionLauncherListener listener = new EventSignalIntActionLauncherListener();
            listener.mapping.put(signal, list(ACTION_MODE.sequence, actions));
            listener.mappingCount.put(signal, count);
            actor.mExplosionSaveable.set.mListeners.add(listener);
        });
    }

    /**
     * A fire-event action sending the int signal to the actor with the target's UUID on the stage
     * of the scene with the given name (mode 2: the list may run on a stage root, which has no
     * definition of its own).
     */
    static ClippedFireEventAction signal(String scene, EditorActor target, int value) {
        EventSignalInt event = new EventSignalInt();
        event.signalValue = value;
        ClippedFireEventAction fire = new ClippedFireEventAction(event);
        fire.mode = 2;
        fire.tsName = scene;
        fire.taUUID = target.mExplosionSaveable.getUUID();
        return fire;
    }

    static DefinitionActionsList list(ACTION_MODE mode, ActorAction... actions) {
        DefinitionActionsList list = new DefinitionActionsList();
        list.run_mode = mode;
        for (ActorAction action : actions) {
            list.add(action);
        }
        return list;
    }

    /** An action list nested in a list (ClippedActionListAction), with its run mode. */
    static ClippedActionListAction nested(ACTION_MODE mode, ActorAction... actions) {
        ClippedActionListAction nested = new ClippedActionListAction();
        nested.localList = list(mode, actions);
        return nested;
    }

    /** Sets the fields, as the action's editor rows do, and returns the object: with(action, "field", value, ...). */
    static <T> T with(T object, Object... fieldsAndValues) {
        try {
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                Field field = field(object.getClass(), (String) fieldsAndValues[i]);
                field.setAccessible(true);
                field.set(object, fieldsAndValues[i + 1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return object;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Player: started on the project the editor part built; returns once its autostart scenario is up. */
    static void startPlayer() {
        HeadlessStart.launch(true);
        until("the autostart scenario is up", () -> GameApplication.instance.stageManager.stages.size > 0 && !ScreenScenarioManager.scenarioLoading);
    }

    /** Player: the scene's scenario loaded as the game loads one; returns its stage once built and acting. */
    static DestructibleStage play(String scene) {
        onGdx(() -> {
            if (input == null) input = UserInput.install();
            for (DefinitionScenario scenario : ProjectManager.project.mScenarios.list) {
                if (scenario.name.equals(scene)) ScreenScenarioManager.loadScenario(scenario, true);
            }
        });
        until("the scene " + scene + " is the only stage", () -> !ScreenScenarioManager.scenarioLoading
                && GameApplication.instance.stageManager.stages.size == 1
                && GameApplication.instance.stageManager.stages.first().getSaveFile().filename.equals(scene));
        HeadlessStart.frames(2);
        AtomicReference<ScenarioStage> stage = new AtomicReference<ScenarioStage>();
        onGdx(() -> stage.set(GameApplication.instance.stageManager.stages.first()));
        return (DestructibleStage) stage.get();
    }

    /** Player: the user's mouse. */
    static UserInput input() {
        return input;
    }

    /** Player: a tap on the middle of the screen, through the application's input. */
    static void touch() {
        onGdx(() -> input.click(640, 360));
    }

    /** Player: the actor the editor placed, found on the stage by its name. */
    static EditorActor actor(DestructibleStage stage, String name) {
        AtomicReference<EditorActor> found = new AtomicReference<EditorActor>();
        onGdx(() -> found.set(stage.getRoot().findActor(name)));
        return found.get();
    }
}
