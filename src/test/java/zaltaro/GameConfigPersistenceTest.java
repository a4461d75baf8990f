/*
 * Checks that the game config survives a player restart: a build step, then a separate first
 * session, then a second session inside the test itself. The first session stores a number twice,
 * a flag, a string and the mute switch, then exits and waits for the application to go. The test
 * then launches the player again and reads each value back from the config loaded from data.bin.
 */
package zaltaro;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import axl.actors.actions.ActionMuteSwitch;
import axl.effects.AudioManager;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P9: what one play session of the player stores in the game's config (scores, flags, the mute
 * switch) is written to data.bin when the player closes and read again by the next session.
 */
public class GameConfigPersistenceTest {

    /** "editor": the project built; "session": a first player session that plays, stores and closes. */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            // args[0] picks the mode, so main needs at least one argument.
            if (args[0].equals("editor")) {
                EditorSession.start();
                EditorSession.newProject("progress");
                EditorSession.chooseLogic(CHICKENJUMP.class);
                EditorSession.newScene("level");
                EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "level");
                EditorSession.build();
            } else {
                HeadlessStart.launch(true);
                // Waits until the single level stage is up and the application no longer reports
                // ready, before the config is touched.
                until("the level is up", () -> GameApplication.instance.stageManager.stages.size == 1 && !GameApplication.instance.ready);
                onGdx(() -> {
                    GameConfigBase config = ProjectManager.project.getLogic().getConfig();
                    config.setNumber("stars", 5, true);
                    // With 5 stored first, the 3 is dropped, which is why the test expects 5.
                    config.setNumber("stars", 3, true); // a worse score keeps the best
                    config.setBool("world2", true);
                    config.setString("name", "ada");
                    // the mute switch of the level's menu
                    GameApplication.instance.stageManager.findStageByFilename("level").getRoot().addAction(new ActionMuteSwitch());
                });
                // The switch has to take effect before exit, or the muted state would not be
                // stored.
                until("muted", AudioManager::isMuted);
                onGdx(() -> Gdx.app.exit());
                // Waits up to 100 × 50 ms = 5 s for GameApplication.instance to become null, so
                // the session's close has finished before main returns.
                for (int i = 0; i < 100 && GameApplication.instance != null; i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
    }

    @Test
    public void theNextSessionReadsWhatTheLastOneStored() {
        EditorProcess.run(GameConfigPersistenceTest.class, "editor");
        // Removing data.bin first means only the session's writes can be read back.
        new File("data.bin").delete();
        EditorProcess.run(GameConfigPersistenceTest.class, "session");
        // The second session runs in the test's own process, so its config is checked directly.
        HeadlessStart.launch(true);
        until("the level is up", () -> GameApplication.instance.stageManager.stages.size == 1 && !GameApplication.instance.ready);
        onGdx(() -> {
            GameConfigBase config = ProjectManager.project.getLogic().getConfig();
            assertEquals(5, config.getNumber("stars", 0));
            assertTrue(config.getBool("world2", false));
            assertEquals("ada", config.getString("name", ""));
            assertTrue("the mute switch is kept", AudioManager.isMuted());
        });
    }
}
