/*
 * Drives the editor headlessly through one build and one launch. It starts a session, makes the
 * project built with a scene level and an empty ad-units config, installs simulated input and
 * clicks Build, then reads the exported app.bin back and checks the exported folders. It then adds
 * a run config and picks the Desktop launcher. A watcher thread waits for a child process of the
 * test's JVM while OK is clicked. The test asserts the export in the config's folder and that a
 * process appeared, which it then stops.
 */
package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.kryo.io.Input;

import axl.editor.io.DefinitionProject;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectKryo;
import game.core.ProjectManager;
import game.core.UserInput;

public class BuildAndRunTest {

    /**
     * Build exports the project for the player into data/clipped-data (app.bin, the scenes, the
     * engine files, the injected ad units); the launcher box's Desktop config exports into its
     * folder and starts the player there.
     */
    @Test
    public void buildExportsAndTheLauncherStartsThePlayer() throws Exception {
        EditorSession.start();
        EditorSession.newProject("built");
        onGdx(() -> {
            // An empty JSON object in the asset injector folder; the export has to carry it to
            // config/adunits.config.json, which is asserted below.
            ProjectManager.getTypeDir(ClippedFileType._assetInjector).child("adunits.config.json").writeString("{}", false);
        });
        EditorSession.newScene("level");
        onGdx(UserInput::install);
        step(() -> input().click(UserInput.button(root(), "Build")));

        FileHandle export = new FileHandle(new File("data/clipped-data"));
        Input binary = new Input(export.child("app.bin").read());
        // readClassAndObject reads the class first, so the cast holds only if Build wrote a
        // DefinitionProject at the head of app.bin.
        DefinitionProject exported = (DefinitionProject) new ProjectKryo().readClassAndObject(binary);
        binary.close();
        assertEquals("built", exported.projectID);
        assertTrue(exported.export_platformProject.containsKey("Desktop"));
        assertTrue(export.child("scenes/level.kryo").exists());
        assertTrue(export.child("loaders/loader0.atlas").exists());
        assertTrue(export.child("autoskins/uiskin.json").exists());
        assertTrue(export.child("shaders/distancefield.frag").exists());
        assertTrue(export.child("config/adunits.config.json").exists());

        File location = new File(HeadlessStart.HOME, "desktop-run");
        ProjectRuntimeConfig config = new ProjectRuntimeConfig();
        config.config = "desk";
        config.location = location.getPath();
        ProjectManager.project.mConfigs.put(config.config, config); // as written in the project file
        step(() -> input().pick(UserInput.selectBox(root(), "select launcher"), "Desktop:Build + Inject + gradleBuild + gradleRUN"));
        // With no display the player ends soon after it starts: it is watched for from before the click.
        AtomicReference<ProcessHandle> player = new AtomicReference<>();
        Thread watcher = new Thread(() -> {
            // Polls every 5 ms up to 6000 times, about 30 seconds plus the time of each poll, and
            // stops at the first descendant found; any child process of the JVM counts as the
            // player.
            for (int i = 0; i < 6000 && player.get() == null; i++) {
                ProcessHandle.current().descendants().findFirst().ifPresent(player::set);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.start();
        step(() -> input().click(UserInput.button(top(), "OK")));
        // join returns once a process is seen or the tries run out, so the null check on player
        // below decides the test.
        watcher.join();
        assertTrue(new File(location, "data/clipped-data/app.bin").isFile());
        assertTrue("the player was started (a process of the editor's)", player.get() != null);
        player.get().destroy();
        step(() -> input().type(Keys.ESCAPE));
    }
}
