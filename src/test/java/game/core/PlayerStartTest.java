package game.core;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import gamelogic.rondo.RONDO;

/** P1: the player started on a project the editor made and exported. */
public class PlayerStartTest {

    /**
     * The editor part, in a JVM of its own: a new project (which carries the placeholder loaders)
     * with a texture, a scene with two actors holding a geometry, a loader scene and a menu scene,
     * the stage loader's scenario and two more (the last, a level list loaded behind the stage loader, autostarts), Build.
     */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("started");
            onGdx(() -> ProjectFiles.texture("crate", 8, 8, Color.RED));
            DestructibleStage level = EditorSession.newScene("level");
            onGdx(() -> {
                level.executeBrush(120, 80, level.getBrushes().get("cut_rectangle"), false, null, null);
                level.executeBrush(300, 80, level.getBrushes().get("cut_rectangle"), false, null, null);
                level.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.newScene("loader");
            EditorSession.newScene("menu");
            EditorSession.addScenario("loader", ScenarioType.PAUSED_LOADER, "loader");
            EditorSession.addScenario("menu", ScenarioType.DEFAULT, "menu");
            EditorSession.addScenario("start", ScenarioType.SELECT_LEVEL, "level");
            EditorSession.build();
        });
    }

    /**
     * The loader's square shows while the project's assets load; then the logic is set up and the
     * autostart scenario plays its scene behind the stage loader's square.
     */
    @Test
    public void exportedProjectIsPlayed() {
        EditorProcess.run(PlayerStartTest.class);
        ClippedApplication player = HeadlessStart.launch(true);
        onGdx(() -> {
            assertTrue(ClippedApplication.loaderEnabled);
            assertNotNull(player.skeletonData.findAnimation("a0"));
            assertNotNull(shape(player.skeletonData));
        });
        until("the stage loader covers the loading", () -> player.stageManager.stages.size == 1 && scene(player.stageManager.stages.first()).equals("loader") && player.worldManager.getActiveCount() > 0);
        onGdx(() -> assertNotNull(shape(player.worldManager.getSkeletonData("pepe-stageloader"))));
        until("the autostart scenario is up", () -> !player.ready && player.stageManager.stages.size == 1 && scene(player.stageManager.stages.first()).equals("level") && !ScreenScenarioManager.scenarioLoading);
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
            assertEquals(2, level.getRoot().getFlatChildren().size);
            for (EditorActor actor : level.getRoot().getFlatChildren()) {
                assertNotNull(actor.mExplosionSaveable.findComponent(ComponentGeometry.class));
            }
        });
    }

    private static String scene(ScenarioStage stage) {
        return stage.getSaveFile().filename;
    }

    /** The placeholder's square: the region its one slot shows. */
    private static TextureRegion shape(SkeletonData skeleton) {
        return ((RegionAttachment) skeleton.getDefaultSkin().getAttachment(0, "shape")).getRegion();
    }
}
