package gamelogic.cowcatch;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.math.Vector2;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.GameProject;

/**
 * G11: a COWCATCH meadow made in the editor (stage class 2, the unicorn, its horn and an enemy
 * template) plays in the player: the stage sends copies of the template across, one the horn
 * touches dies and scores (its kill sound is a material no project made in the editor holds), each
 * one the unicorn runs into costs a life, and with the third the game is over and the failure
 * scenario loads. The tutorial scene is loaded over the play scene (pepe-jumping) at the first play
 * only, also when the player is started again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the game is over after the horn's test
public class CowcatchTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            if (args.length > 0) {
                // the first play shows the tutorial; then the process ends (no dispose saves the config)
                GameProject.play();
                GameProject.awaitStage("uni-tutorial");
                return;
            }
            EditorSession.start();
            EditorSession.newProject("cowcatch");
            EditorSession.addFont();
            GameProject.addAsset(ClippedFileType.mfx, "funky.mp3");
            GameProject.addAsset(ClippedFileType.mfx, "jude_mode.mp3");
            onGdx(() -> {
                ProjectFiles.skeleton("karol-plus_jeden", null, "animacja_0", "animacja_1", "animacja_2", "animacja_3", "animacja_4");
                ProjectFiles.skeleton("karol-owca", null, "zabity");
            });
            EditorSession.chooseLogic(COWCATCH.class);
            DestructibleStage meadow = EditorSession.newScene("pepe-jumping");
            EditorSession.addComponent(GameProject.place(meadow, 0, 0, COWCATCH.TAGS.player), Component_Text.class);
            EditorActor sheep = GameProject.place(meadow, 0, 200, COWCATCH.TAGS.enemy_normal);
            EditorSession.addComponent(sheep, Component_Text.class);
            ComponentSpine spine = EditorSession.addComponent(sheep, ComponentSpine.class);
            onGdx(() -> spine.skeletonName = "karol-owca");
            EditorSession.addComponent(GameProject.place(meadow, 0, -1000, COWCATCH.TAGS.player_wlocznia), Component_Text.class);
            EditorSession.saveScene(meadow, 2);
            EditorSession.saveScene(EditorSession.newScene("over"), 0);
            EditorSession.saveScene(EditorSession.newScene("uni-tutorial"), 0);
            EditorSession.addScenario("over", ScenarioType.GAMEPLAY0_FAILURE, "over");
            DestructibleStage still = EditorSession.newScene("still");
            EditorSession.addComponent(GameProject.place(still, 0, 0, COWCATCH.TAGS.player), Component_Text.class);
            EditorSession.saveScene(still, 4);
            EditorSession.addScenario("still", ScenarioType.TEST0, "still");
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "pepe-jumping");
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void playAgainAfterTheFirstPlay() {
        EditorProcess.run(CowcatchTest.class);
        new File("data.bin").delete();
        EditorProcess.run(CowcatchTest.class, "firstPlay");
        GameProject.play();
    }

    @Test
    public void aPlayAfterTheFirstShowsNoTutorial() {
        GameProject.awaitStage("pepe-jumping");
        onGdx(() -> assertNull(GameApplication.instance.stageManager.findStageByFilename("uni-tutorial")));
    }

    @Test
    public void theHornKillsASheepAndRunningIntoThreeEndsTheGame() {
        AtomicReference<COWCATCHStageSimulation> meadow = new AtomicReference<COWCATCHStageSimulation>();
        onGdx(() -> {
            meadow.set((COWCATCHStageSimulation) GameProject.stage("pepe-jumping"));
            assertEquals(3, meadow.get().lives);
        });
        AtomicReference<Vector2> away = new AtomicReference<Vector2>();
        onGdx(() -> away.set(new Vector2(meadow.get().weapon.getX(), meadow.get().weapon.getY())));
        // A sheep flies past the spot it was seen at within a frame or two (a long frame takes it
        // further than its width), so the horn is put on a sheep again at every check until one
        // has died and scored.
        GameProject.until(1200, () -> {
            ExplosionActor sheep = sheep(meadow.get());
            if (meadow.get().localScore == 0 && sheep != null) meadow.get().weapon.setPosition(sheep.getX(), sheep.getY());
            return meadow.get().localScore >= 1;
        });
        onGdx(() -> {
            meadow.get().weapon.setPosition(away.get().x, away.get().y);
            assertEquals(3, meadow.get().lives);
        });
        for (int hit = 1; hit <= 3; hit++) {
            int hits = hit;
            // the unicorn put on a sheep again at every check (none is offered while it blinks)
            GameProject.until(1200, () -> {
                ExplosionActor sheep = sheep(meadow.get());
                if (COWCATCH.player_hit < hits && sheep != null) meadow.get().player.setPosition(sheep.getX(), sheep.getY());
                return COWCATCH.player_hit >= hits;
            });
        }
        onGdx(() -> {
            assertEquals(3, COWCATCH.player_hit);
            assertEquals(0, meadow.get().lives);
            assertTrue(meadow.get().gameOver);
            assertEquals(meadow.get().localScore, ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStageSimulation.KEY_BEST_SCORE, -1));
            assertEquals(0, ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStageSimulation.KEY_COINS, -1));
        });
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.GAMEPLAY0_FAILURE);
    }

    /** On the stage without physics (stage class 4) the unicorn keeps its place while nothing is tapped. */
    @Test
    public void withoutPhysicsTheUnicornStaysWhileNothingIsTapped() {
        onGdx(() -> ScreenScenarioManager.loadScenario(GameProject.scenario("still"), true));
        GameProject.awaitScenario("still", 600);
        AtomicReference<Float> start = new AtomicReference<Float>();
        onGdx(() -> start.set(unicorn().getY()));
        GameProject.until(600, () -> ((DestructibleStage) GameProject.stage("still")).sceneTimeElapsed > 1);
        onGdx(() -> assertEquals(start.get(), unicorn().getY(), 0));
    }

    private static EditorActor unicorn() {
        return ((DestructibleStage) GameProject.stage("still")).getRoot().findActorByTag(COWCATCH.TAGS.player.toString());
    }

    /** A flying enemy the unicorn can run into now (the unicorn is not blinking after a hit), or null. */
    private static ExplosionActor sheep(COWCATCHStageSimulation meadow) {
        if (meadow.invulnerable > 0) return null;
        for (ExplosionActor enemy : meadow.enemies) {
            if (!meadow.isDead(enemy) && enemy.getStage() != null) return enemy;
        }
        return null;
    }
}
