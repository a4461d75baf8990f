/*
 * Builds a demo project in main with one title scene for a MAINMENU scenario. The scene holds a
 * text actor whose ComponetTexti18n uses the bundle key project.name, and two cut_rectangle boxes
 * with ComponentMeshOutlineCartoon at scales 1 and 1.5. The project is played once before both
 * tests. One test reads the text component's key and its current value. The other measures each
 * outline mesh's extent in x and y against the expected 80 times scale.
 */
package gamelogic.demo;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import axl.actors.EditorActor;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G4: LogicDemo's translated text component, added to an actor in the editor with a key of the
 * project's bundle, shows that key's text when the player draws it; its cartoon outline on an 80x80
 * geometry follows the geometry's scale in x and y.
 */
public class DemoTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("demo");
            EditorSession.addFont();
            EditorSession.chooseLogic(LogicDemo.class);
            DestructibleStage view = EditorSession.newScene("title");
            EditorActor title = GameProject.place(view, 0, 0, LogicDemo.TAGS.undefinedTag);
            GameProject.name(title, "title");
            EditorSession.addComponent(title, ComponetTexti18n.class);
            GameProject.pick("project.name");
            // The boxes are placed at x = 300 * scale, so at 300 and 450, and are named outline1.0
            // and outline1.5 from float concatenation.
            for (float scale : new float[] { 1, 1.5f }) {
                EditorActor box = GameProject.place(view, "cut_rectangle", 300 * scale, 0, null);
                GameProject.name(box, "outline" + scale);
                ComponentMeshOutlineCartoon outline = EditorSession.addComponent(box, ComponentMeshOutlineCartoon.class);
                // Sets the x and y scales of the outline to the same value on the game thread; the
                // second test expects both extents to grow by that factor.
                onGdx(() -> outline.mDefinitionRenderOptionsAttachment.mScaleX = outline.mDefinitionRenderOptionsAttachment.mScaleY = scale);
            }
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("menu", ScenarioType.MAINMENU, "title");
            EditorSession.build();
        });
    }

    /**
     * Both tests share this single run and play, so neither of them starts the player itself.
     */
    @BeforeClass
    public static void play() {
        EditorProcess.run(DemoTest.class);
        GameProject.play();
    }

    @Test
    public void textShowsTheBundleEntryOfItsKey() {
        onGdx(() -> {
            EditorActor title = ((DestructibleStage) GameProject.stage("title")).getRoot().findActor("title");
            ComponetTexti18n text = (ComponetTexti18n) title.mExplosionSaveable.findComponent(ComponetTexti18n.class);
            // The key must be the one picked in main, stored in nameKey.k.
            assertEquals("project.name", text.nameKey.k);
            // The expected text is the name passed to newProject.
            assertEquals("demo", text.text.getCurrentValue());
        });
    }

    @Test
    public void theOutlineIsScaledInXAndY() {
        onGdx(() -> {
            for (float scale : new float[] { 1, 1.5f }) {
                EditorActor box = ((DestructibleStage) GameProject.stage("title")).getRoot().findActor("outline" + scale);
                // Finds each box again by the same outline-plus-scale name used in main.
                float[] mesh = ((ComponentMeshOutlineCartoon) box.mExplosionSaveable.findComponent(ComponentMeshOutlineCartoon.class)).verts5;
                // the strip's even vertices lie on the geometry
                float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                // Stepping 10 floats visits every second vertex, reading x at i and y at i + 1, so
                // each vertex spans 5 floats in this array.
                for (int i = 0; i < mesh.length; i += 10) {
                    minX = Math.min(minX, mesh[i]);
                    maxX = Math.max(maxX, mesh[i]);
                    minY = Math.min(minY, mesh[i + 1]);
                    maxY = Math.max(maxY, mesh[i + 1]);
                }
                // For scale 1.5 the width must be 120 within 0.5; for scale 1 it must be 80.
                assertEquals(80 * scale, maxX - minX, 0.5f);
                assertEquals(80 * scale, maxY - minY, 0.5f);
            }
        });
    }
}
