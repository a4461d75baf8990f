package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;

import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;

public class ToolButtonsTest {

    /**
     * The tool buttons run the commands of the editor's settings: PE and PA in the project folder,
     * Tools > spineReExport twice per spine/*.spine (JSON, then binary export settings); E and SE
     * have no command on Linux and run nothing.
     */
    @Test
    public void toolButtonsRunTheirCommands() throws Exception {
        EditorSession.start();
        EditorSession.newProject("tools");
        File log = new File(HeadlessStart.HOME, "tools.log");
        onGdx(() -> {
            EditorSettings.projectConfig.polygonEditor = tool("polygon-editor", log);
            EditorSettings.projectConfig.particleEditor = tool("particle-editor", log);
            EditorSettings.projectConfig.spineExecutable = tool("spine", log);
            EditorSettings.projectConfig.spineExportSettingsDir = "settings";
            ProjectManager.getTypeDir(ClippedFileType.spine).child("hero.spine").writeString("{}", false);
            UserInput.install().type(Keys.ESCAPE); // no scene picked
        });
        for (String button : new String[] {"E", "SE", "PE", "PA"}) {
            step(() -> input().click(UserInput.button(root(), button)));
        }
        step(() -> input().pick(UserInput.selectBox(root(), "spineReExport"), "spineReExport"));
        String project = ProjectManager.projectDir.file().getAbsolutePath();
        String spine = ProjectManager.getTypeDir(ClippedFileType.spine).path();
        assertEquals("polygon-editor " + project + " \n"
                + "particle-editor " + project + " \n"
                + "spine " + new File("").getAbsolutePath() + " -i " + spine + "/hero.spine -o " + spine + " -e settings/spineExportJson.json\n"
                + "spine " + new File("").getAbsolutePath() + " -i " + spine + "/hero.spine -o " + spine + " -e settings/spineExportBin.json\n",
                new String(Files.readAllBytes(log.toPath())));
    }

    /** A shell script that appends its name, its working folder and its arguments to the log. */
    static String tool(String name, File log) {
        File script = new File(HeadlessStart.HOME, name);
        new FileHandle(script).writeString("#!/bin/sh\necho \"" + name + " $PWD $*\" >> " + log + "\n", false);
        script.setExecutable(true);
        return script.getPath();
    }
}
