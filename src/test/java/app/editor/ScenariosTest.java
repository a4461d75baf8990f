/*
 * Builds a project with two scenes, then drives the Scenarios dialog to create three scenarios,
 * edit one, give scenes to two and remove one, and saves. The saved file is read back with the
 * application's Gson and checked. The project structure window's UNLOAD, RESTART and ISO buttons
 * and its scenario box are then checked through filenames(), which lists the scene file of each
 * stage on screen. The helpers register, structure and filenames wrap the repeated click
 * sequences.
 */
package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioType;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

public class ScenariosTest {

    /**
     * Project > Scenarios: three scenarios created, one renamed, typed and given a scene, one
     * given two scenes, one removed, the project saved. The project structure window then
     * unloads the stages (UNLOAD), loads a scenario from its box, restarts it (RESTART) and keeps
     * only the picked stage (ISO).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void scenariosAreEditedAndPlayedInTheEditor() {
        EditorSession.start();
        EditorSession.newProject("demo");
        EditorSession.newScene("level1");
        EditorSession.newScene("level2");
        onGdx(UserInput::install);
        step(() -> input().pick(UserInput.selectBox(root(), "New_Project"), "Scenarios"));
        ScenarioManagerDialog dialog = (ScenarioManagerDialog) top();
        for (String name : new String[] {"intro", "play", "extra"}) {
            step(() -> input().click(UserInput.button(dialog, "Create scenario")));
            step(() -> {
                input().write(name);
                input().type(Keys.ENTER);
            });
        }
        // This is the project's list itself. In creation order, index 0 is intro, 1 is play and 2
        // is extra, and these same objects are used later to pick scenarios.
        java.util.List<DefinitionScenario> scenarios = ProjectManager.project.mScenarios.list;
        step(() -> input().choose(UserInput.first(dialog, List.class), (Object) scenarios.get(1)));
        step(() -> {
            // The name field and the type box are set in one step, and the saved file's name and
            // tp checks below cover both.
            replace(after(dialog, "name"), "game");
            input().pick(UserInput.selectBox(dialog, ScenarioType.GAMEPLAY0), ScenarioType.TEST0);
        });
        // The renamed scenario gets level2. Then intro gets level1 followed by level2, so it ends
        // with two scenes.
        register(dialog, "level2");
        step(() -> input().choose(UserInput.first(dialog, List.class), (Object) scenarios.get(0)));
        register(dialog, "level1");
        register(dialog, "level2");
        step(() -> input().choose(UserInput.first(dialog, List.class), (Object) scenarios.get(2)));
        // Remove asks for confirmation, which is why Yes is clicked on the top window next.
        step(() -> input().click(UserInput.button(dialog, "Remove")));
        step(() -> input().click(UserInput.button(top(), "Yes")));
        step(() -> input().click(UserInput.button(dialog, "Save project")));

        DefinitionProject saved = GameApplication.instance.gson.fromJson(
                EditorSettings.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
        // With extra removed, two remain: intro at index 0 and game at index 1.
        assertEquals(2, saved.mScenarios.list.size());
        assertEquals("game", saved.mScenarios.list.get(1).name);
        assertEquals(ScenarioType.TEST0, saved.mScenarios.list.get(1).tp);
        assertEquals("level2", saved.mScenarios.list.get(1).stagesInScenario.get(0).stageFilename);
        assertEquals(2, saved.mScenarios.list.get(0).stagesInScenario.size());

        // UNLOAD leaves no stages, so filenames() returns an empty string.
        step(() -> structure("[RED]UNLOAD"));
        assertEquals("", filenames());
        step(() -> {
            input().move(300, 690); // the window opens under the pointer
            // Picking the renamed scenario loads only its one scene, level2.
            input().pick(UserInput.selectBox(root(), scenarios.get(0)), scenarios.get(1));
        });
        assertEquals(scenarios.get(1), ScreenScenarioManager.getCurrentScenario());
        assertEquals("level2", filenames());
        // The current stage is kept so RESTART can be shown to build a new stage object for the
        // same file.
        ScenarioStage before = GameApplication.instance.stageManager.stages.first();
        step(() -> structure("[ORANGE]RESTART"));
        assertEquals("level2", filenames());
        assertNotSame(before, GameApplication.instance.stageManager.stages.first());
        step(() -> {
            input().move(300, 690);
            input().pick(UserInput.selectBox(root(), scenarios.get(0)), scenarios.get(0));
        });
        // The intro scenario loads its scenes in the order they were registered.
        assertEquals("level1 level2", filenames());
        step(() -> {
            input().move(300, 690);
            // The stage's label is clicked first, so ISO keeps only level2.
            input().click(label(root(), "level2 / "));
            structure("[GREEN]ISO");
        });
        assertEquals("level2", filenames());
    }

    /** Register in the scenario's details: the scene picked in the file dialog (after Refresh, which shows every owner's). */
    static void register(ScenarioManagerDialog dialog, String scene) {
        // Register opens a file dialog on top. Refresh widens its list before the scene's row is
        // selected.
        step(() -> input().click(UserInput.button(dialog, "Register")));
        step(() -> input().click(UserInput.button(top(), "Refresh")));
        step(() -> input().click(UserInput.button(row(root(), scene), "SELECT")));
    }

    /** A button of the project structure window, clicked with the pointer over the window (which opens it). */
    static void structure(String button) {
        input().move(300, 690);
        // The window is found as the first ProjectStructureWindow under the root, and the button
        // by its text, colour markup included.
        input().click(UserInput.button(UserInput.first(root(), ProjectStructureWindow.class), button));
    }

    /** The scene files of the stages on screen, read on the application's thread. */
    static String filenames() {
        // Builds a space-separated list on the application thread. For example, stages level1 and
        // level2 give "level1 level2", and no stages give "".
        StringBuilder names = new StringBuilder();
        onGdx(() -> {
            // Index 0 gets no leading space, so there is a single space between names and none at
            // either end.
            for (int i = 0; i < GameApplication.instance.stageManager.stages.size; i++) {
                // The cast requires every stage on screen to be a DestructibleStage.
                names.append(i == 0 ? "" : " ").append(((DestructibleStage) GameApplication.instance.stageManager.stages.get(i)).mInstanceLocalSaveFile.filename);
            }
        });
        return names.toString();
    }
}
