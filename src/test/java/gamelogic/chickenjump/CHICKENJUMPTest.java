package gamelogic.chickenjump;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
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
        // The tap comes when the sheep it makes jump (the stage's pick: the grounded one furthest
        // right) stands on the middle half of the block, 80 units wide at x 0, so that it is still
        // on the flat top when the jump comes even after a long frame.
        AtomicReference<CHICKENJUMPPlayer0> sheep = new AtomicReference<CHICKENJUMPPlayer0>();
        AtomicReference<Float> ground = new AtomicReference<Float>();
        GameProject.until(3000, () -> {
            if (meadow.cmnbal.size == 0 || !standing(meadow, meadow.cmnbal.first())) return false;
            assertEquals("0", label(meadow, CHICKENJUMP.TAGS.score));
            assertEquals("1", label(meadow, CHICKENJUMP.TAGS.lifesLeft));
            sheep.set(meadow.cmnbal.first());
            ground.set(sheep.get().getBody().getPosition().y);
            UserInput.install().click(1200, 700);
            return true;
        });
        // The weakest jump lifts it about 5 units for a third of a second; a landing's bounce lifts
        // a sheep less than half a unit.
        GameProject.until(600, () -> sheep.get().getBody() != null && (sheep.get().getBody().getPosition().y - ground.get()) * meadow.BOX_TO_WORLD > 2);
    }

    static boolean standing(DestructibleStage stage, CHICKENJUMPPlayer0 sheep) {
        return sheep.touchesGround > 0 && Math.abs(sheep.getBody().getLinearVelocity().y) < 0.01f && Math.abs(sheep.getBody().getPosition().x * stage.BOX_TO_WORLD) < 20;
    }

    static String label(DestructibleStage stage, CHICKENJUMP.TAGS name) {
        return ((Component_Text) stage.getRoot().findActor(name.name()).mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue();
    }
}
