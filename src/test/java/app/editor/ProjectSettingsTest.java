/*
 * Drives Project > Settings in the headless editor through the EditorSteps helpers, then reads the
 * project file back from disk to check what Save wrote. The steps pick Desktop as the platform,
 * turn on overriding, and set the orientation, logic, autostart scenario index, world sizes and
 * project name. The assertions compare the Desktop platform entry, the untouched Global entry, and
 * the project-level name and logic index.
 */
package app.editor;

import static app.editor.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.enums.Platforms;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.UserInput;

public class ProjectSettingsTest {

    /**
     * The platform box picks Desktop; Project > Settings then overrides the Desktop settings
     * (orientation, autostart scenario, world sizes) and, in the project layout, the name and the
     * logic; its Save writes them to the project file while Global keeps its values.
     */
    @Test
    public void settingsOfAPlatformAreSaved() {
        EditorSession.start();
        EditorSession.newProject("demo");
        step(() -> UserInput.install().type(Keys.ESCAPE)); // no scene picked
        step(() -> input().pick(UserInput.selectBox(root(), "HeadlessDesktop"), "Desktop"));
        assertEquals(Platforms.Desktop, EditorSettings.platform);
        // The cast on the next line throws unless the window on top is the settings dialog this
        // pick opened.
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "Settings"));
        ProjectSettingsDialog dialog = (ProjectSettingsDialog) top();
        step(() -> input().click(UserInput.first(dialog, CheckBox.class))); // Override platform settings
        step(() -> input().pick(UserInput.selectBox(dialog, Orientation.Portrait), Orientation.Portrait));
        // This logic pick is what the final projectLogicIndex check covers.
        step(() -> input().pick(UserInput.selectBox(dialog, "SANTA"), "SANTA"));
        // All fields are filled in one step before Save is clicked, so Save writes the new values.
        // The text "2", "800" and "2048" is checked below as numbers.
        step(() -> {
            replace(after(dialog, "Autostart scenario index"), "2");
            replace(after(dialog, "Base min world width"), "800");
            replace(after(dialog, "Base max world height"), "2048");
            replace(after(dialog, "Project name"), "Space Race");
            input().click(UserInput.button(dialog, "Save"));
        });
        // The file is read from disk with the application's own Gson, so the checks cover what
        // Save wrote rather than in-memory state. The path follows from the project name "demo"
        // given above.
        DefinitionProject saved = GameApplication.instance.gson.fromJson(
                EditorSettings.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
        // Platform entries are keyed by platform name, as the "Desktop" and "Global" lookups show.
        DefinitionProjectPlatform desktop = saved.platformProject.get("Desktop");
        assertTrue(desktop.overrideSettings);
        assertEquals(Orientation.Portrait, desktop.project_orientation);
        assertEquals(2, desktop.autostartScenarioIndex);
        assertEquals(800, desktop.baseMinWorldWidth);
        assertEquals(2048, desktop.baseMaxWorldHeight);
        // Global must still have overriding off and its own width of 1280, so the 800 reached only
        // the Desktop entry.
        assertFalse(saved.platformProject.get("Global").overrideSettings);
        assertEquals(1280, saved.platformProject.get("Global").baseMinWorldWidth);
        // The name and the logic index are read from the project itself, not from a platform
        // entry.
        assertEquals("Space Race", saved.projectName);
        assertEquals(4, saved.projectLogicIndex);
    }
}
