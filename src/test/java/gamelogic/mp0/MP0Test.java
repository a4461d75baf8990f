/*
 * main places three actors in one row, tagged profile, pingDaily and undefinedTag, and saves the
 * scene as stage class 2 of a DEFAULT scenario. The test waits for that stage and checks that it
 * is MP0's world view. It then counts the TouchDownListener instances on each actor, expecting one
 * for the first two tags and none for the third.
 */
package gamelogic.mp0;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import axl.actors.EditorActor;
import axl.actors.TouchDownListener;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G17: an MP0 project plays its world view (stage class 2), whose actor factory gives the actors
 * tagged profile and pingDaily a touch listener of their own, and makes the others the stage's
 * plain actors.
 */
public class MP0Test {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("world");
            EditorSession.chooseLogic(MP0.class);
            DestructibleStage view = EditorSession.newScene("worldview");
            GameProject.place(view, 100, 100, MP0.TAGS.profile);
            GameProject.place(view, 300, 100, MP0.TAGS.pingDaily);
            GameProject.place(view, 500, 100, MP0.TAGS.undefinedTag);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.DEFAULT, "worldview");
            EditorSession.build();
        });
    }

    @Test
    public void taggedActorsListenForTouches() {
        EditorProcess.run(MP0Test.class);
        GameProject.play();
        DestructibleStage world = (DestructibleStage) GameProject.awaitStage("worldview");
        assertTrue(world instanceof MP0StageSimulationWorldView);
        onGdx(() -> {
            // Exactly three are expected, so the stage must add no actor of its own beside the
            // three placed, and each placed actor is checked below.
            assertEquals(3, world.getRoot().getFlatChildren().size);
            for (EditorActor actor : world.getRoot().getFlatChildren()) {
                int touchListeners = 0;
                for (Object listener : actor.getListeners()) {
                    if (listener instanceof TouchDownListener) touchListeners++;
                }
                // The stored tag is compared with the enum's name() form.
                String tag = actor.mExplosionSaveable.actorTAG;
                // The tag is the assertion message, so a failure names the actor with the wrong
                // count, for example undefinedTag with 1 instead of 0.
                assertEquals(tag, tag.equals(MP0.TAGS.profile.name()) || tag.equals(MP0.TAGS.pingDaily.name()) ? 1 : 0, touchListeners);
            }
        });
    }
}
