/*
 * Starts a MultiplayerServer on loopback, points the adapter's server URL property at it and
 * starts the headless app. A replaced logger captures the first debug message naming a status code
 * or starting with FAILED. act(0) must return true, and that message must read status 200 within
 * 10 seconds.
 */
package axl.actors.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.core.HeadlessStart;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;

import export.base.adapters.internal.IClippedMultiplayerAdapter;
import libgdx_resolver.MultiplayerServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * S3: ActionNetworkQuery posts itself to the server named by the setting and logs the answer.
 */
public class ActionNetworkQueryTest {

    @Test
    public void postsToTheServerAndLogsTheAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which getUrl reports.
        MultiplayerServer server = new MultiplayerServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // Set before HeadlessStart.start.
        System.setProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING, server.getUrl());
        HeadlessStart.start();
        final CompletableFuture<String> logged = new CompletableFuture<>();
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
            @Override
            public void debug(String tag, String message) {
                if (message.contains("response status code") || message.startsWith("FAILED")) {
                    logged.complete(message);
                }
            }
        });
        try {
            assertTrue(new ActionNetworkQuery().act(0));
            assertEquals("response status code:200", logged.get(10, TimeUnit.SECONDS));
        } finally {
            Gdx.app.exit();
            server.stop();
            System.clearProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING);
        }
    }
}
