package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

/** E8: in VERTICES mode the vertices of the selected actor's geometry are dragged, box-selected, moved with the keys, and changed by the GeometryEditor's tools. */
public class VerticesModeTest {

    private static UserInput input;

    @Test
    public void geometryEditorEditsTheSelectedGeometry() {
        EditorSession.start();
        EditorSession.newProject("vertices");
        DestructibleStage view = EditorSession.newScene("shapes");
        AtomicReference<EditorActor> box = new AtomicReference<EditorActor>();
        onGdx(() -> {
            box.set(view.executeBrush(100, 50, view.getBrushes().get("cut_rectangle"), false, null, null));
            input = UserInput.install();
            input.click(UserInput.button(StageEditor.instance.mainMenu, "OBJECT"));
            Vector2 at = screen(view, box.get(), 0, 0);
            input.click((int) at.x, (int) at.y);
        });
        // the menu enables VERTICES for the selection at its next refresh (0.1 s)
        HeadlessStart.frames(20);
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.mainMenu, "VERTICES")));
        HeadlessStart.frames(2);
        ComponentGeometry geometry = (ComponentGeometry) box.get().mExplosionSaveable.findComponent(ComponentGeometry.class);
        float[] original = geometry.getVertices().clone();
        onGdx(() -> {
            assertEquals(geometry.getUUID(), GeometryEditor.uuid);
            // the corner (40,40) dragged to the right
            Vector2 corner = screen(view, box.get(), 40, 40);
            input.drag((int) corner.x, (int) corner.y, (int) corner.x + 20, (int) corner.y);
            assertTrue(geometry.getVertices()[6] > 55);
            // a box over the two lower corners, then L moves them
            Vector2 from = screen(view, box.get(), -60, -20), to = screen(view, box.get(), 60, -60);
            input.drag((int) from.x, (int) from.y, (int) to.x, (int) to.y);
            assertEquals(2, geometry.mSelectableVertices.getSelectedVertices().size);
            input.press(Keys.L);
        });
        HeadlessStart.frames(5);
        onGdx(() -> {
            input.release(Keys.L);
            assertTrue(geometry.getVertices()[0] > 40 && geometry.getVertices()[2] > -40 && geometry.getVertices()[4] == -40);
        });
        tool("Restore", null);
        onGdx(() -> assertArrayEquals(original, geometry.getVertices(), 0.001f));
        tool("Flip Order", null);
        onGdx(() -> assertArrayEquals(new float[] { original[6], original[7], original[4], original[5] }, java.util.Arrays.copyOf(geometry.getVertices(), 4), 0.001f));
        tool("btnSetVerticesNum", "8");
        onGdx(() -> assertEquals(16, geometry.getVertices().length));
        tool("Remove collinear", null);
        onGdx(() -> assertEquals(8, geometry.getVertices().length));
        tool("1x1", "2");
        onGdx(() -> assertEquals(view.BOX_TO_WORLD, Math.abs(geometry.getVertices()[0]), 0.001f));
        tool("circle 1x1", "6");
        onGdx(() -> assertEquals(12, geometry.getVertices().length));
    }

    /** Presses the GeometryEditor's button and, when it asks for a number, types it and presses Enter. */
    private static void tool(String button, String typed) {
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.vertexEditor, button));
            if (typed != null) {
                input.write(typed);
                input.type(Keys.ENTER);
            }
        });
        // a dialog fades out before the window takes clicks again
        HeadlessStart.frames(typed != null ? 60 : 2);
    }

    private static Vector2 screen(DestructibleStage view, EditorActor actor, float x, float y) {
        return view.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }
}
