package gamelogic.demo;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import axl.actors.EditorActor;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.stages.DestructibleStage;
import gamelogic.GameProject;

/**
 * G4: LogicDemo's translated text component, added to an actor in the editor with a key of the
 * project's bundle, shows that key's text when the player draws it.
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
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("menu", ScenarioType.MAINMENU, "title");
            EditorSession.build();
        });
    }

    @Test
    public void textShowsTheBundleEntryOfItsKey() {
        EditorProcess.run(DemoTest.class);
        GameProject.play();
        onGdx(() -> {
            EditorActor title = ((DestructibleStage) GameProject.stage("title")).getRoot().findActor("title");
            ComponetTexti18n text = (ComponetTexti18n) title.mExplosionSaveable.findComponent(ComponetTexti18n.class);
            assertEquals("project.name", text.nameKey.k);
            assertEquals("demo", text.text.getCurrentValue());
        });
    }
}
