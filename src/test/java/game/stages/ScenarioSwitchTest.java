/*
 * The editor part in main builds four plain scenes, a level with a named hero, and four scenarios,
 * with the menu added last. The test plays the build and follows the stage manager's list of stage
 * filenames through each step: the menu starts, the game loads behind the loader, a restart
 * replaces only the HUD and resets the hero, a pause joins the game and disables it, removing the
 * pause enables the game again, and BACK returns to the menu. The helpers stages, stage and hero
 * read the player's stage manager. Because the list is compared in order, the stage order is part
 * of what is checked.
 */
package game.stages;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import axl.actors.EditorActor;
import axl.enums.STAGESTATE;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import gamelogic.GameProject;
import game.core.UserInput;
import gamelogic.chickenjump.CHICKENJUMP;

/** P2: scenarios switched behind the loader, restarted, paused, and left with the back button, in the player. */
public class ScenarioSwitchTest {

    /** The editor part: a game whose back button returns to the autostart scenario, a loader skeleton, five scenes, four scenarios (the menu starts), Build. */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("scenarios");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            // These four stay empty; the level is made separately because it needs an object in
            // it.
            for (String scene : new String[] { "loader", "menu", "level_hud", "pause" }) {
                EditorSession.newScene(scene);
            }
            DestructibleStage level = EditorSession.newScene("level");
            onGdx(() -> {
                // a game object named in the properties panel's Name row
                level.executeBrush(100, 100, level.getBrushes().get("gameobject"), false, null, null).mExplosionSaveable.name = "hero";
                level.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.addScenario("loader", ScenarioType.PAUSED_LOADER, "loader");
            EditorSession.addScenario("game", ScenarioType.GAMEPLAY0, "level", "level_hud");
            EditorSession.addScenario("pause", ScenarioType.GAMEPLAY0_PAUSE, "pause");
            // Index 2 is the pause scenario when the list holds only the ones added above;
            // NO_CLEAR is why the pause stage later joins level and level_hud instead of replacing
            // them.
            onGdx(() -> ProjectManager.project.mScenarios.list.get(2).loadMode = ScenarioLoadMode.NO_CLEAR);
            EditorSession.addScenario("menu", ScenarioType.MAINMENU, "menu");
            EditorSession.build();
        });
    }

    @Test
    public void scenariosSwitchRestartPauseAndGoBack() {
        EditorProcess.run(ScenarioSwitchTest.class);
        HeadlessStart.launch(true);
        until("the autostart menu is up", () -> stages().equals(List.of("menu")) && !ScreenScenarioManager.scenarioLoading);

        onGdx(() -> {
            // Straight after this call the PAUSED_LOADER scenario's loader stage sits behind the
            // menu, before the game's stages exist.
            ScreenScenarioManager.loadScenario(GameProject.scenario("game"), true);
            assertEquals(List.of("menu", "loader"), stages());
        });
        until("the game is up and the loader gone", () -> stages().equals(List.of("level", "level_hud")) && !ScreenScenarioManager.scenarioLoading);

        // References keep the level and HUD stage objects so later checks can compare identity
        // across the restart.
        AtomicReference<ScenarioStage> level = new AtomicReference<ScenarioStage>();
        AtomicReference<ScenarioStage> hud = new AtomicReference<ScenarioStage>();
        onGdx(() -> {
            assertEquals("game", ScreenScenarioManager.getCurrentScenario().name);
            level.set(stage("level"));
            hud.set(stage("level_hud"));
            // The hero is moved away from its saved 100, 100 before the restart, so a reset shows
            // up as a change back.
            hero().setPosition(500, 500);
            ScreenScenarioManager.scheduleRestart(ScenarioLoadMode.CLEAR_STAGES_HUD);
        });
        // Done when there are two stages again and the HUD is a different object from the one
        // kept.
        until("the restart replaced the hud", () -> stages().size() == 2 && stage("level_hud") != hud.get());
        onGdx(() -> {
            // The level stage survives as the same object, yet the hero is back at its saved x of
            // 100.
            assertSame(level.get(), stage("level"));
            assertEquals(100, hero().getX(), 0.01f);

            ScreenScenarioManager.loadScenario(GameProject.scenario("pause"), true);
        });
        until("the pause is up", () -> stages().equals(List.of("level", "level_hud", "pause")));
        onGdx(() -> {
            // With the pause up the level is disabled and only the pause stage is enabled.
            assertFalse(((DestructibleStage) stage("level")).isEnabled());
            assertTrue(((DestructibleStage) stage("pause")).isEnabled());
            // Removing the pause with ENABLE_ACT enables the level again.
            GameApplication.instance.stageManager.removeStageWithState("pause", STAGESTATE.ENABLE_ACT);
            assertTrue(((DestructibleStage) stage("level")).isEnabled());

            // BACK goes to the autostart scenario, the menu, as set up in main.
            UserInput.install().type(Keys.BACK);
        });
        until("back led to the menu", () -> stages().equals(List.of("menu")) && !ScreenScenarioManager.scenarioLoading);
        onGdx(() -> assertNotSame(level.get(), stage("menu")));
    }

    /**
     * Filenames in the stage manager's own order; callers compare with List.equals, so order
     * counts.
     */
    private static List<String> stages() {
        List<String> names = new ArrayList<String>();
        for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
            names.add(stage.getSaveFile().filename);
        }
        return names;
    }

    private static ScenarioStage stage(String name) {
        return GameApplication.instance.stageManager.findStageByFilename(name);
    }

    /**
     * Looks the hero up by the name set on it in main.
     */
    private static EditorActor hero() {
        return ((DestructibleStage) stage("level")).getRoot().findActor("hero");
    }
}
