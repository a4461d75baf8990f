/*
 * Creates two workspace folders under HeadlessStart.HOME and lists both in editor.ini before
 * launching the editor. The test then drives the start screen's workspace box, project creation,
 * Project > Load, UnloadProject and the top bar's folder box. Results are checked on disk and
 * through ProjectManager.project and EditorSettings.getWorkspace().
 */
package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;

public class ProjectsTest {

    /**
     * With two workspaces listed in editor.ini: the start's load box switches workspace, Project >
     * New_Project makes a project in the workspace picked for it, Project > Load opens it from the
     * file browser, UnloadProject drops it, and the top bar's folder box opens another one.
     */
    @Test
    public void projectsAreMadeLoadedAndUnloaded() throws Exception {
        File first = new File(HeadlessStart.HOME, "first");
        File second = new File(HeadlessStart.HOME, "second");
        first.mkdirs();
        second.mkdirs();
        // The file is written before the launch below, so both folders are listed when the editor
        // starts. Each one is keyed under LOCAL_DIRS.
        new FileHandle(new File(HeadlessStart.HOME, "_Clipped/editor.ini")).writeString(
                "{workspaces: {LOCAL_DIRS: [\"" + first + "\", \"" + second + "\"]}}", false);
        EditorSession.app = HeadlessStart.launch(false);
        onGdx(UserInput::install);
        // Entries are named "LOCAL_DIRS|" followed by the folder path. Picking the second one
        // makes it the current workspace.
        step(() -> input().pick(UserInput.selectBox(root(), "LOCAL_DIRS|" + second), "LOCAL_DIRS|" + second));
        assertEquals(second.getPath(), EditorSettings.getWorkspace());
        // Each pass names a project in the dialog and then clicks Load on the first workspace's
        // row. The file checks below find both projects in the first folder even though the second
        // folder is current.
        for (String name : new String[] {"My Game", "Other"}) {
            step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "New_Project"));
            step(() -> {
                input().write(name);
                input().type(Keys.ENTER);
            });
            step(() -> input().click(UserInput.button(row(root(), "LOCAL_DIRS|" + first), "Load")));
        }
        // The space in "My Game" is gone from both the folder name and the file name.
        assertTrue(new File(first, "MyGame/MyGame.clippedProject").isFile());
        assertTrue(new File(first, "Other/scenes").isDirectory());
        assertTrue(new File(first, "MyGame/_assetInjector").isDirectory());

        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "Load"));
        // In the file browser, the row is found by the full path of MyGame's folder.
        step(() -> input().click(UserInput.button(row(root(), new File(first, "MyGame").getPath()), "Load")));
        // The wait comes before projectID is read, so the check sees the finished load.
        EditorSession.waitLoaded();
        step(() -> input().type(Keys.ESCAPE)); // no scene picked
        assertEquals("MyGame", ProjectManager.project.projectID);
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "UnloadProject"));
        // UnloadProject leaves ProjectManager.project null.
        assertNull(ProjectManager.project);
        step(() -> input().type(Keys.ESCAPE)); // the load box shown again
        // A one-element array lets the lambda pass the chosen name out, since captured locals must
        // be effectively final.
        String[] picked = new String[1];
        step(() -> {
            SelectBox<String> folders = UserInput.selectBox(root(), "Other");
            // For example, if the box already shows "Other", then "MyGame" is picked, so the pick
            // is always a real change.
            picked[0] = folders.getSelected().equals("Other") ? "MyGame" : "Other"; // the box fires on a change
            input().pick(folders, picked[0]);
        });
        EditorSession.waitLoaded();
        // The loaded project must be the one just picked from the folder box.
        assertEquals(picked[0], ProjectManager.project.projectID);
    }
}
