/*
 * Builds a one-scene dragon fight in main, with collisions enabled both ways between layers 1 and
 * 7. Two actors carry a ComponentSpawn: an untagged gun set to DragonBullet and an actor named
 * KREW_ZE_SMOKA. The test plays the game and waits, with a limit of 600, for the stage's dragon to
 * report that it is killed. It then finds the gun's spawner and counts the bullets whose hitdragon
 * flag is set.
 */
package gamelogic.catchthedragon;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpawn;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G7: a dragon fight made in the editor (stage class 2, the dragon on layer 7, a spawner of the
 * game's DragonBullet on layer 1 above it) plays in the player: every bullet that falls on the
 * dragon takes one hit point, once, until the dragon is killed.
 */
public class CatchTheDragonTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("dragon");
            EditorSession.chooseLogic(LogicCatchTheDragon.class);
            // Both directions are set, so a collision is allowed whichever of the two layers is
            // checked first.
            GameProject.collide(1, 7);
            GameProject.collide(7, 1);
            DestructibleStage view = EditorSession.newScene("cave");
            EditorActor dragon = GameProject.place(view, 0, 0, LogicCatchTheDragon.TAGS.DRAGON);
            GameProject.name(dragon, LogicCatchTheDragon.TAGS.DRAGON.name());
            EditorSession.addComponent(dragon, ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            // Selects the layer-7 entry by its displayed label for the dragon's physics component.
            GameProject.pick("7: 128 [undefined(7)]");
            // The gun sits 150 units above the dragon and has no tag, so its bullets fall onto the
            // dragon.
            EditorActor gun = GameProject.place(view, 0, 150, null);
            EditorSession.addComponent(gun, ComponentSpawn.class);
            GameProject.pick(DragonBullet.class.getSimpleName());
            GameProject.pick("1: 2 [undefined(1)]");
            // A second spawner 300 units to the side; the test later tells the two spawners apart
            // by this actor's name.
            EditorActor blood = GameProject.place(view, 300, 0, null);
            GameProject.name(blood, LogicCatchTheDragon.TAGS.KREW_ZE_SMOKA.name());
            EditorSession.addComponent(blood, ComponentSpawn.class);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("fight", ScenarioType.GAMEPLAY0, "cave");
            GameProject.addSkin();
            EditorSession.build();
        });
    }

    @Test
    public void bulletsFallingOnTheDragonKillIt() {
        EditorProcess.run(CatchTheDragonTest.class);
        GameProject.play();
        GameProject.until(600, () -> ((DragonStageGameplay) GameProject.stage("cave")).dragon.isKilled());
        onGdx(() -> {
            DragonStageGameplay cave = (DragonStageGameplay) GameProject.stage("cave");
            ComponentSpawn gun = null;
            // Scans every actor and keeps the last spawner that does not belong to the
            // KREW_ZE_SMOKA actor; with the scene built above, that leaves the gun.
            for (EditorActor actor : cave.getRoot().getFlatChildren()) {
                ComponentSpawn spawn = (ComponentSpawn) actor.mExplosionSaveable.findComponent(ComponentSpawn.class);
                if (spawn != null && actor != cave.getRoot().findActor(LogicCatchTheDragon.TAGS.KREW_ZE_SMOKA.name())) gun = spawn;
            }
            int hits = 0;
            // Every particle of the gun must be a DragonBullet, and each one with hitdragon set
            // counts as one hit.
            for (SpawnedBallActor bullet : gun.particles) {
                assertTrue(bullet instanceof DragonBullet);
                if (((DragonBullet) bullet).hitdragon) hits++;
            }
            assertTrue(hits >= 8);
            // The dragon is taken to start with 8 hit points, and each flagged bullet counts once:
            // 8 hits leave 0, and 9 would have to leave -1.
            assertEquals(8 - hits, cave.dragon.hitpointsLeft);
        });
    }
}
