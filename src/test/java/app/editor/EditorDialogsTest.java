package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import axl.editor.io.DefinitionProject;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.StageEditor;

/** The editor's dialogs driven through its menus and buttons on one project. */
public class EditorDialogsTest {

    static DefinitionProject project;
    static UserInput input;

    @BeforeClass
    public static void openProject() throws Exception {
        EditorSession.start();
        project = EditorSession.newProject("dialogs");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", ProjectManager.getTypeDir(ClippedFileType.textures).child("wall.png").file());
        EditorSession.newScene("scene1");
        onGdx(() -> input = UserInput.install());
    }

    /** The last widget of the type on the editor's stage. */
    static <T extends Actor> T widget(Class<T> type) {
        return find(StageEditor.instance.getRoot(), type);
    }

    static <T extends Actor> T find(Group group, Class<T> type) {
        T found = null;
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) found = type.cast(child);
            else if (child instanceof Group && find((Group) child, type) != null) found = find((Group) child, type);
        }
        return found;
    }

    /** Picks an entry of the top bar menu whose header is the given one. */
    static void menu(String header, String entry) {
        onGdx(() -> input.pick(menuBox(StageEditor.instance.getRoot(), header), entry));
        settle();
    }

    @SuppressWarnings("unchecked")
    static SelectBox<String> menuBox(Group group, String header) {
        for (Actor child : group.getChildren()) {
            if (child instanceof SelectBox && header.equals(((SelectBox<?>) child).getItems().first())) return (SelectBox<String>) child;
            SelectBox<String> found = child instanceof Group ? menuBox((Group) child, header) : null;
            if (found != null) return found;
        }
        return null;
    }

    static void click(Group group, String button) {
        onGdx(() -> input.click(UserInput.button(group, button)));
        settle();
    }

    /** Waits until the dialogs shown or hidden have finished fading. */
    static void settle() {
        boolean[] busy = {true};
        for (int i = 0; i < 300 && busy[0]; i++) {
            HeadlessStart.frames(1);
            onGdx(() -> busy[0] = busy(StageEditor.instance.getRoot()));
        }
    }

    static boolean busy(Actor actor) {
        if (actor.hasActions()) return true;
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) if (busy(child)) return true;
        return false;
    }

    /** Types the name into the name dialog that has the focus and confirms it with ENTER. */
    static void name(String text) {
        onGdx(() -> {
            input.write(text);
            input.type(Keys.ENTER);
        });
        settle();
    }

    static String projectFile() {
        return EditorSession.app.projectHolder.projectFile.readString();
    }

    @Test
    public void materialManagersEditTheProjectsMaterials() {
        menu("Project", "MaterialsPhysics");
        MaterialPhysicsManager physics = widget(MaterialPhysicsManager.class);
        click(physics, "New");
        name("rubber");
        click(physics, "Save project");
        assertTrue(projectFile().contains("\"rubber\""));

        menu("Project", "MaterialsSound");
        MaterialSoundManager sound = widget(MaterialSoundManager.class);
        click(sound, "New");
        name("bounce");
        click(sound, "Save project");
        assertTrue(projectFile().contains("\"bounce\""));

        menu("Project", "CollisionMatrix");
        CollisionMatrixDialog matrix = widget(CollisionMatrixDialog.class);
        onGdx(() -> input.click(find(matrix, CheckBox.class)));
        click(matrix, "Save project");
        assertTrue(project.mCollisionMatrix[project.mCollisionSourceTable.size() - 1][15]);

        menu("Project", "Materials");
        MaterialManagerDialog materials = widget(MaterialManagerDialog.class);
        click(materials, "Create Material");
        name("wood");
        HeadlessStart.frames(2);
        click(materials, "...");
        click(widget(FileBrowserTable.class), "SELECT");
        click(materials, "Save project");
        assertTrue(projectFile().contains("wall.png"));
    }
}
