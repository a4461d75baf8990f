package app.editor;

import static app.editor.EditorSteps.*;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.EditorSession;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

public class ScenesTest {

    /**
     * Stages > New, an actor placed with a brush, Save; Scene > Settings and SAVE&REL; SaveAs;
     * Tools > scenesToKryo; LoadFrom (Kryo), LoadFromJSON and the recent entry each bring the scene
     * back with its actor and its component; REL and Stages > Reload drop what was not saved; a scene
     * made with Stages > New while another is loaded takes the brush's actor.
     */
    @Test
    public void scenesAreSavedAndLoadedBack() {
        EditorSession.start();
        EditorSession.newProject("demo");
        onGdx(UserInput::install);
        step(() -> input().type(Keys.ESCAPE)); // no scene picked
        create("level1");
        step(() -> {
            DestructibleStage view = StageEditor.instance.getCurrentView();
            view.executeBrush(120, 80, view.getBrushes().get("cut_rectangle"), false, null, null);
            input().pick(UserInput.selectBox(root(), "LoadFrom"), "Save");
        });
        step(() -> input().pick(UserInput.selectBox(root(), "Scene"), "Settings"));
        step(() -> replace(after(top(), "Box2D Ratio"), "60"));
        step(() -> input().type(Keys.ESCAPE));
        step(() -> input().click(UserInput.button(root(), "SAVE&REL")));
        assertScene("level1", 60);

        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "SaveAs"));
        step(() -> {
            replace(UserInput.first(top(), TextField.class), "copy"); // over the name of the file the list selected
            input().click(UserInput.button(top(), "Save"));
        });
        FileHandle scenes = ProjectManager.getTypeDir(ClippedFileType.scenes);
        assertTrue(scenes.child("copy.json").exists());
        scenes.child("copy.kryo").delete();
        step(() -> input().pick(UserInput.selectBox(root(), "scenesToKryo"), "scenesToKryo"));
        assertTrue(scenes.child("copy.kryo").exists());

        load("LoadFrom", "copy");
        assertScene("copy", 60);
        load("LoadFromJSON", "level1");
        assertScene("level1", 60);
        step(() -> {
            placeActorUnsaved();
            input().click(UserInput.button(root(), "REL"));
        });
        assertScene("level1", 60);
        step(() -> ScenariosTest.structure("[RED]UNLOAD"));
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "[ORANGE]...copy.json")); // listed since the menu was built again
        assertScene("copy", 60);
        step(() -> {
            placeActorUnsaved();
            input().pick(UserInput.selectBox(root(), "LoadFrom"), "Reload");
        });
        assertScene("copy", 60);

        // Stages > New in BRUSH mode with a scene and its brush loaded: the brush panel's brush places its actor in the new scene
        step(() -> input().click(UserInput.button(StageEditor.instance.mainMenu, "BRUSH")));
        pickBrush("cut_rectangle");
        create("level2");
        pickBrush("cut_rectangle");
        step(() -> input().click(600, 330));
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "Save"));
        assertEquals(1, SavefileLoader.loadSavefile("level2", false).getExplosions().size());
    }

    /** Stages > New: the scene named in the name dialog. */
    static void create(String scene) {
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "New"));
        step(() -> {
            input().write(scene);
            input().type(Keys.ENTER);
        });
    }

    /** Picks the brush in the brush panel. */
    static void pickBrush(String key) {
        step(() -> input().click(UserInput.button(StageEditor.instance.brushWindow, StageEditor.instance.getCurrentView().getBrushes().get(key) + " [GRAY](" + key + ")")));
    }

    static void placeActorUnsaved() {
        DestructibleStage view = StageEditor.instance.getCurrentView();
        view.executeBrush(300, 80, view.getBrushes().get("cut_rectangle"), false, null, null);
        assertEquals(2, view.getRoot().getFlatChildren().size);
    }

    /** Stages > LoadFrom or LoadFromJSON: the scene picked in the file dialog (after Refresh, which shows every owner's). */
    static void load(String entry, String scene) {
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), entry));
        step(() -> input().click(UserInput.button(top(), "Refresh")));
        step(() -> input().click(UserInput.button(row(root(), scene), "SELECT")));
    }

    /** The editor shows the scene with its one actor at 120,80, which has its rectangle geometry, and its Box2D ratio. */
    static void assertScene(String filename, float box2dRatio) {
        onGdx(() -> {
            DestructibleStage view = StageEditor.instance.getCurrentView();
            assertEquals(filename, view.mInstanceLocalSaveFile.filename);
            assertEquals(box2dRatio, view.mInstanceLocalSaveFile.mSettings.box2d_ratio, 0.01f);
            assertEquals(1, view.getRoot().getFlatChildren().size);
            EditorActor actor = (EditorActor) view.getRoot().getFlatChildren().first();
            assertEquals(120, actor.getX(), 0.5f);
            ComponentGeometry geometry = (ComponentGeometry) actor.mExplosionSaveable.findComponent(ComponentGeometry.class);
            assertNotNull(geometry);
        });
    }
}
