package gamelogic.rondo;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G1: a RONDO level made in the editor (stage class 2, an exit sensor and a timer) plays in the
 * player; when the exit closes (RONDO's SensorSuccess action) the clock stops and the level's best
 * time is stored.
 */
public class RondoTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("rondo");
            EditorSession.addFont();
            EditorSession.chooseLogic(RONDO.class);
            DestructibleStage view = EditorSession.newScene("level1");
            EditorSession.addComponent(GameProject.place(view, 0, 0, RONDO.TAGS.SENSOR_EXIT), ComponentPhysics.class);
            EditorSession.addComponent(GameProject.place(view, 0, 300, RONDO.TAGS.TIMER), Component_Text.class);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("bondi", ScenarioType.TEST0, "level1");
            EditorSession.build();
        });
    }

    @Test
    public void closingTheExitStoresTheBestTime() {
        EditorProcess.run(RondoTest.class);
        GameProject.play();
        GameProject.until(600, () -> RONDO.czasGry > 0);
        onGdx(() -> {
            DestructibleStage level = (DestructibleStage) GameProject.stage("level1");
            assertTrue(level instanceof RONDOStageSimulation);
            assertFalse(RONDO.pauseActive);
            EditorActor exit = level.getRoot().findActorByTag(RONDO.TAGS.SENSOR_EXIT.toString());
            exit.addAction(new RONDOActionSensorSuccess());
        });
        HeadlessStart.frames(30);
        onGdx(() -> {
            assertTrue(RONDO.pauseActive);
            assertEquals((long) (1000 * RONDO.czasGry), ProjectManager.project.getLogic().getConfig().getLong("RONDO.Time_bondi", 0));
            EditorActor timer = ((DestructibleStage) GameProject.stage("level1")).getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());
            assertEquals(RONDO.toTime(RONDO.czasGry, false), ((Component_Text) timer.mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue());
        });
    }
}
