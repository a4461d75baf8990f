package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.enums.Platforms;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.StageEditor;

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
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "Settings"));
        ProjectSettingsDialog dialog = (ProjectSettingsDialog) root().getChildren().peek();
        step(() -> input().click(find(dialog, CheckBox.class))); // Override platform settings
        step(() -> input().pick(UserInput.selectBox(dialog, Orientation.Portrait), Orientation.Portrait));
        step(() -> input().pick(UserInput.selectBox(dialog, "SANTA"), "SANTA"));
        step(() -> {
            replace(after(dialog, "Autostart scenario index"), "2");
            replace(after(dialog, "Base min world width"), "800");
            replace(after(dialog, "Base max world height"), "2048");
            replace(after(dialog, "Project name"), "Space Race");
            input().click(UserInput.button(dialog, "Save"));
        });
        DefinitionProject saved = GameApplication.instance.gson.fromJson(
                EditorSettings.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
        DefinitionProjectPlatform desktop = saved.platformProject.get("Desktop");
        assertTrue(desktop.overrideSettings);
        assertEquals(Orientation.Portrait, desktop.project_orientation);
        assertEquals(2, desktop.autostartScenarioIndex);
        assertEquals(800, desktop.baseMinWorldWidth);
        assertEquals(2048, desktop.baseMaxWorldHeight);
        assertFalse(saved.platformProject.get("Global").overrideSettings);
        assertEquals(1280, saved.platformProject.get("Global").baseMinWorldWidth);
        assertEquals("Space Race", saved.projectName);
        assertEquals(4, saved.projectLogicIndex);
    }

    /** Runs a user's action on the application's thread, then lets the widgets it closed fade out. */
    static void step(Runnable action) {
        onGdx(action);
        HeadlessStart.frames(60);
    }

    static UserInput input() {
        return (UserInput) Gdx.input;
    }

    static Group root() {
        return StageEditor.instance.getRoot();
    }

    /** Clicks the field, selects its text and types the new one over it. */
    static void replace(Actor field, String text) {
        UserInput input = input();
        input.click(field);
        input.press(Keys.CONTROL_LEFT);
        input.type(Keys.A);
        input.release(Keys.CONTROL_LEFT);
        input.write(text);
    }

    /** The text field right after the label with the given text, in the table holding both. */
    static Actor after(Group group, String label) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (child instanceof Label && ((Label) child).getText().toString().equals(label)) {
                Table table = (Table) group;
                return table.getCells().get(table.getCells().indexOf(table.getCell(child), true) + 1).getActor();
            }
            Actor found = child instanceof Group ? after((Group) child, label) : null;
            if (found != null) return found;
        }
        return null;
    }

    static <T extends Actor> T find(Group group, Class<T> type) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (type.isInstance(child)) return type.cast(child);
            T found = child instanceof Group ? find((Group) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }
}
