package gamelogic.universal0;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import axl.actors.EditorActor;
import axl.actors.actions.ClippedVisibleAction;
import axl.scenarios.ScenarioType;
import game.core.ClippedApplication;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G21: a UNIVERSAL0 project whose chest actor, on every start, adds 5 coins (the SetCoins action)
 * and then checks for 10 coins (the CoinsChecker action), hiding itself when there are. The coins
 * are the player's progress: a first session (a player of its own, quit) earns 5, so the second
 * finds 10 and the chest hides.
 */
public class UNIVERSAL0Test {

    public static void main(String[] args) {
        if (args.length > 0) {
            EditorProcess.exit(() -> {
                GameProject.play();
                if (args[0].equals("modes")) {
                    lessThan();
                    return;
                }
                quit();
            });
            return;
        }
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("coins");
            EditorSession.chooseLogic(UNIVERSAL0.class);
            DestructibleStage view = EditorSession.newScene("treasure");
            EditorActor chest = GameProject.place(view, 200, 200, null);
            onGdx(() -> {
                UNIVERSAL0ActionSetCoins earn = ClippedApplication.instance.services.newInstance(UNIVERSAL0ActionSetCoins.class);
                earn.coinsTarget = 5;
                earn.relative = true;
                UNIVERSAL0ActionCoinsChecker check = ClippedApplication.instance.services.newInstance(UNIVERSAL0ActionCoinsChecker.class);
                check.threshold = 10;
                check.ifFalse.add(ClippedApplication.instance.services.newInstance(ClippedVisibleAction.class)); // the "if true in" list
                chest.mExplosionSaveable.set.mRegisteredActions.add(earn);
                chest.mExplosionSaveable.set.mRegisteredActions.add(check);
            });
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.DEFAULT, "treasure");
            EditorSession.build();
        });
    }

    /** The player quits (as closing its window does) and its application has disposed. */
    static void quit() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("HeadlessApplication")) {
                Gdx.app.exit();
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Test
    public void coinsEarnedInOneSessionCountInTheNext() {
        EditorProcess.run(UNIVERSAL0Test.class);
        new File("data.bin").delete();
        EditorProcess.run(UNIVERSAL0Test.class, "firstSession");
        GameProject.play();
        DestructibleStage treasure = (DestructibleStage) GameProject.awaitStage("treasure");
        until("the chest hides at 10 coins", () -> !treasure.getRoot().getFlatChildren().first().isVisible());
        onGdx(() -> assertEquals(10, ((UNIVERSAL0) ProjectManager.project.getLogic()).getCoins().get()));
    }

    /** A checker set to another mode of the editor's list, "coins <  {value}", compares as listed. */
    @Test
    public void aCheckerInAnotherModeComparesAsListed() {
        EditorProcess.run(UNIVERSAL0Test.class);
        new File("data.bin").delete();
        EditorProcess.run(UNIVERSAL0Test.class, "modes");
    }

    /** In a player of its own, a checker of coins < 100 added to the chest (at 5 coins) hides it. */
    static void lessThan() {
        DestructibleStage treasure = (DestructibleStage) GameProject.awaitStage("treasure");
        onGdx(() -> {
            UNIVERSAL0ActionCoinsChecker check = ClippedApplication.instance.services.newInstance(UNIVERSAL0ActionCoinsChecker.class);
            check.mode = 3;
            check.threshold = 100;
            check.ifFalse.add(ClippedApplication.instance.services.newInstance(ClippedVisibleAction.class)); // the "if true in" list
            treasure.getRoot().getFlatChildren().first().addAction(check);
        });
        until("the chest hides below 100 coins", () -> !treasure.getRoot().getFlatChildren().first().isVisible());
    }
}
