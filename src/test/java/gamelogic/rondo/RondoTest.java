package gamelogic.rondo;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import app.editor.ClippedFileType;
import app.editor.ShapeTypeClipped;
import axl.actors.ActionLauncherInputListener;
import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.EditorActor;
import axl.actors.actions.ActionScenarioSwitch;
import axl.components.ComponentGeneratorAction_Collect;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpawn;
import axl.components.Component_Text;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import gamelogic.GameProject;
import zaltaro.GameConfigBase;

/**
 * G1: a RONDO project made in the editor: a level (stage class 2, an exit sensor and a timer) of a
 * test scenario, and a world of two levels: in each a Ron falls from its spawner through a STAR
 * (a Collect generator) onto the exit, whose contact list closes it and switches to the success
 * scenario (its HUD holds NEXT). The GAMEPLAY0 scenario (the world's level and a HUD showing the
 * balls left) and the level lister (autostart) have the UUIDs NEXT looks up. A failure screen's
 * button switches by the balls left: to the lister, or to the three-star lister when none is left.
 */
public class RondoTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("rondo");
            EditorSession.addFont();
            for (String track : new String[] {"a", "b", "c", "d", "e"}) {
                GameProject.addAsset(ClippedFileType.mfx, "m_" + track + ".mp3");
            }
            onGdx(() -> ProjectFiles.skeleton(_RondoBall.SPINE_SKELETON_KULKA_ZIELONA, null, "idle0", "idle1", "idle2", "idle3", "idle4", "idle5", "idle6", "specjal0"));
            EditorSession.chooseLogic(RONDO.class);
            GameProject.collide(0, 0);
            DestructibleStage view = EditorSession.newScene("level1");
            EditorSession.addComponent(GameProject.place(view, 0, 0, RONDO.TAGS.SENSOR_EXIT), ComponentPhysics.class);
            EditorSession.addComponent(GameProject.place(view, 0, 300, RONDO.TAGS.TIMER), Component_Text.class);
            EditorSession.saveScene(view, 2);
            EditorSession.addScenario("bondi", ScenarioType.TEST0, "level1");

            DestructibleStage success = EditorSession.newScene("success-hud");
            EditorSession.addComponent(GameProject.place(success, 0, 0, RONDO.TAGS.NEXT_LEVEL_BUTTON), Component_Text.class);
            EditorSession.saveScene(success, 5);
            EditorSession.addScenario("success", ScenarioType.GAMEPLAY0_SUCCESS, "success-hud");
            onGdx(() -> ProjectManager.project.mScenarios.list.get(1).loadMode = ScenarioLoadMode.CLEAR_STAGES_HUD);
            for (String name : new String[] {"ron1", "ron2"}) {
                DestructibleStage level = EditorSession.newScene(name);
                EditorSession.addComponent(GameProject.place(level, 0, 300, null), ComponentSpawn.class);
                GameProject.pick(DefaultRondo.class.getSimpleName());
                ComponentPhysics star = EditorSession.addComponent(GameProject.place(level, 0, 100, RONDO.TAGS.STAR), ComponentPhysics.class);
                GameProject.pick(ShapeTypeClipped.circle);
                EditorSession.addComponent(star.getOwner(), ComponentGeneratorPhysicsAction.class);
                ComponentPhysics exit = EditorSession.addComponent(GameProject.place(level, 0, -100, RONDO.TAGS.SENSOR_EXIT), ComponentPhysics.class);
                GameProject.pick(ShapeTypeClipped.circle);
                onGdx(() -> {
                    star.mDefinitionBodyPhysics.isSensor = true;
                    exit.mDefinitionBodyPhysics.isSensor = true;
                    // the generator's "Run action" box set to Collect
                    StageEditor.instance.propertiesPanel.setActor(star.getOwner(), StageEditor.instance.skin);
                    for (SelectBox<Object> box : UserInput.all(StageEditor.instance.propertiesPanel, SelectBox.class)) {
                        for (Object item : box.getItems()) {
                            if (item instanceof ComponentGeneratorAction_Collect) box.setSelected(item);
                        }
                    }
                    // the exit's contact list (the action editor's onStartContact list)
                    ActionLauncherPhysicsListener onContact = new ActionLauncherPhysicsListener();
                    ActionScenarioSwitch toSuccess = new ActionScenarioSwitch();
                    toSuccess.scenarioUUID = ProjectManager.project.mScenarios.list.get(1).getUUID();
                    try {
                        java.lang.reflect.Field list = ActionLauncherPhysicsListener.class.getDeclaredField("mOnStartContact");
                        list.setAccessible(true);
                        ((DefinitionActionsList) list.get(onContact)).add(new RONDOActionSensorSuccess());
                        ((DefinitionActionsList) list.get(onContact)).add(toSuccess);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                    exit.getOwner().mExplosionSaveable.set.mListeners.add(onContact);
                });
                EditorSession.saveScene(level, 2);
            }
            DestructibleStage hud = EditorSession.newScene("level-hud");
            EditorSession.addComponent(GameProject.place(hud, 0, 300, RONDO.TAGS.HUD_LIFES_LEFT), Component_Text.class);
            EditorSession.saveScene(hud, 5);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "<automatic>", "level-hud");
            EditorSession.saveScene(EditorSession.newScene("lister"), 3);
            EditorSession.addScenario("lister", ScenarioType.SELECT_LEVEL, "lister");
            DestructibleStage stars = EditorSession.newScene("lister-stars");
            EditorSession.addComponent(GameProject.place(stars, 0, 0, null), RONDOComponentlevelLister3Stars.class);
            EditorSession.saveScene(stars, 3);
            EditorSession.addScenario("lister-stars", ScenarioType.SELECT_LEVEL, "lister-stars");
            onGdx(() -> {
                ProjectManager.project.setAutostartScenarioIndex(3);
                ProjectManager.project.mScenarios.list.get(2).setUUID("063c1311-f452-4664-b4ff-e4b48e6a774c");
                ProjectManager.project.mScenarios.list.get(3).setUUID("3f9c70b1-8cf3-4845-8979-9ac42fc63a8b");
                DefinitionProjectWorldItem world = new DefinitionProjectWorldItem("Forest");
                world.levels.add(new DefinitionProjectLevel("ron1", "ron1.json"));
                world.levels.add(new DefinitionProjectLevel("ron2", "ron2.json"));
                ProjectManager.project.mWorlds.add(world);
                EditorSession.app.projectHolder.saveProject();
            });
            // a failure screen whose button goes to the lister, or to the three-star lister when no ball is left
            DestructibleStage failure = EditorSession.newScene("failure");
            EditorActor retry = GameProject.place(failure, 0, 0, null);
            EditorSession.addComponent(retry, Component_Text.class);
            onGdx(() -> {
                RONDOBallsLeftnScenarioSwitch toLister = new RONDOBallsLeftnScenarioSwitch();
                toLister.scenarioUUID = GameProject.scenario("lister").getUUID();
                try {
                    java.lang.reflect.Field target = RONDOBallsLeftnScenarioSwitch.class.getDeclaredField("scenarioUUID_target");
                    target.setAccessible(true);
                    target.set(toLister, GameProject.scenario("lister-stars").getUUID());
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                ActionLauncherInputListener onTouch = new ActionLauncherInputListener();
                onTouch.mTouchDownActionsGroup.add(toLister);
                retry.mExplosionSaveable.set.mListeners.add(onTouch);
            });
            EditorSession.saveScene(failure, 0);
            EditorSession.addScenario("failure", ScenarioType.GAMEPLAY0_FAILURE, "failure");
            onGdx(() -> {
                ProjectManager.project.setAutostartScenarioIndex(3);
                EditorSession.app.projectHolder.saveProject();
            });
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void startPlayer() {
        EditorProcess.run(RondoTest.class);
        new File("data.bin").delete();
        GameProject.play();
        UserInput.install();
    }

    @Test
    public void closingTheExitStoresTheBestTime() {
        open("bondi", -1);
        GameProject.until(600, () -> RONDO.czasGry > 0);
        onGdx(() -> {
            DestructibleStage level = (DestructibleStage) GameProject.stage("level1");
            assertTrue(level instanceof RONDOStageSimulation);
            assertFalse(RONDO.pauseActive);
            EditorActor exit = level.getRoot().findActorByTag(RONDO.TAGS.SENSOR_EXIT.toString());
            exit.addAction(new RONDOActionSensorSuccess());
        });
        HeadlessStart.frames(30);
        onGdx(() -> {
            assertTrue(RONDO.pauseActive);
            assertEquals((long) (1000 * RONDO.czasGry), ProjectManager.project.getLogic().getConfig().getLong("RONDO.Time_bondi", 0));
            EditorActor timer = ((DestructibleStage) GameProject.stage("level1")).getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());
            assertEquals(RONDO.toTime(RONDO.czasGry, false), ((Component_Text) timer.mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue());
        });
    }

    /** The Ron falling through the star counts it once: the success screen stores one star for the level and shows NEXT. */
    @Test
    public void aRonThroughTheStarCountsIt() {
        open("play", 0);
        awaitSuccess();
        onGdx(() -> {
            assertEquals(1, RONDOStageHud0.starsCollected);
            assertEquals(1, ProjectManager.project.getLogic().getConfig().getNumber(RONDO.getKey(world(), world().levels.get(0))));
            assertTrue(next().isVisible());
        });
    }

    /** A level's start spends a ball, shown on the HUD and stored for the next start; NEXT grants one back. */
    @Test
    public void aLevelStartSpendsABallAndNextGrantsOne() {
        AtomicInteger before = new AtomicInteger();
        onGdx(() -> before.set(RONDO.ballsLeft));
        open("play", 0);
        onGdx(() -> {
            assertEquals(before.get() - 1, RONDO.ballsLeft);
            assertEquals("what the next start reads", before.get() - 1, new GameConfigBase().read().getNumber(RONDO.keyLifesLeft, 0));
        });
        GameProject.until(600, () -> lifesLeft().equals(" x " + (before.get() - 1)));
        awaitSuccess();
        onGdx(() -> GameProject.tap(successHud(), next()));
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentLevel() == world().levels.get(1) && !ScreenScenarioManager.scenarioLoading);
        onGdx(() -> assertEquals("level 2's start spent the ball NEXT granted", before.get() - 1, RONDO.ballsLeft));
        awaitSuccess();
    }

    /** NEXT on the world's last level returns to the lister, and the player goes on. */
    @Test
    public void nextOnTheLastLevelReturnsToTheLister() {
        open("play", 1);
        awaitSuccess();
        onGdx(() -> GameProject.tap(successHud(), next()));
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentScenario().name.equals("lister") && !ScreenScenarioManager.scenarioLoading);
        HeadlessStart.frames(10);
    }

    /** A three-star lister whose star and lock skeletons the project lacks opens without its levels. */
    @Test
    public void aListerWithoutItsSkeletonsOpens() {
        open("lister-stars", -1);
        onGdx(() -> assertTrue(GameProject.stage("lister-stars") instanceof DestructibleStage));
    }

    /** The failure screen's button goes to the lister while a ball is left, and to its no-more-lives target, the three-star lister, when none is. */
    @Test
    public void withNoBallLeftTheFailureButtonGoesToTheNoMoreLivesTarget() {
        AtomicInteger before = new AtomicInteger();
        onGdx(() -> before.set(RONDO.ballsLeft));
        assertTrue(before.get() >= 1);
        assertEquals("lister", tapRetry());
        onGdx(() -> RONDO.plusRondoBall(-RONDO.ballsLeft, false));
        assertEquals("lister-stars", tapRetry());
        onGdx(() -> RONDO.plusRondoBall(before.get() - RONDO.ballsLeft, false));
    }

    /** The failure screen opened and its button tapped; returns the name of the scenario it switches to, once loaded. */
    static String tapRetry() {
        open("failure", -1);
        onGdx(() -> {
            DestructibleStage failure = (DestructibleStage) GameProject.stage("failure");
            GameProject.tap(failure, failure.getRoot().getFlatChildren().first());
        });
        GameProject.until(600, () -> ScreenScenarioManager.getCurrentScenario() != GameProject.scenario("failure") && !ScreenScenarioManager.scenarioLoading);
        return ScreenScenarioManager.getCurrentScenario().name;
    }

    static DefinitionProjectWorldItem world() {
        return ProjectManager.project.mWorlds.get(0);
    }

    /** The scenario loaded as the game's buttons load it, with the world's level of the index (-1: none); returns once it is up. */
    static void open(String name, int level) {
        onGdx(() -> ScreenScenarioManager.loadScenarioWithTransition(world(), level < 0 ? null : world().levels.get(level), GameProject.scenario(name), true));
        GameProject.awaitScenario(name, 600);
    }

    /** Waits until the Ron has reached the exit and the success scenario is up. */
    static void awaitSuccess() {
        GameProject.awaitScenario("success", 1200);
    }

    static DestructibleStage successHud() {
        return (DestructibleStage) GameProject.stage("success-hud");
    }

    static EditorActor next() {
        return successHud().getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON.toString());
    }

    /** The text of the level HUD's HUD_LIFES_LEFT. */
    static String lifesLeft() {
        EditorActor text = ((DestructibleStage) GameProject.stage("level-hud")).getRoot().findActorByTag(RONDO.TAGS.HUD_LIFES_LEFT.toString());
        return ((Component_Text) text.mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue();
    }
}
