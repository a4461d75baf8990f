package gamelogic.chickenjump;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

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
        // At every frame, before the stage acts: the lowest height each sheep has touched the
        // ground at, and whether one has risen clearly above it. The weakest jump lifts a sheep
        // about 5 units for a quarter of a second, a landing's bounce less than half a unit.
        Map<CHICKENJUMPPlayer0, Float> grounded = new HashMap<CHICKENJUMPPlayer0, Float>();
        AtomicBoolean rose = new AtomicBoolean();
        onGdx(new Runnable() {
            @Override
            public void run() {
                for (SpawnedBallActor ball : spawner(meadow).particles) {
                    CHICKENJUMPPlayer0 sheep = (CHICKENJUMPPlayer0) ball;
                    if (sheep.getBody() == null) continue;
                    float y = sheep.getBody().getPosition().y * meadow.BOX_TO_WORLD;
                    if (sheep.touchesGround > 0) grounded.merge(sheep, y, Math::min);
                    else if (grounded.containsKey(sheep) && y > grounded.get(sheep) + 2) rose.set(true);
                }
                if (!rose.get()) Gdx.app.postRunnable(this);
            }
        });
        GameProject.until(3000, () -> meadow.jumpGroup.size > 0);
        onGdx(() -> {
            assertEquals("0", label(meadow, CHICKENJUMP.TAGS.score));
            assertEquals("1", label(meadow, CHICKENJUMP.TAGS.lifesLeft));
            UserInput.install().click(1200, 700);
        });
        GameProject.until(3000, rose::get);
    }

    static ComponentSpawn spawner(DestructibleStage stage) {
        return (ComponentSpawn) stage.getRoot().findActor(CHICKENJUMP.TAGS.spawner.name()).mExplosionSaveable.findComponent(ComponentSpawn.class);
    }

    static String label(DestructibleStage stage, CHICKENJUMP.TAGS name) {
        return ((Component_Text) stage.getRoot().findActor(name.name()).mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue();
    }
}
