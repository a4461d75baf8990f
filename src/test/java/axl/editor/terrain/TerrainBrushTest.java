package axl.editor.terrain;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;

import app.editor.EditorSettings;
import axl.actors.EditorActor;
import axl.components.ComponentDestructible;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.enums.CUT_MODE;
import axl.utils.PolygonShape2;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

/** E17: the player0 circle brush of the brush panel cuts the terrain of a destructible layer, and in UNION mode fills it again. */
public class TerrainBrushTest {

    @Test
    public void playerBrushCutsAndUnionsTheTerrain() {
        EditorSession.start();
        EditorSession.newProject("terrain");
        onGdx(() -> {
            // Project > Materials: a material "rock" whose texture is textures/rock.png, the project saved and opened again
            ProjectFiles.texture("rock", 64, 64, Color.GRAY);
            DefinitionMaterial rock = new DefinitionMaterial("rock");
            rock.setMaterialTexture(new DefinitionFileSourceTexture("rock.png"));
            ProjectManager.project.mMaterialsTyped.add(rock);
            EditorSession.app.projectHolder.saveProject();
            EditorSession.app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child("terrain"));
        });
        EditorSession.waitLoaded();
        DestructibleStage view = EditorSession.newScene("terrain");
        AtomicReference<EditorActor> ground = new AtomicReference<EditorActor>();
        onGdx(() -> ground.set(view.executeBrush(10, 10, view.getBrushes().get("cut_rectangle"), false, null, null)));
        // the terrain's bodies come from the actor's physics component
        EditorSession.addComponent(ground.get(), ComponentPhysics.class);
        ComponentDestructible layer = EditorSession.addComponent(ground.get(), ComponentDestructible.class);
        UserInput input = UserInput.install();
        onGdx(() -> {
            // without a layer material the component does not load and says so; its material picked in its row, then REL
            input.click(UserInput.button(StageEditor.instance.getRoot(), "OK"));
            layer.mDefinitionRenderOptionsLayer.setMaterialUUID(ProjectManager.project.mMaterialsTyped.get(0));
            view.mInstanceLocalSaveFile.saveToFile(null);
            StageEditor.instance.reloadScene();
        });
        HeadlessStart.frames(60);
        // the scenes stand still while the editor's view fades in (its first second)
        HeadlessStart.until("the view faded in", () -> ScreenScenarioManager.transitionTimer <= 0);
        float full = area(view);
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.mainMenu, "BRUSH"));
            input.click(UserInput.button(StageEditor.instance.brushWindow, view.getBrushes().get("player0") + " [GRAY](player0)"));
        });
        HeadlessStart.frames(5);
        onGdx(() -> input.click(595, 300));
        HeadlessStart.frames(2);
        float cut = area(view);
        assertTrue(cut < full - 1000);
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.brushWindow, "Cut mode: DIFFERENCE"));
            assertEquals(CUT_MODE.UNION, EditorSettings.cutMode);
        });
        HeadlessStart.frames(5);
        onGdx(() -> input.click(595, 300));
        HeadlessStart.frames(2);
        assertTrue(area(view) > cut + 1000);
    }

    /** The area the terrain polygons of the scene's layers cover. */
    private static float area(DestructibleStage view) {
        AtomicReference<Float> area = new AtomicReference<Float>(0f);
        onGdx(() -> {
            for (TileLayer layer : view.mDestructibleLayers) {
                for (TerrainCell cell : layer.visibleTiles) {
                    for (TerrainPolygon polygon : cell.polygons) {
                        area.set(area.get() + Math.abs(new PolygonShape2(polygon.vertices).getArea()));
                    }
                }
            }
        });
        return area.get();
    }
}
