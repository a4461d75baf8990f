package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectWorldItem;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.UserInput;

public class WorldsTest {

    /**
     * Project > WorldsLevels: a new world, its name, a level made from a scene and renamed, saved
     * with the project; Tools > exportWorldLevels then writes one CSV row per level.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void worldsAndLevelsAreEditedAndExported() {
        EditorSession.start();
        EditorSession.newProject("demo");
        EditorSession.newScene("level1");
        onGdx(UserInput::install);
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "WorldsLevels"));
        step(() -> input().click(UserInput.button(top(), "New World")));
        step(() -> {
            input().write("Forest");
            input().type(Keys.ENTER);
        });
        // the new world is the list's selection already: the dialog shows it when opened again
        step(() -> input().click(UserInput.button(top(), "Save project")));
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "WorldsLevels"));
        WorldManagerDialog dialog = (WorldManagerDialog) top();
        step(() -> {
            replace(after(dialog, "World subName"), "the first");
            input().click(UserInput.button(dialog, "New"));
        });
        // the owner box shows "*" (every owner) while the list shows the user's own scenes until Refresh
        step(() -> input().click(UserInput.button(top(), "Refresh")));
        step(() -> input().click(UserInput.button(row(root(), "level1"), "SELECT")));
        step(() -> {
            List<Object> levels = UserInput.first(UserInput.first(dialog, WorldSettingsPanel.class), List.class);
            input().choose(levels, levels.getItems().get(1));
        });
        step(() -> input().click(UserInput.button(dialog, "Rename Level")));
        step(() -> {
            replace(((NameInputDialog) top()).nameField, "L1");
            input().type(Keys.ENTER);
        });
        step(() -> input().click(UserInput.button(dialog, "Save project")));
        step(() -> input().pick(UserInput.selectBox(root(), "exportWorldLevels"), "exportWorldLevels"));

        DefinitionProject saved = GameApplication.instance.gson.fromJson(
                EditorSettings.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
        DefinitionProjectWorldItem world = saved.mWorlds.get(0);
        assertEquals("Forest", world.worldName);
        assertEquals("the first", world.worldSubName);
        assertEquals("L1", world.levels.get(1).levelID);
        assertEquals("null,default,Forest,0,0,\nlevel1.json,L1,Forest,1,0,\n",
                EditorSettings.getWorkspaceHandle().child("demo/_logs/worldlevels.csv").readString());
    }
}
