package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.StageEditor;

public class ProjectsTest {

    /**
     * With two workspaces listed in editor.ini: the start's load box switches workspace, Project >
     * New_Project makes a project in the workspace picked for it, Project > Load opens it from the
     * file browser, UnloadProject drops it, and the top bar's folder box opens another one.
     */
    @Test
    public void projectsAreMadeLoadedAndUnloaded() throws Exception {
        File first = new File(HeadlessStart.HOME, "first");
        File second = new File(HeadlessStart.HOME, "second");
        first.mkdirs();
        second.mkdirs();
        new FileHandle(new File(HeadlessStart.HOME, "_Clipped/editor.ini")).writeString(
                "{workspaces: {LOCAL_DIRS: [\"" + first + "\", \"" + second + "\"]}}", false);
        EditorSession.app = HeadlessStart.launch(false);
        onGdx(() -> {
            UserInput input = UserInput.install();
            Group root = StageEditor.instance.getRoot();
            input.pick(UserInput.selectBox(root, "LOCAL_DIRS|" + second), "LOCAL_DIRS|" + second);
            assertEquals(second.getPath(), EditorSettings.getWorkspace());
        });
        for (String name : new String[] {"My Game", "Other"}) {
            HeadlessStart.frames(60); // the closed dialog fades out
            onGdx(() -> {
                UserInput input = (UserInput) com.badlogic.gdx.Gdx.input;
                Group root = StageEditor.instance.getRoot();
                input.pick(UserInput.selectBox(root, "New_Project"), "New_Project");
                input.write(name);
                input.type(Keys.ENTER);
            });
            onGdx(() -> ((UserInput) com.badlogic.gdx.Gdx.input).click(UserInput.button(row(StageEditor.instance.getRoot(), "LOCAL_DIRS|" + first), "Load")));
        }
        assertTrue(new File(first, "MyGame/MyGame.clippedProject").isFile());
        assertTrue(new File(first, "Other/scenes").isDirectory());
        assertTrue(new File(first, "MyGame/_assetInjector").isDirectory());
        HeadlessStart.frames(60);

        onGdx(() -> {
            UserInput input = (UserInput) com.badlogic.gdx.Gdx.input;
            Group root = StageEditor.instance.getRoot();
            input.pick(UserInput.selectBox(root, "New_Project"), "Load");
            input.click(UserInput.button(row(root, new File(first, "MyGame").getPath()), "Load"));
        });
        EditorSession.waitLoaded();
        onGdx(() -> ((UserInput) com.badlogic.gdx.Gdx.input).type(Keys.ESCAPE)); // no scene picked
        HeadlessStart.frames(60);
        onGdx(() -> {
            assertEquals("MyGame", ProjectManager.project.projectID);
            UserInput input = (UserInput) com.badlogic.gdx.Gdx.input;
            Group root = StageEditor.instance.getRoot();
            input.pick(UserInput.selectBox(root, "New_Project"), "UnloadProject");
            assertNull(ProjectManager.project);
            input.type(Keys.ESCAPE);
        });
        HeadlessStart.frames(60);
        String[] picked = new String[1];
        onGdx(() -> {
            SelectBox<String> folders = UserInput.selectBox(StageEditor.instance.getRoot(), "Other");
            picked[0] = folders.getSelected().equals("Other") ? "MyGame" : "Other"; // the box fires on a change
            ((UserInput) com.badlogic.gdx.Gdx.input).pick(folders, picked[0]);
        });
        EditorSession.waitLoaded();
        onGdx(() -> assertEquals(picked[0], ProjectManager.project.projectID));
    }

    /** The file browser's row showing the given text. */
    static Group row(Group group, String text) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (child instanceof Label && ((Label) child).getText().toString().equals(text)) return group;
            Group found = child instanceof Group ? row((Group) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
