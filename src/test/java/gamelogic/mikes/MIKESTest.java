package gamelogic.mikes;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentRenderablePolygonOutline;
import axl.components.Component_Text;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.Identifiable;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import gamelogic.GameProject;

/**
 * G20: a MIKES run (stage class 2): Santa flies over the turning ground (TLO1) while the stage
 * sends the parked enemy at him; the hit ends the run, and the result stage (stage class 3;
 * "mikes-reward", the first end of a session offering to go on) adds the run to the stored totals.
 */
public class MIKESTest {

    /** The ids of the three bell sounds the run rings (the game's sound materials). */
    static final String[] BELLS = {"79d0392b-4048-42b4-9219-6bc6dffa590c", "d149ab58-05b9-44b1-8fc1-c566ed7ad6a6", "faa85f88-c373-4c24-8d20-c3fab735a86a"};

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("mikes");
            EditorSession.addFont();
            EditorSession.chooseLogic(MIKES.class);
            DefinitionMaterial snow = GameProject.material("snow");
            for (String bell : BELLS) {
                GameProject.addSound(bell + ".ogg");
                onGdx(() -> {
                    ((Identifiable) ProjectManager.project.mMaterialsSfx.get(ProjectManager.project.mMaterialsSfx.size() - 1)).setUUID(bell);
                    GameApplication.instance.projectHolder.saveProject();
                });
            }
            DestructibleStage view = EditorSession.newScene("mikes-gameplay");
            EditorActor enemy = GameProject.place(view, -1500, 0, null);
            GameProject.name(enemy, "wrog1");
            EditorSession.addComponent(enemy, Component_Text.class);
            EditorActor ground = GameProject.place(view, "groupComponentable", 0, -400, MIKES.TAGS.TLO1);
            EditorSession.addComponent(ground, ComponentGeometry.class);
            ComponentRenderablePolygonOutline outline = EditorSession.addComponent(ground, ComponentRenderablePolygonOutline.class);
            onGdx(() -> outline.mDefinitionRenderOptionsAttachment.setMaterialUUID(snow));
            onGdx(() -> StageEditor.instance.selectActor(enemy)); // a new actor goes into the selected group: Santa not into the ground
            GameProject.place(view, "groupComponentable", 0, 100, MIKES.TAGS.MIKOLAJ);
            EditorSession.saveScene(view, 2);
            EditorSession.saveScene(EditorSession.newScene("mikes-reward"), 3);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "mikes-gameplay");
            EditorSession.build();
        });
    }

    @Test
    public void anEnemyEndsTheRunAndTheResultIsStored() {
        EditorProcess.run(MIKESTest.class);
        GameProject.play();
        MIKESStageSimulation run = (MIKESStageSimulation) GameProject.awaitStage("mikes-gameplay");
        onGdx(() -> {
            assertFalse(MIKES.koniec);
            ProjectManager.project.getLogic().getConfig().intMap.remove("gifts");
        });
        GameProject.until(3000, () -> MIKES.koniec);
        GameProject.awaitStage("mikes-reward");
        onGdx(() -> {
            assertTrue(GameProject.stage("mikes-reward") instanceof MIKESStageSimulationHud);
            assertFalse(run.isEnabled());
            assertEquals(MIKES.CURRENT_GIFT_COUNT, ProjectManager.project.getLogic().getConfig().getNumber("gifts", -1));
        });
    }
}
