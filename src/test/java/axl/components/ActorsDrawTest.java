package axl.components;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

import app.editor.BrushWindow;
import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionParallaxGroupOffset;
import axl.editor.io.DefinitionPath;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import gamelogic.GameProject;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P3: each kind of actor and renderable component draws in the player; a culling group skips what the camera can't see; a
 * component with a blend of its own and "restore blending" draws all its frames with that blend and leaves the batch's blend as it was.
 */
public class ActorsDrawTest {

    static final List<String> NAMES = List.of("sprite", "polygon", "psh", "mesh", "outline", "text", "i18n", "parallax", "culling", "vertices");

    /**
     * The editor part: one scene with an actor per renderable, a parallax group, a culling group with a near and a far sprite, culling on,
     * an animation at each corner of a rectangle with additive blending and "restore blending"; Build.
     */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("drawing");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            onGdx(() -> {
                ProjectFiles.font("default");
                ProjectFiles.texture("crate", 32, 32, Color.BROWN);
                ProjectFiles.psh("crate", 0, 0, 32, 0, 32, 32, 0, 32);
                ProjectManager.getTypeDir(ClippedFileType.i18n).child("bundle.commons.properties").writeString("greeting=Hallo Welt\n", false);
            });
            EditorSession.chooseLogic(CHICKENJUMP.class); // opened again, so the bundle, texture and psh are read
            DestructibleStage view = EditorSession.newScene("shapes");
            EditorSession.addComponent(place(view, "sprite", "gameobject", 100, 100), ComponentRenderableSprite.class);
            EditorSession.addComponent(place(view, "polygon", "cut_rectangle", 300, 100), ComponentRenderablePolygonRepeat.class);
            onGdx(() -> { // the brush panel: the psh brush picked, its psh box set to the crate
                view.setCurrentBrush(view.getBrushes().get("brushactorspritepsh"));
                BrushWindow.pshFilename = "crate.png";
                view.mCurrentBrush.restorePoints();
            });
            place(view, "psh", "brushactorspritepsh", 100, -100);
            EditorActor mesh = place(view, "mesh", "cut_rectangle", 500, 100);
            onGdx(() -> ((ComponentGeometry) mesh.mExplosionSaveable.findComponent(ComponentGeometry.class)).mDefinitionPath = new DefinitionPath()); // vertices mode: "use Spline"
            EditorSession.addComponent(mesh, ComponentRenderableMeshPath.class);
            EditorSession.addComponent(place(view, "outline", "cut_rectangle", 100, 300), ComponentRenderablePolygonOutline.class);
            EditorSession.addComponent(place(view, "text", "gameobject", 300, 300), Component_Text.class).setText("score", true);
            EditorSession.addComponent(place(view, "i18n", "gameobject", 500, 300), Component_TextI18n.class).nameKey.k = "greeting";
            EditorActor parallax = place(view, "parallax", "group_extras", 300, 200);
            onGdx(() -> {
                DefinitionParallaxGroupOffset offset = (DefinitionParallaxGroupOffset) parallax.mExplosionSaveable.getProperties().getDefinition("parallaxEffect");
                offset.parallaxEnabled = true;
                offset.maxDstX = offset.maxDstY = 1000;
            });
            select(parallax);
            EditorSession.addComponent(place(view, "layer", "gameobject", 320, 200), ComponentRenderableSprite.class);
            onGdx(() -> StageEditor.instance.selectedActors.clear());
            DefinitionMaterial frames = GameProject.material("frames");
            ComponentRenderableAnimationVertices vertices = EditorSession.addComponent(place(view, "vertices", "cut_rectangle", 300, -100), ComponentRenderableAnimationVertices.class);
            onGdx(() -> { // Render settings: the material picked, "change blending" and "restore blending" checked, Src and Dest function GL_ONE
                vertices.mDefinitionRenderOptionsAttachment.setMaterialUUID(frames);
                vertices.mDefinitionRenderOptionsAttachment.blendingEnabled = vertices.mDefinitionRenderOptionsAttachment.bER = true;
                vertices.mDefinitionRenderOptionsAttachment.mBlendSrcFunc = vertices.mDefinitionRenderOptionsAttachment.mBlendDstFunc = GL20.GL_ONE;
            });
            EditorActor culling = place(view, "culling", "group_batched", -300, -200);
            select(culling);
            EditorSession.addComponent(place(view, "near", "gameobject", -300, -200), ComponentRenderableSprite.class);
            select(culling);
            EditorSession.addComponent(place(view, "far", "gameobject", 5000, 5000), ComponentRenderableSprite.class);
            onGdx(() -> {
                view.mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling = true; // Scene > Settings
                view.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "shapes");
            EditorSession.build();
        });
    }

    /** A click on the group: the next actor placed goes into it. */
    static void select(EditorActor group) {
        onGdx(() -> {
            StageEditor.instance.selectedActors.clear();
            StageEditor.instance.selectedActors.add(group);
        });
    }

    /** Executes the brush at the point and names the actor in the properties panel's Name row. */
    static EditorActor place(DestructibleStage view, String name, String brush, float x, float y) {
        EditorActor[] placed = new EditorActor[1];
        onGdx(() -> {
            placed[0] = view.executeBrush(x, y, view.getBrushes().get(brush), false, null, null);
            placed[0].mExplosionSaveable.name = name;
            placed[0].setName(name);
        });
        return placed[0];
    }

    @Test
    public void eachRenderableDrawsAndACullingGroupSkipsItsFarChild() {
        EditorProcess.run(ActorsDrawTest.class);
        HeadlessStart.launch(true);
        HeadlessStart.until("the scene is up", () -> GameApplication.instance.stageManager.findStageByFilename("shapes") != null && !GameApplication.instance.ready);
        HeadlessStart.frames(150); // past the scenario's fade-in
        DestructibleStage stage = GameApplication.instance.stageManager.findStageByFilename("shapes");
        onGdx(() -> assertEquals("Hallo Welt", ((Component_TextI18n) stage.getRoot().findActor("i18n").mExplosionSaveable.findComponent(Component_TextI18n.class)).text.getCurrentValue()));

        assertEquals("nothing visible, nothing drawn", 0, drawCallsWithOnlyVisible(stage, null));
        for (String name : NAMES) {
            assertTrue(name + " draws", drawCallsWithOnlyVisible(stage, name) > 0);
        }
        List<Integer> additive = indicesDrawnWithOnlyVisible(stage, "vertices", GL20.GL_ONE, GL20.GL_ONE);
        assertTrue("the animation draws with its own blend", !additive.isEmpty());
        for (int indices : additive) {
            assertEquals("each draw with its own blend holds the frames of all four corners", 4 * 6, indices);
        }
        onGdx(() -> {
            assertEquals("the batch's blend is back after the component", GL20.GL_SRC_ALPHA, GameApplication.instance.spriteBatch.getBlendSrcFunc());
            assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, GameApplication.instance.spriteBatch.getBlendDstFunc());
        });

        onGdx(() -> stage.getRoot().findActor("near").setVisible(false));
        assertEquals("the culling group's far child is culled", 0, drawCallsWithOnlyVisible(stage, "culling"));
        onGdx(() -> {
            stage.getCamera().position.set(5000, 5000, 0);
            ((OrthographicCamera) stage.getCamera()).update();
        });
        assertTrue("seen by the camera, it draws", drawCallsWithOnlyVisible(stage, "culling") > 0);
    }

    /** Shows only the named actor and, over the frames after, notes the indices of each GL draw made while the given blend function is set. */
    static List<Integer> indicesDrawnWithOnlyVisible(DestructibleStage stage, String name, int src, int dst) {
        List<Integer> indices = new CopyOnWriteArrayList<Integer>();
        int[] blend = new int[2];
        GL20 gl = Gdx.gl20;
        onGdx(() -> Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            if (method.getName().startsWith("glBlendFunc")) {
                blend[0] = (Integer) args[0];
                blend[1] = (Integer) args[1];
            } else if (method.getName().equals("glDrawElements") && blend[0] == src && blend[1] == dst) {
                indices.add((Integer) args[1]);
            }
            return method.invoke(gl, args);
        }));
        drawCallsWithOnlyVisible(stage, name);
        onGdx(() -> Gdx.gl = Gdx.gl20 = gl);
        return indices;
    }

    /** Shows only the named actor of the stage's root (none for null) and counts the GL draws of the frames after. */
    static int drawCallsWithOnlyVisible(DestructibleStage stage, String name) {
        onGdx(() -> {
            for (EditorActor actor : stage.getRoot().getChildren()) {
                actor.setVisible(actor.getName().equals(name));
            }
        });
        HeadlessStart.frames(2);
        int before = HeadlessStart.drawCalls.get();
        HeadlessStart.frames(3);
        return HeadlessStart.drawCalls.get() - before;
    }
}
