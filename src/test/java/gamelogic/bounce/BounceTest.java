/*
 * Builds a one-scene BOUNCE project in main through the editor session, with a dynamic ball placed
 * 200 units above a static MONETA body. The test hands this class to EditorProcess.run, plays the
 * built game and reads the game state only inside onGdx blocks. It waits, with a limit of 600, for
 * the player's punkty to reach 1 and checks that the MONETA actor was hidden. It then presses the
 * right key through an installed UserInput and waits, with a limit of 120, for a positive
 * horizontal velocity.
 */
package gamelogic.bounce;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.BodyDef;

import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G6: a BOUNCE level made in the editor (stage class 2, the red ball above a coin) plays in the
 * player: the ball falling on the coin collects it, and the right arrow key pushes the ball right.
 */
public class BounceTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("bounce");
            EditorSession.chooseLogic(BOUNCE.class);
            // Makes layer 0 collide with itself; no other layer pair is enabled in this project.
            GameProject.collide(0, 0);
            DestructibleStage view = EditorSession.newScene("level1");
            // Each pick after addComponent sets an option on the component just added, so the
            // circle shape and the dynamic body go to the ball.
            EditorSession.addComponent(GameProject.place(view, 0, 200, BOUNCE.TAGS.RED_BALL), ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            // Only the shape is picked here, so the MONETA body keeps whatever body type the
            // component starts with.
            EditorSession.addComponent(GameProject.place(view, 0, 0, BOUNCE.TAGS.MONETA), ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "level1");
            EditorSession.build();
        });
    }

    @Test
    public void theBallCollectsTheCoinAndRollsOnTheArrowKey() {
        EditorProcess.run(BounceTest.class);
        GameProject.play();
        onGdx(() -> {
            BOUNCE logic = (BOUNCE) ProjectManager.project.getLogic();
            // Compares references, so the logic's playing scene must be the very stage loaded for
            // level1.
            assertTrue(logic.playingScene == GameProject.stage("level1"));
            // The level holds a single MONETA actor, which matches the expected maximum of 1.
            assertEquals(1, BOUNCE.currentScoreMax);
        });
        GameProject.until(600, () -> ((BOUNCE) ProjectManager.project.getLogic()).playingScene.player.punkty == 1);
        onGdx(() -> {
            BOUNCEStageSimulation level = ((BOUNCE) ProjectManager.project.getLogic()).playingScene;
            EditorActor coin = level.getRoot().findActorByTag(BOUNCE.TAGS.MONETA.toString());
            assertFalse(coin.isVisible());
            // The key press is sent on the game thread, after the MONETA check has passed.
            UserInput.install().press(Input.Keys.RIGHT);
        });
        GameProject.until(120, () -> ((BOUNCE) ProjectManager.project.getLogic()).playingScene.player.getBody().getLinearVelocity().x > 0);
    }
}
