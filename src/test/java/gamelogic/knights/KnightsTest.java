/*
 * main builds a one-scene project in the editor session and saves it. The test passes this class
 * to EditorProcess.run and starts the player with GameProject.play. Inside onGdx it then checks
 * four things: the listener's class, the stage's class, the tagged actor's class and the store's
 * offer count.
 */
package gamelogic.knights;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import axl.actors.ExplosionActor;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G2: LogicKnights, picked at its place in the logic list, plays its scene made in the editor on
 * the base stage with the base actors, and offers nothing in its store.
 */
public class KnightsTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("knights");
            EditorSession.chooseLogic(LogicKnights.class);
            DestructibleStage view = EditorSession.newScene("field");
            // The undefined tag is the only handle the test later uses to find this actor, through
            // the tag's name().
            GameProject.place(view, 100, 100, LogicKnights.TAGS.undefined);
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "field");
            EditorSession.build();
        });
    }

    @Test
    public void knightsPlaysOnTheBaseStage() {
        EditorProcess.run(KnightsTest.class);
        GameProject.play();
        onGdx(() -> {
            // The classes are compared for equality, so a subclass of LogicKnights would fail this
            // check.
            assertEquals(LogicKnights.class, ProjectManager.project.mGameListener.getClass());
            DestructibleStage field = (DestructibleStage) GameProject.stage("field");
            // This asserts the exact class, not instanceof, so a subclass of DestructibleStage
            // fails here.
            assertSame(DestructibleStage.class, field.getClass());
            assertSame(ExplosionActor.class, field.getRoot().findActorByTag(LogicKnights.TAGS.undefined.name()).getClass());
            // getPurchaseConfig must return an object here, and that object must hold no offers.
            assertEquals(0, ProjectManager.project.getLogic().getPurchaseConfig().getOfferCount());
        });
    }
}
