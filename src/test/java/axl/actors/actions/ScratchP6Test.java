package axl.actors.actions;

import static game.core.HeadlessStart.onGdx;

import org.junit.Test;

import axl.actors.ActionLauncherInputListener;
import axl.actors.EditorActor;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import gamelogic.GameProject;

public class ScratchP6Test {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("p6");
            EditorSession.chooseLogic(gamelogic.demo.LogicDemo.class);
            onGdx(ProjectFiles::loader);
            DestructibleStage view = EditorSession.newScene("s");
            onGdx(() -> {
                ActionLauncherInputListener l = new ActionLauncherInputListener();
                l.mTouchDownActionsGroup.add(new ClippedMoveByAction(50, 0, 0.1f));
                view.mInstanceLocalSaveFile.mSettings.stageActorGroupSettings.mListeners.add(l);
            });
            EditorSession.saveScene(view, 0);
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "s");
            EditorSession.build();
        });
    }

    @Test
    public void explore() {
        EditorProcess.run(ScratchP6Test.class);
        HeadlessStart.launch(true);
        DestructibleStage d = (DestructibleStage) GameProject.awaitStage("s");
        HeadlessStart.frames(3);
        onGdx(() -> {
            System.out.println("ROOT " + d.getRoot().getX() + " listeners " + d.getRoot().getListeners());
            UserInput in = UserInput.install();
            in.click(640, 360);
        });
        HeadlessStart.frames(30);
        onGdx(() -> System.out.println("ROOT " + d.getRoot().getX()));
    }
}
