package gamelogic.paytowin;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.GameProject;

/**
 * G16: a PTW project with a main menu (autostart) whose Play text switches to the level scenario;
 * in the level, the back key takes the player back to the main menu (PTW.onBackPressed), and in the
 * main menu it quits.
 */
public class PTWTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("ptw");
            EditorSession.addFont();
            EditorSession.chooseLogic(PTW.class);
            EditorSession.saveScene(EditorSession.newScene("level"), 0);
            EditorSession.addScenario("level", ScenarioType.GAMEPLAY0, "level");
            DestructibleStage menu = EditorSession.newScene("menu");
            GameProject.button(menu, ProjectManager.project.mScenarios.list.get(0));
            EditorSession.saveScene(menu, 0);
            EditorSession.addScenario("main menu", ScenarioType.MAINMENU, "menu");
            EditorSession.build();
        });
    }

    @Test
    public void backLeadsFromTheLevelToTheMenuAndOut() {
        EditorProcess.run(PTWTest.class);
        GameProject.play();
        DestructibleStage menu = (DestructibleStage) GameProject.awaitStage("menu");
        onGdx(() -> {
            UserInput.install();
            GameProject.tap(menu, menu.getRoot().getFlatChildren().first());
        });
        until("the level scenario", () -> scenario() == ScenarioType.GAMEPLAY0);
        GameProject.awaitStage("level");
        onGdx(() -> ((UserInput) Gdx.input).type(Keys.BACK));
        until("back in the main menu", () -> scenario() == ScenarioType.MAINMENU);
        GameProject.awaitStage("menu");
        onGdx(() -> {
            ((UserInput) Gdx.input).type(Keys.BACK);
            assertEquals("stages left after quitting", 0, GameApplication.instance.stageManager.stages.size);
        });
    }

    /** The type of the scenario playing (none while one is being switched to). */
    static ScenarioType scenario() {
        return ScreenScenarioManager.getCurrentScenario() == null ? null : ScreenScenarioManager.getCurrentScenario().tp;
    }
}
