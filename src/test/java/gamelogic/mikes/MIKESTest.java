package gamelogic.mikes;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentRenderablePolygonOutline;
import axl.components.Component_Text;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.Identifiable;
import axl.scenarios.ScenarioType;
import axl.utils.GeneralUtils;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import gamelogic.GameProject;

/**
 * G20: a MIKES run (stage class 2): Santa flies over the turning ground (TLO1), climbing while the
 * screen is pressed. The stage puts the houses parked on it (dom10..dom12) on the ground, and back
 * on it once they have passed the left edge; a gift dropped with the gift button (HUD_PREZENT)
 * that lands on a house scores. The stage sends the parked enemy at him; the hit ends the run, and
 * the result stage (stage class 3; "mikes-reward", the first end of a session offering to go on)
 * adds the run to the stored totals.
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
            // The options actor's MIKESSantaDefinition: Santa flies between -100 and 100, so that
            // of the enemies (sent at 0 up to his top) only those aimed at him hit; the ground turns in 50 s.
            EditorActor options = GameProject.place(view, -600, 300, null);
            GameProject.name(options, "opcje");
            onGdx(() -> {
                MIKESSantaDefinition santa = (MIKESSantaDefinition) options.mExplosionSaveable.initializeProperty("MikesSantaDef", MIKESSantaDefinition.class);
                santa.MIKOLAJ_MIN = -100;
                santa.MIKOLAJ_MAX = 100;
                santa.CZAS_OBROTU = 50;
            });
            EditorActor enemy = GameProject.place(view, -1500, 0, MIKES.TAGS.WROG_CHMORA); // a cloud: it flies slower
            GameProject.name(enemy, "wrog1");
            EditorSession.addComponent(enemy, Component_Text.class);
            for (int i = 0; i < 3; i++) { // houses and gifts parked left of the view, where the game parks them
                GameProject.name(GameProject.place(view, -2000, 500, null), "dom1" + i);
                EditorSession.addComponent(StageEditor.getSelectedActor(), Component_Text.class);
                GameProject.name(GameProject.place(view, -2000, -200, null), "prezent" + i);
                EditorSession.addComponent(StageEditor.getSelectedActor(), Component_Text.class);
            }
            EditorSession.addComponent(GameProject.place(view, 500, -250, MIKES.TAGS.HUD_PREZENT), Component_Text.class);
            // a planet of radius 4000 (the vertex editor's circle, 72 vertices) whose top is below Santa's lowest
            EditorActor ground = GameProject.place(view, "groupComponentable", 0, -4190, MIKES.TAGS.TLO1);
            ComponentGeometry geometry = EditorSession.addComponent(ground, ComponentGeometry.class);
            onGdx(() -> geometry.updateVertices(GeneralUtils.circlePoints(72, new Vector2(0, 0), 4000)));
            ComponentRenderablePolygonOutline outline = EditorSession.addComponent(ground, ComponentRenderablePolygonOutline.class);
            onGdx(() -> outline.mDefinitionRenderOptionsAttachment.setMaterialUUID(snow));
            onGdx(() -> StageEditor.instance.selectActor(enemy)); // a new actor goes into the selected group: Santa not into the ground
            GameProject.place(view, "groupComponentable", 0, -80, MIKES.TAGS.MIKOLAJ);
            EditorSession.saveScene(view, 2);
            EditorSession.saveScene(EditorSession.newScene("mikes-reward"), 3);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "mikes-gameplay");
            EditorSession.build();
        });
    }

    @Test
    public void aRunPlaysUntilAnEnemyEndsItAndTheResultIsStored() {
        EditorProcess.run(MIKESTest.class);
        GameProject.play();
        MIKESStageSimulation run = (MIKESStageSimulation) GameProject.awaitStage("mikes-gameplay");
        AtomicReference<UserInput> input = new AtomicReference<UserInput>();
        Map<MIKESAktorDom, Vector2> placed = new HashMap<MIKESAktorDom, Vector2>();
        onGdx(() -> {
            assertFalse(MIKES.koniec);
            ProjectManager.project.getLogic().getConfig().intMap.remove("gifts");
            for (MIKESAktorDom house : run.domy) {
                if (onGround(house)) placed.put(house, new Vector2(house.getX(), house.getY()));
            }
            input.set(UserInput.install());
            Vector2 sky = run.stageToScreenCoordinates(new Vector2(-300, 200)); // a press where no actor is
            input.get().down((int) sky.x, (int) sky.y, 0);
        });
        GameProject.until(3000, () -> run.mikolaj.getY() > -75);
        onGdx(() -> input.get().up(input.get().getX(), input.get().getY(), 0));
        // the gift button pressed whenever a house comes near Santa (a gift falls to its roof in about 0.4 s) until one lands on it
        GameProject.until(3000, () -> {
            EditorActor button = run.getRoot().findActorByTag(MIKES.TAGS.HUD_PREZENT.toString());
            Vector2 at = run.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2()));
            boolean falling = false, near = false;
            for (MIKESAktorPrezent gift : run.prezenty) falling |= gift.getX() > -1000;
            for (MIKESAktorDom house : run.domy) near |= Math.abs(house.localToStageCoordinates(new Vector2()).x - 185) < 45;
            if (Gdx.input.isTouched()) input.get().up((int) at.x, (int) at.y, 0);
            else if (near && !falling) input.get().down((int) at.x, (int) at.y, 0);
            return MIKES.CURRENT_GIFT_COUNT > 0;
        });
        onGdx(() -> assertFalse(MIKES.koniec));
        // a house that passed the left edge is on the ground again, at another of its vertices
        GameProject.until(3000, () -> {
            for (MIKESAktorDom house : placed.keySet()) {
                if (onGround(house) && !placed.get(house).epsilonEquals(house.getX(), house.getY())) return true;
            }
            return false;
        });
        GameProject.until(3000, () -> MIKES.koniec);
        GameProject.awaitStage("mikes-reward");
        onGdx(() -> {
            assertTrue(run.wrogowie.first().died);
            assertTrue(GameProject.stage("mikes-reward") instanceof MIKESStageSimulationHud);
            assertFalse(run.isEnabled());
            assertEquals(MIKES.CURRENT_GIFT_COUNT, ProjectManager.project.getLogic().getConfig().getNumber("gifts", -1));
        });
    }

    private static boolean onGround(EditorActor house) {
        return house.getParent().getTAG().equals(MIKES.TAGS.TLO1.toString());
    }
}
