package game.core;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import gamelogic.rondo.RONDO;

/** P1: the player started on a project the editor made and exported. */
public class PlayerStartTest {

    /**
     * The editor part, in a JVM of its own: a project with its loader and a texture, a scene with
     * an actor holding a geometry, a second scene, two scenarios (the second autostarts), Build.
     */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("started");
            onGdx(() -> {
                ProjectFiles.loader();
                ProjectFiles.texture("crate", 8, 8, Color.RED);
            });
            DestructibleStage level = EditorSession.newScene("level");
            onGdx(() -> {
                level.executeBrush(120, 80, level.getBrushes().get("cut_rectangle"), false, null, null);
                level.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.newScene("menu");
            EditorSession.addScenario("menu", ScenarioType.DEFAULT, "menu");
            EditorSession.addScenario("start", ScenarioType.DEFAULT, "level");
            EditorSession.build();
        });
    }

    /** The loader shows while the project's assets load; then the logic is set up and the autostart scenario plays its scene. */
    @Test
    public void exportedProjectIsPlayed() {
        EditorProcess.run(PlayerStartTest.class);
        ClippedApplication player = HeadlessStart.launch(true);
        onGdx(() -> {
            assertTrue(ClippedApplication.loaderEnabled);
            assertNotNull(player.skeletonData.findAnimation("a0"));
        });
        until("the autostart scenario is up", () -> !player.ready && player.stageManager.stages.size == 1 && !ScreenScenarioManager.scenarioLoading);
        onGdx(() -> {
            assertEquals(1f, player.assets.getProgress(), 0f);
            ObjectMap<String, String> atlases = ProjectManager.project.export_textures_atlas;
            assertTrue(atlases.size > 0);
            for (String atlas : atlases.values()) {
                TextureAtlas loaded = player.assets.get(ProjectManager.getTypeDir(ClippedFileType.textures).child("atlas").child(atlas).path(), TextureAtlas.class);
                assertNotNull(loaded.findRegion("crate"));
            }
            assertTrue(ProjectManager.project.getLogic() instanceof RONDO);
            assertEquals("start", ScreenScenarioManager.getCurrentScenario().name);
            DestructibleStage level = (DestructibleStage) player.stageManager.stages.first();
            assertEquals("level", level.mInstanceLocalSaveFile.filename);
            EditorActor actor = (EditorActor) level.getRoot().getFlatChildren().first();
            assertNotNull(actor.mExplosionSaveable.findComponent(ComponentGeometry.class));
        });
    }
}
