package gamelogic.rotato;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpine;
import axl.editor.io.DefinitionBodyPhysics;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectFiles;
import game.core.HeadlessStart;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G8: a ROTATO level made in the editor (stage class 2, the hero above a star, coins of layer 8 on
 * the way down and one aside) plays in the player: the stage counts the level's stars, the hero
 * plays the animation of the chosen skin, collects the two coins it falls through and the star it
 * falls on, and the coin aside stays.
 */
public class RotatoTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("rotato");
            HeadlessStart.onGdx(() -> ProjectFiles.skeleton("rotato-bohater", null, "geba_idle", "wariat_idle"));
            EditorSession.chooseLogic(ROTATO.class);
            GameProject.collide(0, 0);
            GameProject.collide(0, 8);
            GameProject.collide(8, 0);
            DestructibleStage view = EditorSession.newScene("world1-level1");
            EditorActor hero = GameProject.place(view, 0, 200, ROTATO.TAGS.PLAYER);
            EditorSession.addComponent(hero, ComponentSpine.class);
            EditorSession.addComponent(hero, ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            EditorSession.addComponent(GameProject.place(view, 0, 0, ROTATO.TAGS.STAR), ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            EditorActor coins = GameProject.place(view, 0, 0, ROTATO.TAGS.INGAME_ACTOR_COINS_COLLECT_GEOMETRY);
            ComponentGeometry points = EditorSession.addComponent(coins, ComponentGeometry.class);
            onGdx(() -> {
                points.updateVertices(new float[] { 0, 140, 0, 80, 200, 100 });
                DefinitionBodyPhysics body = (DefinitionBodyPhysics) coins.mExplosionSaveable.initializeProperty("DefinitionBodyPhysics0", DefinitionBodyPhysics.class);
                body.mColliderIndex = 8;
                body.isSensor = true;
                body.mBodyDef.radius = view.WORLD_TO_BOX * 10; // the Coin Radius slider at 10
            });
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "world1-level1");
            EditorSession.build();
        });
    }

    @Test
    public void theHeroCollectsTheCoinsAndTheStarItFallsOn() {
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
        // collected: flagged (no longer drawn) and its body gone from the world
        GameProject.until(600, () -> coin(0).collected && coin(1).collected && !inWorld(coin(0)) && !inWorld(coin(1)));
        onGdx(() -> assertTrue(!coin(2).collected && inWorld(coin(2))));
    }

    /** The coin of the level's coins actor; call on the application's thread. */
    private static ROTATOCoins.CoinEntity coin(int index) {
        return ((ROTATOCoins) ((DestructibleStage) GameProject.stage("world1-level1")).getRoot().findActorByTag(ROTATO.TAGS.INGAME_ACTOR_COINS_COLLECT_GEOMETRY.name())).coins[index];
    }

    private static boolean inWorld(ROTATOCoins.CoinEntity coin) {
        Array<Body> bodies = new Array<Body>();
        coin.stage.getWorld().getBodies(bodies);
        return bodies.contains(coin.body, true);
    }
}
