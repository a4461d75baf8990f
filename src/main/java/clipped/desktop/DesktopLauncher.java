package clipped.desktop;

import game.core.ClippedApplication;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import export.base.adapters.api.AdapterMarker;
import export.base.ads.DesktopAdapterRegistry;

/**
 * Desktop start on the LWJGL3 backend. No argument, or "editor", opens the scene editor
 * (ClippedApplication(false, ...)); "player" plays the project that the editor's Build exported,
 * read from data/clipped-data/ under the working directory (ClippedApplication(true, ...)).
 */
public final class DesktopLauncher implements AdapterMarker {

    public static void main(String[] args) {
        boolean player = args.length > 0 && "player".equals(args[0]);
        ClippedApplication app = new ClippedApplication(player, false);
        DesktopAdapterRegistry.install(app, new DesktopLauncher(), !player);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(player ? "Clipped player" : "Clipped editor");
        config.setWindowedMode(1920, 1080);
        config.setResizable(true);
        config.useVsync(true);
        new Lwjgl3Application(app, config);
    }
}
