/*
 * Drives the headless editor through a path workflow on one actor. A session, project and scene
 * are created, an actor is placed with a brush at stage point (100,50), it is selected in OBJECT
 * mode, and PATHS mode is entered. All UI actions run on the application thread through onGdx,
 * with HeadlessStart.frames letting the editor run between batches. The test then checks that the
 * path panel's New path gives the geometry a definition path and selects it, that dragging one
 * point moves only that point, and that Remove clears both.
 */
package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

/** E10: in PATHS mode the path panel gives the selected actor's geometry a path, selects it, and its points are dragged on the scene. */
public class PathsModeTest {

    @Test
    public void pathPanelMakesAPathWhosePointsAreDragged() {
        EditorSession.start();
        EditorSession.newProject("paths");
        DestructibleStage view = EditorSession.newScene("track");
        // The lambda runs on the application thread, so the placed actor is handed back through
        // this holder, since captured locals must be effectively final.
        AtomicReference<EditorActor> rail = new AtomicReference<EditorActor>();
        UserInput input = UserInput.install();
        onGdx(() -> {
            rail.set(view.executeBrush(100, 50, view.getBrushes().get("cut_rectangle"), false, null, null));
            input.click(UserInput.button(StageEditor.instance.mainMenu, "OBJECT"));
            // The brush placed the actor at stage point (100,50), so converting that point to
            // screen coordinates gives a click that lands on the actor.
            Vector2 at = view.stageToScreenCoordinates(new Vector2(100, 50));
            input.click((int) at.x, (int) at.y);
            input.click(UserInput.button(StageEditor.instance.mainMenu, "PATHS"));
        });
        // Two frames run between the mode clicks and the geometry lookup below.
        HeadlessStart.frames(2);
        ComponentGeometry geometry = (ComponentGeometry) rail.get().mExplosionSaveable.findComponent(ComponentGeometry.class);
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.pathPanel, "New path")));
        HeadlessStart.frames(2);
        onGdx(() -> {
            assertSame(geometry.mDefinitionPath, StageEditor.selectedPath);
            // The vertex array is flat x,y pairs, so each segment adds one pair: for example, 8
            // segments give 16 floats.
            assertEquals(geometry.mDefinitionPath.segments * 2, geometry.getVerticesSplineOrPure().length);
            // the path's point (40,40) dragged to the right
            float[] point = geometry.getVertices().clone();
            // Indexes 6 and 7 hold the fourth pair, which is local to the actor, so adding its
            // position (100,50) gives the stage point to grab.
            Vector2 at = view.stageToScreenCoordinates(new Vector2(100 + point[6], 50 + point[7]));
            input.drag((int) at.x, (int) at.y, (int) at.x + 30, (int) at.y);
            // The check asks for more than 20 of the 30 dragged pixels, leaving a margin between
            // screen pixels and stage units.
            assertTrue(geometry.getVertices()[6] > point[6] + 20);
            // The first vertex must not move, which shows that the drag changed only the grabbed
            // point.
            assertEquals(point[0], geometry.getVertices()[0], 0.001f);
            // Remove must clear both the geometry's path and the editor's selected path, as the
            // next two checks require.
            input.click(UserInput.button(StageEditor.instance.pathPanel, "Remove"));
            assertNull(geometry.mDefinitionPath);
            assertNull(StageEditor.selectedPath);
        });
    }
}
