package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;

import axl.actors.EditorActor;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

/**
 * E7: every brush of the brush panel places its actor; in OBJECT mode actors are rubber-band
 * selected, clicked, dragged, z-ordered, moved with L, positioned in the transform panel, given every
 * component through the properties panel (rows reordered and removed), picked in the scene tree and
 * deleted.
 */
public class ObjectModeTest {

    private static UserInput input;

    @Test
    public void eachBrushPlacesAnActorThatObjectModeEdits() {
        EditorSession.start();
        EditorSession.newProject("objects");
        EditorSession.addFont();
        onGdx(() -> {
            ProjectFiles.texture("crate", 32, 32, Color.BROWN);
            ProjectFiles.psh("crate", 0, 0, 32, 0, 32, 32, 0, 32);
            ProjectFiles.skeleton("hero", null, "idle");
            EditorSession.app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child("objects"));
        });
        EditorSession.waitLoaded();
        // a prefab scene (its name says so) with one actor, saved, for the prefab brushes
        EditorSession.newScene("crate_prefab");
        // the scenes stand still while the editor's view fades in (its first second)
        HeadlessStart.until("the view faded in", () -> ScreenScenarioManager.transitionTimer <= 0);
        onGdx(() -> {
            input = UserInput.install();
            input.click(UserInput.button(StageEditor.instance.mainMenu, "BRUSH"));
        });
        assertEquals("gameobject", place("gameobject", 600, 330).mBrushKey);
        // the psh brush clicked before any psh is picked: no outline, so no actor is placed
        DestructibleStage prefab = StageEditor.instance.getCurrentView();
        int actors = prefab.getRoot().getFlatChildren().size, explosions = prefab.mInstanceLocalSaveFile.getExplosions().size();
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.brushWindow, prefab.getBrushes().get("brushactorspritepsh") + " [GRAY](brushactorspritepsh)")));
        HeadlessStart.until("the scene took the click", () -> {
            input.click(500, 330);
            return prefab.mInstanceLocalSaveFile.getExplosions().size() > explosions;
        });
        assertEquals(actors, prefab.getRoot().getFlatChildren().size);
        onGdx(() -> {
            StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.saveToFile(null);
            input.click(UserInput.button(StageEditor.instance.getRoot(), "[RED]UNLOAD"));
            // with no scene open, ] has no view to order in and does nothing
            input.type(Keys.RIGHT_BRACKET);
        });

        DestructibleStage view = EditorSession.newScene("objects");
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.mainMenu, "BRUSH")));
        int x = 290;
        for (String key : view.getBrushes().keys().toArray()) {
            ExplosionSaveable placed = place(key, x += 35, 250);
            // the player brush cuts terrain: it saves nothing and makes no actor
            assertEquals(key.equals("player0") ? null : key, placed == null ? null : placed.mBrushKey);
            assertTrue(placed == null || actorOf(view, placed) != null);
        }

        EditorActor first = actorOf(view, view.mInstanceLocalSaveFile.getExplosions().get(0));
        EditorActor second = actorOf(view, view.mInstanceLocalSaveFile.getExplosions().get(1));
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.mainMenu, "OBJECT"));
            // rubber band from empty space over the first two actors
            input.drag(300, 200, 370, 270);
            assertEquals(2, StageEditor.instance.selectedActors.size);
            Vector2 at = screenOf(view, first);
            input.click((int) at.x, (int) at.y);
            assertSame(first, StageEditor.selectedActor);
            input.drag((int) at.x, (int) at.y, (int) at.x + 30, (int) at.y);
            assertNotEquals(at, screenOf(view, first));
            int z = first.getZIndex();
            input.type(Keys.LEFT_BRACKET);
            assertEquals(z + 1, first.getZIndex());
            input.type(Keys.RIGHT_BRACKET);
            assertEquals(z, first.getZIndex());
        });
        float startX = first.getX();
        onGdx(() -> input.press(Keys.L));
        HeadlessStart.frames(5);
        onGdx(() -> {
            input.release(Keys.L);
            assertTrue(first.getX() > startX);
            assertEquals(first.getX(), first.mExplosionSaveable.mComponentMain.transform.x, 0.001f);
            input.click(UserInput.after(StageEditor.instance.propertiesPanel, "pos X", TextField.class));
            input.press(Keys.CONTROL_LEFT);
            input.type(Keys.A);
            input.release(Keys.CONTROL_LEFT);
            input.write("12\n");
            assertEquals(12, first.getX(), 0.001f);
        });
        // every component class added through the properties panel, each row building its UI
        for (int i = 0; i < GameApplication.instance.componentClasses.size; i++) {
            final int index = i;
            AtomicBoolean told = new AtomicBoolean();
            onGdx(() -> {
                UserInput.after(StageEditor.instance.propertiesPanel, "Add component", SelectBox.class).setSelectedIndex(index);
                input.click(UserInput.button(StageEditor.instance.propertiesPanel, "Add component"));
                // a component this bare actor cannot load says so in a dialog, which the user closes
                TextButton ok = UserInput.button(StageEditor.instance.getRoot(), "OK");
                told.set(ok != null);
                if (ok != null) input.click(ok);
            });
            HeadlessStart.frames(told.get() ? 60 : 1);
        }
        onGdx(() -> {
            java.util.List<DefinitionComponent> components = first.mExplosionSaveable.mComponents;
            assertEquals(GameApplication.instance.componentClasses.size, components.size());
            for (int i = 0; i < components.size(); i++) {
                assertSame(GameApplication.instance.componentClasses.get(i), components.get(i).getClass());
            }
            ComponentRenderablePolygonRepeat polygon = (ComponentRenderablePolygonRepeat) first.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);
            assertEquals("the polygon spans the default material's texture", 32, polygon.mPolygonSprite.getWidth(), 0);
            DefinitionComponent last = components.get(components.size() - 1);
            input.click(UserInput.button(rowOf(last), "..."));
            assertSame(last, components.get(components.size() - 2));
            input.click(UserInput.button(rowOf(last), "del"));
            assertFalse(components.contains(last));

            Tree<?, ?> tree = UserInput.first(StageEditor.instance.toolPanel, Tree.class);
            input.click(((Tree<Tree.Node, Object>) tree).findNode(second).getActor());
            assertSame(second, StageEditor.selectedActor);
        });
        onGdx(() -> {
            int saved = view.mInstanceLocalSaveFile.getExplosions().size();
            input.type(Keys.DEL);
            assertEquals(saved - 1, view.mInstanceLocalSaveFile.getExplosions().size());
            assertFalse(view.getRoot().getFlatChildren().contains(second, true));
        });
    }

    /** Picks the brush in the brush panel (and the psh its controls offer) and clicks the scene with it; returns what the scene saved, if anything. */
    private static ExplosionSaveable place(String key, int screenX, int screenY) {
        onGdx(() -> {
            DestructibleStage view = StageEditor.instance.getCurrentView();
            input.click(UserInput.button(StageEditor.instance.brushWindow, view.getBrushes().get(key) + " [GRAY](" + key + ")"));
            SelectBox<String> psh = UserInput.first(StageEditor.instance.brushWindow, SelectBox.class);
            if (psh != null && psh.getItems().contains("crate.png", false)) psh.setSelected("crate.png");
        });
        // the scene takes brush clicks 0.02 s apart
        HeadlessStart.frames(5);
        java.util.List<ExplosionSaveable> saved = StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.getExplosions();
        int before = saved.size();
        onGdx(() -> input.click(screenX, screenY));
        HeadlessStart.frames(2);
        return saved.size() > before ? saved.get(saved.size() - 1) : null;
    }

    private static ComponentRow rowOf(DefinitionComponent component) {
        for (ComponentRow row : UserInput.all(StageEditor.instance.propertiesPanel, ComponentRow.class)) {
            if (row.component == component) return row;
        }
        return null;
    }

    private static EditorActor actorOf(DestructibleStage view, ExplosionSaveable saveable) {
        for (EditorActor actor : view.getRoot().getFlatChildren()) {
            if (actor.mExplosionSaveable == saveable) return actor;
        }
        return null;
    }

    private static Vector2 screenOf(DestructibleStage view, EditorActor actor) {
        return view.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2()));
    }
}
