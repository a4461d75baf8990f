/*
 * Starts the headless editor twice in one JVM. The first start is expected to write editor.ini
 * with its defaults; a project and a scene are made, the editor's bars and project window are
 * checked, and the Settings dialog is filled through simulated clicks and typing before the app is
 * asked to exit. After editor.ini shows the project name, the static project is cleared and the
 * editor is launched again. The second start must bring back the same workspace and open the saved
 * project. fieldAfter finds a dialog's input by the label in the cell before it.
 */
package clipped.desktop;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.editor.EditorSettings;
import app.editor.ProjectStructureWindow;
import app.editor.SettingsDialog;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.StageEditor;

public class EditorStartTest {

    /**
     * First start: the window's bars and editor.ini with its defaults. Tools > Settings asks for the
     * project to be loaded on start; closing with the project loaded saves editor.ini, and the next
     * start reads it and opens that project.
     */
    @Test
    public void editorOpensItsBarsAndKeepsItsSettings() throws Exception {
        // assertFalse needs a home where no earlier run has written editor.ini, or the first-start
        // check cannot hold.
        File ini = new File(HeadlessStart.HOME, "_Clipped/editor.ini");
        assertFalse(ini.exists());
        EditorSession.start();
        assertTrue(new String(Files.readAllBytes(ini.toPath())).contains("USER_DIRS"));
        EditorSession.newProject("demo");
        EditorSession.newScene("level1");
        // Read after start() has set the workspace, so the same value can be typed into the dialog
        // and compared once the editor restarts.
        String workspace = EditorSettings.getWorkspace();
        onGdx(() -> {
            StageEditor editor = StageEditor.instance;
            // A non-null stage means each bar was actually added to the editor's stage, not only
            // built.
            assertNotNull(editor.mainMenu.getStage());
            assertNotNull(editor.topBar.getStage());
            assertNotNull(editor.toolPanel.getStage());
            // getActors lists only the root's direct children, so the project window must sit
            // directly under the root.
            assertTrue(editor.getActors().contains(UserInput.first(editor.getRoot(), ProjectStructureWindow.class), true));

            UserInput input = UserInput.install();
            input.pick(UserInput.selectBox(editor.getRoot(), "Debug_Window"), "Settings");
            SettingsDialog settings = UserInput.first(editor.getRoot(), SettingsDialog.class);
            // Takes the first CheckBox in the dialog, so this depends on the load-on-start option
            // being the dialog's first checkbox.
            input.click(UserInput.first(settings, CheckBox.class));
            // fieldAfter relies on the dialog's Table placing each input in the cell right after
            // its label.
            input.click(fieldAfter(settings, "last_workspace"));
            input.write(workspace);
            input.click(fieldAfter(settings, "last_projectname"));
            input.write("demo.clippedProject");
            // exit only asks the app to close; editor.ini is written on the way down, which is why
            // the file is polled below.
            Gdx.app.exit();
        });
        // Polls at most 50 times, 100 ms apart (about 5 seconds); if the name never shows up the
        // loop just ends and the second start's asserts fail.
        for (int i = 0; i < 50 && !new String(Files.readAllBytes(ini.toPath())).contains("demo.clippedProject"); i++) {
            Thread.sleep(100);
        }

        // Static state outlives the first app in this JVM, so a leftover project could pass the
        // final assert without anything being loaded from editor.ini.
        ProjectManager.project = null; // a new JVM starts without one
        EditorSession.app = HeadlessStart.launch(false);
        // The second start opens the project named in editor.ini, so its assets must finish
        // loading before the project is checked.
        EditorSession.waitLoaded();
        onGdx(() -> {
            assertEquals(workspace, EditorSettings.getWorkspace());
            assertEquals("demo", ProjectManager.project.projectID);
        });
    }

    /** The widget in the cell right after the label with the given text. */
    static Actor fieldAfter(Table table, String label) {
        // Stops one cell short so that cell i+1 always exists; a label in the last cell cannot
        // match.
        for (int i = 0; i < table.getCells().size - 1; i++) {
            if (table.getCells().get(i).getActor() instanceof Label && ((Label) table.getCells().get(i).getActor()).getText().toString().equals(label)) {
                return table.getCells().get(i + 1).getActor();
            }
        }
        // No matching label gives null, and the following click on it then fails the test.
        return null;
    }
}
