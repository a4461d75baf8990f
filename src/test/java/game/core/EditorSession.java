package game.core;

import static game.core.HeadlessStart.onGdx;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.editor.ClippedFileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.editor.EditorSettings;
import app.editor.ProjectSettingsDialog;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.scenarios.ScenarioType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import axl.editor.io.DefinitionProject;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

/**
 * The editor started headless with a workspace in the test's home, driven through its own code
 * the way its menus drive it: a new project opened and loaded, a new scene on screen.
 */
public final class EditorSession {

    public static ClippedApplication app;

    /** Starts the editor and picks the folder "workspace" of the test's home as its workspace. */
    public static ClippedApplication start() {
        app = HeadlessStart.launch(false);
        File workspace = new File(HeadlessStart.HOME, "workspace");
        workspace.mkdirs();
        onGdx(() -> EditorSettings.setWorkspace("LOCAL_DIRS|" + workspace.getPath()));
        return app;
    }

    /** Project > New_Project with the given name, then the project opened as the load box does; returns once its assets are in. */
    public static DefinitionProject newProject(String name) {
        onGdx(() -> {
            ProjectManager.createProject(name);
            app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child(name));
        });
        waitLoaded();
        return ProjectManager.project;
    }

    /** Stages > New with the given name: the scene file is written and the scene becomes the editor's view. */
    public static DestructibleStage newScene(String name) {
        AtomicReference<DestructibleStage> view = new AtomicReference<DestructibleStage>();
        onGdx(() -> {
            SavefileLoader.createSavefile(name, -1);
            view.set(StageEditor.instance.getCurrentView());
        });
        HeadlessStart.frames(2);
        return view.get();
    }

    /**
     * Project > Settings: the Logic box set to the given game logic and the project saved with the
     * dialog's Save button; then the project opened again (Project > Load), which builds that logic.
     */
    @SuppressWarnings("unchecked")
    public static void chooseLogic(Class<? extends zaltaro.ZaltaRo> logic) {
        onGdx(() -> {
            ProjectSettingsDialog dialog = new ProjectSettingsDialog(StageEditor.instance.skin);
            for (Actor actor : UserInput.all(dialog, Actor.class)) {
                if (actor instanceof SelectBox && ((SelectBox<Object>) actor).getItems().contains(logic.getSimpleName(), false)) {
                    ((SelectBox<Object>) actor).setSelected(logic.getSimpleName());
                }
            }
            for (Actor actor : UserInput.all(dialog, Actor.class)) {
                if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals("Save")) {
                    actor.fire(new ChangeListener.ChangeEvent());
                }
            }
            app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child(ProjectManager.project.projectID));
        });
        waitLoaded();
    }

    /** Scene > Settings' stage class (its key in the logic's declared stage classes), then Stages > Save. */
    public static void saveScene(DestructibleStage view, int stageClassID) {
        onGdx(() -> {
            view.mInstanceLocalSaveFile.mSettings.stageClassID = stageClassID;
            view.mInstanceLocalSaveFile.saveToFile(null);
        });
    }

    /**
     * Project > Scenarios: a scenario of the given type with the given scenes registered, made the
     * autostart scenario in Project > Settings, and the project saved.
     */
    public static void addScenario(String name, ScenarioType type, String... scenes) {
        onGdx(() -> {
            DefinitionScenario scenario = new DefinitionScenario(name);
            scenario.tp = type;
            for (String scene : scenes) {
                scenario.stagesInScenario.add(new DefinitionScenarioStageOptions(ProjectManager.getTypeDir(ClippedFileType.scenes).child(scene + ".kryo")));
            }
            ProjectManager.project.mScenarios.list.add(scenario);
            ProjectManager.project.setAutostartScenarioIndex(ProjectManager.project.mScenarios.list.size() - 1);
            app.projectHolder.saveProject();
        });
    }

    /**
     * A bitmap font dropped into the project's fonts folder under the name text components use by
     * default (libGDX's own font); the editor loads it when the project is opened next (chooseLogic).
     */
    public static void addFont() {
        onGdx(() -> {
            FileHandle fonts = ProjectManager.getTypeDir(ClippedFileType.fonts);
            Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt").copyTo(fonts.child(EditorSettings.defaultFont));
            Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.png").copyTo(fonts.child("lsans-15.png"));
        });
    }

    /** The Build button: the project exported for the player into data/clipped-data of the working directory. */
    public static void build() {
        onGdx(() -> app.projectHolder.export(true, null));
    }

    /**
     * The properties panel of the actor (as selecting it opens it): the component class picked in
     * its "Add component" box and the button pressed; returns the component added.
     */
    @SuppressWarnings("unchecked")
    public static <T extends axl.editor.io.DefinitionComponent> T addComponent(axl.actors.EditorActor actor, Class<T> type) {
        AtomicReference<T> added = new AtomicReference<T>();
        onGdx(() -> {
            StageEditor.instance.selectActor(actor);
            StageEditor.instance.propertiesPanel.setActor(actor, StageEditor.instance.skin);
            Array<Actor> rows = UserInput.all(StageEditor.instance.propertiesPanel, Actor.class);
            for (Actor row : rows) {
                if (row instanceof SelectBox && ((SelectBox<Object>) row).getItems().contains(type.getSimpleName(), false)) {
                    ((SelectBox<Object>) row).setSelected(type.getSimpleName());
                }
            }
            for (Actor row : rows) {
                if (row instanceof TextButton && ((TextButton) row).getText().toString().equals("Add component")) {
                    row.fire(new ChangeListener.ChangeEvent());
                }
            }
            java.util.List<axl.editor.io.DefinitionComponent> components = actor.mExplosionSaveable.getAllComponentsRegistered();
            added.set((T) components.get(components.size() - 1));
            if (added.get().getClass() != type) throw new AssertionError("the panel added no " + type.getSimpleName());
        });
        return added.get();
    }

    /** Waits until the asset queue is empty and the loaded project's setup has run. */
    public static void waitLoaded() {
        for (int i = 0; i < 600; i++) {
            AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
            onGdx(() -> done.set(app.assets.update() && !app.ready));
            if (done.get()) {
                HeadlessStart.frames(2);
                return;
            }
        }
        throw new AssertionError("the project's assets did not finish loading");
    }
}
