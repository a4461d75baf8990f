package gamelogic.santa;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

import app.editor.ClippedFileType;
import app.editor.EditorSettings;
import app.editor.ShapeTypeClipped;
import axl.actors.EditorActor;
import axl.actors.LevelActor;
import axl.components.ComponentPhysics;
import axl.components.ComponentRenderablePolygon;
import axl.components.ComponentSpine;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionUUIDList;
import axl.scenarios.ScenarioType;
import game.core.ClippedApplication;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.GameProject;

/**
 * G5: Santa placed in the editor (SANTA_MODULE_MAIN with a round dynamic body) runs right in the
 * player on the right arrow key, and dies as a free ragdoll on page down. A run's coins make the
 * level's result (stored for the level list) and the game-over stars.
 */
public class SantaTest {

    public static void main(String[] args) {
        if (args.length > 0) {
            EditorProcess.exit(() -> {
                // the editor part, or a player session (its own player, since the test's JVM plays the street)
                if (args[0].equals("levels")) {
                    levels();
                    return;
                }
                GameProject.play();
                if (args[0].equals("actions")) {
                    animationActions();
                    return;
                }
                if (args[0].equals("win")) {
                    onGdx(() -> ScreenScenarioManager.loadScenarioWithTransition(ProjectManager.project.mWorlds.get(0), ProjectManager.project.mWorlds.get(0).levels.get(0), GameProject.scenario("play"), true));
                    GameProject.awaitScenario("play", 600);
                    gameOver(60, "success");
                }
                if (args[0].equals("gameover")) {
                    gameOver(60, "success");
                    starsPlay("1 gwiazdka");
                    gameOver(32, "failed");
                    starsPlay("obrys");
                } else {
                    levelOneIsWon();
                }
            });
            return;
        }
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("santa");
            for (int track = 0; track < 5; track++) {
                GameProject.addAsset(ClippedFileType.mfx, "track" + track + ".mp3");
            }
            EditorSession.chooseLogic(SANTA.class);
            DestructibleStage view = EditorSession.newScene("street");
            EditorActor santa = GameProject.place(view, 0, 200, SANTA.TAGS.SANTA_MODULE_MAIN);
            EditorSession.addComponent(santa, ComponentPhysics.class);
            GameProject.pick(ShapeTypeClipped.circle);
            GameProject.pick(BodyDef.BodyType.DynamicBody);
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "street");
            EditorSession.build();
        });
    }

    /**
     * A world of two levels (both the street scene): its level list, the level with its hud, and
     * the success and failed screens, whose gameover-hud holds the game-over stars (a skeleton
     * with the panel's autostart and loop on); Build.
     */
    static void levels() {
        EditorSession.start();
        EditorSession.newProject("santa");
        for (int track = 0; track < 5; track++) {
            GameProject.addAsset(ClippedFileType.mfx, "track" + track + ".mp3");
        }
        EditorSession.addFont();
        onGdx(() -> ProjectFiles.skeleton("bondi-gwiazdki_male", null, "wduszone", "obrys", "1 gwiazdka", "2 gwiazdki", "3 gwiazdki"));
        EditorSession.chooseLogic(SANTA.class);
        EditorSession.saveScene(EditorSession.newScene("street"), 0);
        EditorSession.saveScene(EditorSession.newScene("level-hud"), 0);
        DestructibleStage over = EditorSession.newScene("gameover-hud");
        ComponentSpine stars = EditorSession.addComponent(GameProject.place(over, 0, 0, SANTA.TAGS.SANTA_GAMEOVER_STARS), ComponentSpine.class);
        onGdx(() -> {
            stars.skeletonName = "bondi-gwiazdki_male";
            stars.animationName = "wduszone";
        });
        EditorSession.saveScene(over, 0);
        DestructibleStage select = EditorSession.newScene("select");
        // the list's button: a polygon (default material), which the list draws at each level
        EditorActor button = GameProject.place(select, "cut_rectangle", 0, 0, null);
        EditorSession.addComponent(button, ComponentRenderablePolygon.class);
        SANTAComponentLevelLister3Stars lister = EditorSession.addComponent(button, SANTAComponentLevelLister3Stars.class);
        EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, EditorSettings.autoFile.name(), "level-hud");
        EditorSession.addScenario("success", ScenarioType.GAMEPLAY0_SUCCESS, "gameover-hud");
        EditorSession.addScenario("failed", ScenarioType.GAMEPLAY0_FAILURE, "gameover-hud");
        EditorSession.addScenario("select", ScenarioType.SELECT_LEVEL, "select");
        onGdx(() -> {
            lister.scenarioUUID = GameProject.scenario("play").getUUID();
            DefinitionProjectWorldItem world = new DefinitionProjectWorldItem("north");
            world.levels.add(new DefinitionProjectLevel("1", "street.json"));
            world.levels.add(new DefinitionProjectLevel("2", "street.json"));
            ProjectManager.project.mWorlds.add(world);
            EditorSession.app.projectHolder.saveProject();
        });
        EditorSession.saveScene(select, 0);
        EditorSession.build();
    }

    /** The run ends with the coins collected: its game-over scenario loaded (as the level's game-over event does). */
    static void gameOver(int coins, String screen) {
        onGdx(() -> {
            SANTAStageSimulationGameplay0.current_score = coins;
            ScreenScenarioManager.loadScenario(GameProject.scenario(screen), true);
        });
        GameProject.awaitScenario(screen, 600);
    }

    /** The game-over stars have played the animation for a second (it loops). */
    static void starsPlay(String animation) {
        GameProject.until(600, () -> {
            TrackEntry entry = ((ComponentSpine) ((DestructibleStage) GameProject.stage("gameover-hud")).getRoot()
                    .findActorByTag(SANTA.TAGS.SANTA_GAMEOVER_STARS.name()).mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState.getCurrent(0);
            return entry != null && entry.getAnimation().getName().equals(animation) && entry.getTrackTime() > 1;
        });
    }

    /** The world's level list (opened as the world lister does): level 1 shows one star, and a tap on level 2 plays it. */
    static void levelOneIsWon() {
        onGdx(() -> ScreenScenarioManager.loadScenarioWithTransition(ProjectManager.project.mWorlds.get(0), null, GameProject.scenario("select"), true));
        GameProject.awaitScenario("select", 600);
        GameProject.until(600, () -> level(0).stars == 1);
        // its star spine plays the one-star loop on, not restarted at each frame
        GameProject.until(600, () -> {
            TrackEntry entry = lister().spines.first().animationState.getCurrent(0);
            return entry != null && entry.getAnimation().getName().equals("1 gwiazdka") && entry.getTrackTime() > 1;
        });
        onGdx(() -> {
            UserInput.install();
            GameProject.tap((DestructibleStage) GameProject.stage("select"), level(1));
        });
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentScenario() == GameProject.scenario("play") && ScreenScenarioManager.getCurrentLevel().levelID.equals("2"));
    }

    /** Both animation actions, set as in the editor (the playlist's data file loaded), on the street's spineless Santa. */
    static void animationActions() {
        onGdx(() -> {
            SANTAActor santa = SANTAStageSimulationGameplay0.mActorSanta;
            assertNull(santa.animationSantaSpine);
            SANTAActionAnimationChange change = ClippedApplication.instance.services.newInstance(SANTAActionAnimationChange.class);
            change.targetAnim = "run";
            DefinitionUUIDList playlist = new DefinitionUUIDList();
            playlist.uuids.add("run");
            ProjectManager.getProject().datafile_serializedObject.put("anims", playlist);
            SANTAActionAnimationChangePlaylist pick = ClippedApplication.instance.services.newInstance(SANTAActionAnimationChangePlaylist.class);
            pick.playlistDataFileName = "anims";
            santa.addAction(change);
            santa.addAction(pick);
        });
        GameProject.until(600, () -> SANTAStageSimulationGameplay0.mActorSanta.getActions().size == 0
                && SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_ALIVE);
    }

    static SANTAComponentLevelLister3Stars lister() {
        for (EditorActor actor : ((DestructibleStage) GameProject.stage("select")).getRoot().getFlatChildren()) {
            Object lister = actor.mExplosionSaveable == null ? null : actor.mExplosionSaveable.findComponent(SANTAComponentLevelLister3Stars.class);
            if (lister != null) return (SANTAComponentLevelLister3Stars) lister;
        }
        throw new AssertionError("no level list");
    }

    static LevelActor level(int index) {
        for (EditorActor actor : ((DestructibleStage) GameProject.stage("select")).getRoot().getFlatChildren()) {
            if (actor instanceof LevelActor && ((LevelActor) actor).index == index) return (LevelActor) actor;
        }
        throw new AssertionError("no level " + index + " listed");
    }

    /** Level 1 won with 60 coins is stored: the list shows it and opens level 2, then and at the player's next start. */
    @Test
    public void aLevelWonWithSixtyCoinsShowsOneStarAndOpensTheNext() {
        EditorProcess.run(SantaTest.class, "levels");
        new File("data.bin").delete();
        EditorProcess.run(SantaTest.class, "win");
        EditorProcess.run(SantaTest.class, "next");
    }

    /** After 60 coins the success screen's stars play "1 gwiazdka", after 32 the failed screen's "obrys". */
    @Test
    public void theGameOverStarsFollowTheCoins() {
        EditorProcess.run(SantaTest.class, "levels");
        EditorProcess.run(SantaTest.class, "gameover");
    }

    @Test
    public void santaRunsRightAndDiesAsARagdoll() {
        EditorProcess.run(SantaTest.class);
        GameProject.play();
        AtomicReference<UserInput> input = new AtomicReference<UserInput>();
        onGdx(() -> {
            assertTrue(GameProject.stage("street") instanceof SANTAStageSimulationGameplay0);
            assertSame(SANTAMoveState.STOP_ALIVE, SANTAStageSimulationGameplay0.mActorSanta.mSantaState);
            input.set(UserInput.install());
            input.get().type(Input.Keys.RIGHT);
        });
        HeadlessStart.frames(30);
        onGdx(() -> {
            SANTAActor santa = SANTAStageSimulationGameplay0.mActorSanta;
            assertSame(SANTAMoveState.RUN_RIGHT, santa.mSantaState);
            assertTrue(santa.getBody().getLinearVelocity().x > 0);
            assertFalse(santa.ragdollFree);
            input.get().type(Input.Keys.PAGE_DOWN);
        });
        HeadlessStart.frames(2);
        onGdx(() -> {
            SANTAActor santa = SANTAStageSimulationGameplay0.mActorSanta;
            assertSame(SANTAMoveState.STOP_DEAD, santa.mSantaState);
            assertTrue(santa.ragdollFree);
            assertFalse(santa.getBody().isFixedRotation());
            assertEquals(0, santa.RUN_X_TARGET_VELOCITY, 0);
        });
    }

    /** Santa's animation actions, on a Santa with no spine loaded, only log and the game plays on. */
    @Test
    public void theAnimationActionsLeaveASantaWithoutASpineAlone() {
        EditorProcess.run(SantaTest.class);
        EditorProcess.run(SantaTest.class, "actions");
    }
}
