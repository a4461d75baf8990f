package gamelogic.chickenjump;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpawn;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G12: a CHICKENJUMP level (stage class 2): the spawner lets the game's sheep (ball type
 * CHICKENJUMPPlayer0) fall on a block; the labels show the score (0) and the one life; a tap on
 * the field makes the sheep standing on the ground jump.
 */
public class CHICKENJUMPTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("sheep");
            EditorSession.addFont();
            HeadlessStart.onGdx(() -> {
                ProjectFiles.skeleton("karol-owieczka0", null, "bieg", "skok", "uderzenie");
                ProjectFiles.skeleton("karol-owieczka1", null, "bieg", "skok", "uderzenie");
            });
            GameProject.addAsset(ClippedFileType.textures, "chmurka_wykrzyknik_ww.png");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            GameProject.collide(0, 0);
            DestructibleStage view = EditorSession.newScene("meadow");
            EditorSession.addComponent(GameProject.place(view, "cut_rectangle", 0, -100, null), ComponentPhysics.class);
            EditorActor spawner = GameProject.place(view, 0, 0, null);
            GameProject.name(spawner, CHICKENJUMP.TAGS.spawner.name());
            EditorSession.addComponent(spawner, ComponentSpawn.class);
            GameProject.pick(CHICKENJUMPPlayer0.class.getSimpleName());
            for (CHICKENJUMP.TAGS label : new CHICKENJUMP.TAGS[] {CHICKENJUMP.TAGS.score, CHICKENJUMP.TAGS.lifesLeft}) {
                EditorActor text = GameProject.place(view, -300, label.ordinal() * 50, null);
                GameProject.name(text, label.name());
                EditorSession.addComponent(text, Component_Text.class);
            }
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "meadow");
            EditorSession.build();
        });
    }

    @Test
    public void sheepOnTheGroundJumpOnATap() {
        EditorProcess.run(CHICKENJUMPTest.class);
        GameProject.play();
        CHICKENJUMPStageSimulationPlay0 meadow = (CHICKENJUMPStageSimulationPlay0) GameProject.awaitStage("meadow");
        GameProject.until(3000, () -> meadow.cmnbal.size > 0);
        onGdx(() -> {
            assertEquals("0", label(meadow, CHICKENJUMP.TAGS.score));
            assertEquals("1", label(meadow, CHICKENJUMP.TAGS.lifesLeft));
            UserInput.install().click(1200, 700);
        });
        GameProject.until(60, () -> {
            for (SpawnedBallActor sheep : spawner(meadow).particles) {
                if (((CHICKENJUMPPlayer0) sheep).touchesGround > 0 && sheep.getBody().getLinearVelocity().y > 0.2f) return true;
            }
            return false;
        });
    }

    static ComponentSpawn spawner(DestructibleStage stage) {
        return (ComponentSpawn) stage.getRoot().findActor(CHICKENJUMP.TAGS.spawner.name()).mExplosionSaveable.findComponent(ComponentSpawn.class);
    }

    static String label(DestructibleStage stage, CHICKENJUMP.TAGS name) {
        return ((Component_Text) stage.getRoot().findActor(name.name()).mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue();
    }
}
