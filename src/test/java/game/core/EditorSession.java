package game.core;

import static game.core.HeadlessStart.onGdx;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.editor.EditorSettings;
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
