/*
 * The editor part in main sets the collision matrix and a 64×64 "rock" material, reopens the
 * project, and builds one scene of four rectangles. The terrain gets a destructible layer drawn
 * with rock; the ball is dynamic with a repeating polygon renderer; the trigger is a sensor whose
 * generator runs the radial terrain cut aimed at the terrain; and the builder's generator runs a
 * layer build on layer index 1. The test plays the build and checks that there is one destructible
 * layer, that the builder's generator loaded, and the two texture sizes. It then records the
 * terrain's area and waits until the cut removes more than 1000 units of it. area sums the polygon
 * areas over every visible tile of every layer of the world stage.
 */
package game.stages;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import app.editor.CollisionMatrixDialog;
import app.editor.EditorSettings;
import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuild;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.components.ComponentDestructible;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainPolygon;
import axl.editor.terrain.TileLayer;
import axl.scenarios.ScenarioType;
import axl.utils.PointDef;
import axl.utils.PolygonShape2;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import gamelogic.chickenjump.CHICKENJUMP;
import zaltaro.CutTerrainRadialAction;

/**
 * P8: in the player a ball falls through a sensor whose generator runs the terrain cut
 * (CutTerrainRadialAction, a deferred job calling radialCutAllLayers) aimed at the terrain, which
 * loses the cut circle. The terrain draws its material's texture, the ball's polygon the default
 * material's, each whole as in the editor. A generator whose layer build names a layer the scene
 * lacks loads, building nothing, and the scene plays.
 */
public class TerrainCutPlayTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("cuts");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            onGdx(() -> {
                // Project > Collision matrix: the first layer collides with itself; Save project
                CollisionMatrixDialog matrix = new CollisionMatrixDialog(StageEditor.instance.skin);
                // The dialog's first check box is the first layer against itself; toggle on the
                // Save button fires its change event as a click would.
                UserInput.first(matrix, CheckBox.class).setChecked(true);
                UserInput.button(matrix, "Save project").toggle();
                // Project > Materials: "rock" with textures/rock.png
                ProjectFiles.texture("rock", 64, 64, Color.GRAY);
                DefinitionMaterial rock = new DefinitionMaterial("rock");
                rock.setMaterialTexture(new DefinitionFileSourceTexture("rock.png"));
                ProjectManager.project.mMaterialsTyped.add(rock);
                // Saving and then reopening from the workspace folder reloads the project with the
                // new material, and waitLoaded follows before any scene is made.
                EditorSession.app.projectHolder.saveProject();
                EditorSession.app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child("cuts"));
            });
            EditorSession.waitLoaded();
            DestructibleStage view = EditorSession.newScene("world");
            // The terrain is at 0, -300; the ball at 600, 200 starts above the trigger at 600, 50,
            // so once dynamic it falls into the sensor; the builder is far off at -600, 50.
            ComponentPhysics terrain = body(view, "terrain", 0, -300);
            ComponentDestructible layer = EditorSession.addComponent(terrain.getOwner(), ComponentDestructible.class);
            ComponentPhysics ball = body(view, "ball", 600, 200);
            EditorSession.addComponent(ball.getOwner(), ComponentRenderablePolygonRepeat.class); // drawn with the default material
            ComponentPhysics trigger = body(view, "trigger", 600, 50);
            ComponentGeneratorPhysicsAction generator = EditorSession.addComponent(trigger.getOwner(), ComponentGeneratorPhysicsAction.class);
            ComponentPhysics builder = body(view, "builder", -600, 50);
            EditorSession.addComponent(builder.getOwner(), ComponentGeneratorPhysicsAction.class);
            onGdx(() -> {
                // Index 0 of the typed materials is expected to be rock, which the 64×64 texture
                // check confirms.
                layer.mDefinitionRenderOptionsLayer.setMaterialUUID(ProjectManager.project.mMaterialsTyped.get(0));
                ball.mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
                trigger.mDefinitionBodyPhysics.isSensor = true;
                // the generator's "Run action" box set to the terrain cut, aimed (key 1 over it) at the terrain
                StageEditor.instance.propertiesPanel.setActor(trigger.getOwner(), StageEditor.instance.skin);
                for (SelectBox<?> box : UserInput.all(StageEditor.instance.propertiesPanel, SelectBox.class)) {
                    for (Object item : box.getItems()) {
                        if (item instanceof CutTerrainRadialAction) ((SelectBox<Object>) box).setSelected(item);
                    }
                }
                // The destination points at an actor chosen with key 1; the mouse position is set
                // to the terrain's spot, 0, -300, before the editor key-down, so the terrain is
                // the actor under it.
                generator.mDestinationPoint = new PointDef(PointDef.PointType.pointAtActor, Keys.NUM_1);
                view.mMouseVectorStageCoords.set(0, -300);
                generator.mDestinationPoint.onKeyDownEditor(Keys.NUM_1, view, null);
                // the builder's generator runs the layer build, its "Layer index" slider on 1, a layer the scene lacks
                StageEditor.instance.propertiesPanel.setActor(builder.getOwner(), StageEditor.instance.skin);
                for (SelectBox<?> box : UserInput.all(StageEditor.instance.propertiesPanel, SelectBox.class)) {
                    for (Object item : box.getItems()) {
                        // An exact class match is used here, unlike the instanceof above, so only
                        // a PhysicsAction_LayerBuild item itself is chosen.
                        if (item.getClass() == PhysicsAction_LayerBuild.class) ((SelectBox<Object>) box).setSelected(item);
                    }
                }
                // The panel is shown for the builder again after the selection, before the Layer
                // index slider that follows the label is looked up and set to 1.
                StageEditor.instance.propertiesPanel.setActor(builder.getOwner(), StageEditor.instance.skin);
                UserInput.after(StageEditor.instance.propertiesPanel, "Layer index", Slider.class).setValue(1);
                // Saves the scene with all four objects and their settings.
                view.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "world");
            EditorSession.build();
        });
    }

    /** A rectangle placed with the geometry brush, named, with a physics body added in the properties panel. */
    static ComponentPhysics body(DestructibleStage view, String name, float x, float y) {
        AtomicReference<EditorActor> placed = new AtomicReference<EditorActor>();
        onGdx(() -> {
            placed.set(view.executeBrush(x, y, view.getBrushes().get("cut_rectangle"), false, null, null));
            placed.get().mExplosionSaveable.name = name;
            placed.get().setName(name);
        });
        return EditorSession.addComponent(placed.get(), ComponentPhysics.class);
    }

    @Test
    public void theSensorsJobCutsTheTerrain() {
        EditorProcess.run(TerrainCutPlayTest.class);
        HeadlessStart.launch(true);
        // Waits for the world stage to exist, since null means not built yet, and for the ready
        // flag to be false.
        until("the world is up", () -> stage() != null && !GameApplication.instance.ready);
        AtomicReference<Float> full = new AtomicReference<Float>();
        onGdx(() -> {
            // Only the terrain makes a layer; the builder's layer index 1 adds none.
            assertEquals(1, stage().mDestructibleLayers.size);
            EditorActor builder = stage().getRoot().findActor("builder");
            assertTrue("the generator whose layer build names a missing layer loaded", builder.mExplosionSaveable.findComponent(ComponentGeneratorPhysicsAction.class).mLoaded);
            // The area before any cut; the final wait needs a drop of more than 1000 from it.
            full.set(area());
            Texture terrain = stage().mDestructibleLayers.first().visibleTiles.get(0).polygons.first().sprite.getRegion().getTexture();
            TextureRegion ball = ((ComponentRenderablePolygonRepeat) stage().getRoot().findActor("ball").mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class)).mPolygonRegion.getRegion();
            assertEquals("rock.png", "64x64", terrain.getWidth() + "x" + terrain.getHeight());
            // The default material's 32×32 texture, with a 32×32 region, so the ball draws the
            // whole image.
            assertEquals("material_default.png, drawn whole", "32x32 32x32", ball.getTexture().getWidth() + "x" + ball.getTexture().getHeight() + " " + ball.getRegionWidth() + "x" + ball.getRegionHeight());
        });
        until("the ball's contact with the sensor cut the terrain", () -> area() < full.get() - 1000);
    }

    /** The area the terrain polygons cover. */
    static float area() {
        float area = 0;
        for (TileLayer layer : stage().mDestructibleLayers) {
            for (TerrainCell cell : layer.visibleTiles) {
                for (TerrainPolygon polygon : cell.polygons) {
                    // The absolute value, because the sign of a polygon's area depends on its
                    // winding.
                    area += Math.abs(new PolygonShape2(polygon.vertices).getArea());
                }
            }
        }
        return area;
    }

    /**
     * Returns the player's stage for the scene file "world"; the wait in the test treats null as
     * not built yet.
     */
    static DestructibleStage stage() {
        return GameApplication.instance.stageManager.findStageByFilename("world");
    }
}
