package axl.multiplayer;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;

import org.junit.Test;

import axl.actors.ActionLauncherInputListener;
import axl.actors.EditorActor;
import axl.actors.EventSignalIntActionLauncherListener;
import axl.actors.actions.ClippedFireEventSignalMultiplayer;
import axl.actors.actions.ClippedVisibleAction;
import axl.components.Component_Text;
import axl.editor.io.DefinitionActionsList;
import axl.scenarios.ScenarioType;
import game.core.ClippedApplication;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;
import gamelogic.mp0.MP0;

/**
 * S2: two players of one exported project on this machine: the test's player hosts (Start server,
 * then joins its own server), a second player in a JVM of its own joins on localhost:54555. Both
 * see each other in the user list; the guest's button (a text) sends signal 0, which hides the
 * host's beacon (the scene's first actor) through the beacon's signal listener.
 */
public class MultiplayerStageTest {

    public static void main(String[] args) {
        if (args.length > 0) {
            EditorProcess.exit(MultiplayerStageTest::guest);
            return;
        }
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("lan");
            EditorSession.addFont();
            EditorSession.chooseLogic(MP0.class);
            DestructibleStage view = EditorSession.newScene("lobby");
            EditorActor beacon = GameProject.place(view, 200, 200, MP0.TAGS.undefinedTag);
            EditorActor button = GameProject.place(view, 400, 200, MP0.TAGS.undefinedTag);
            EditorSession.addComponent(button, Component_Text.class);
            onGdx(() -> {
                EventSignalIntActionLauncherListener onSignal = ClippedApplication.instance.services.newInstance(EventSignalIntActionLauncherListener.class);
                onSignal.mapping.put(0, new DefinitionActionsList());
                onSignal.mappingCount.put(0, 1);
                onSignal.mapping.get(0).add(ClippedApplication.instance.services.newInstance(ClippedVisibleAction.class));
                beacon.mExplosionSaveable.set.mListeners.add(onSignal);
                ActionLauncherInputListener onTouch = ClippedApplication.instance.services.newInstance(ActionLauncherInputListener.class);
                onTouch.mTouchDownActionsGroup.add(ClippedApplication.instance.services.newInstance(ClippedFireEventSignalMultiplayer.class));
                button.mExplosionSaveable.set.mListeners.add(onTouch);
            });
            EditorSession.saveScene(view, 2000);
            EditorSession.addScenario("play", ScenarioType.DEFAULT, "lobby");
            EditorSession.build();
        });
    }

    @Test
    public void guestSignalReachesTheHost() {
        EditorProcess.run(MultiplayerStageTest.class);
        HeadlessStart.launch(true);
        MultiplayerStage host = (MultiplayerStage) GameProject.awaitStage("lobby");
        onGdx(() -> {
            UserInput.install();
            LanPlayer.host(host);
            LanPlayer.join(host, "host");
        });
        Process guest = EditorProcess.start(MultiplayerStageTest.class, "guest");
        until("the guest in the host's user list", () -> LanPlayer.users(host).contains("guest"));
        until("the guest's signal hides the host's beacon", () -> !host.getRoot().getFlatChildren().get(0).isVisible());
        onGdx(() -> LanPlayer.stop(host));
        EditorProcess.await(guest);
    }

    /** The second player: joins, waits for the host in its list, presses the button, leaves when the server stops. */
    static void guest() {
        HeadlessStart.launch(true);
        MultiplayerStage guest = (MultiplayerStage) GameProject.awaitStage("lobby");
        onGdx(() -> {
            UserInput.install();
            LanPlayer.join(guest, "guest");
        });
        until("the host in the guest's user list", () -> LanPlayer.users(guest).contains("host"));
        onGdx(() -> GameProject.tap(guest, guest.getRoot().getFlatChildren().get(1)));
        until("the server stopped", () -> !MultiplayerStage.mClientUser.client.isConnected());
    }
}
