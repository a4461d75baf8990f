package gamelogic.rotato;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.BodyDef;

import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpine;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectFiles;
import game.core.HeadlessStart;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G8: a ROTATO level made in the editor (stage class 2, the hero above a star) plays in the
 * player: the stage counts the level's stars, the hero plays the animation of the chosen skin and
 * collects the star it falls on.
 */
public class RotatoTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("rotato");
            HeadlessStart.onGdx(() -> ProjectFiles.skeleton("rotato-bohater", null, "geba_idle", "wariat_idle"));
            EditorSession.chooseLogic(ROTATO.class);
            GameProject.collide(0, 0);
            DestructibleStage view = EditorSession.newScene("world1-level1");
            EditorActor hero = GameProject.place(view, 0, 200, ROTATO.TAGS.PLAYER);
            EditorSession.addComponent(hero, ComponentSpine.class);
            EditorSession.addComponent(hero, ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            EditorSession.addComponent(GameProject.place(view, 0, 0, ROTATO.TAGS.STAR), ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "world1-level1");
            EditorSession.build();
        });
    }

    @Test
    public void theHeroCollectsTheStarOfTheLevel() {
        EditorProcess.run(RotatoTest.class);
        GameProject.play();
        onGdx(() -> {
            assertSame(ROTATOGameplayStage.player, ((DestructibleStage) GameProject.stage("world1-level1")).getRoot().findActorByTag(ROTATO.TAGS.PLAYER.name()));
            ComponentSpine spine = (ComponentSpine) ROTATOGameplayStage.player.mExplosionSaveable.findComponent(ComponentSpine.class);
            assertEquals("geba_idle", spine.anim.animationState.getCurrent(0).getAnimation().getName());
            assertEquals(1, ROTATO.currentScoreMax);
            assertEquals(0, ROTATO.currentScore);
        });
        GameProject.until(600, () -> ROTATO.currentScore == 1);
    }
}
