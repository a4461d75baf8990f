package axl.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import game.core.UserInput;

/**
 * A player at a MultiplayerStage's windows, through the input UserInput.install() set up: hosts,
 * joins, reads the user list. Call on the application's thread.
 */
public final class LanPlayer {

    /** Server window: Start server (binds NetworkProtocol.port). */
    public static void host(MultiplayerStage stage) {
        ((UserInput) Gdx.input).click(UserInput.button(stage.UIserverWindow, "Start server"));
    }

    /** Server window: Stop server. */
    public static void stop(MultiplayerStage stage) {
        ((UserInput) Gdx.input).click(UserInput.button(stage.UIserverWindow, "Stop server"));
    }

    /** Client window: the name typed in, then Connect to host (the host field keeps its localhost). */
    public static void join(MultiplayerStage stage, String name) {
        for (Actor field : stage.UIclientWindow.getChildren()) {
            if (field instanceof TextField && ((TextField) field).getText().equals("name")) ((TextField) field).setText(name);
        }
        ((UserInput) Gdx.input).click(UserInput.button(stage.UIclientWindow, "Connect to host"));
    }

    /** The user list the client window shows ("name (id)" each). */
    public static String users(MultiplayerStage stage) {
        for (Actor child : stage.UIclientWindow.getChildren()) {
            if (child instanceof List) return ((List<?>) child).getItems().toString();
        }
        throw new AssertionError("the client window has no user list");
    }
}
