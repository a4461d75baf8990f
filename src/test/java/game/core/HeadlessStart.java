package game.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

/**
 * Starts libGDX's headless backend (Gdx.app), whose Gdx.net really sends, and builds the application.
 * The backend has no GL; the application's constructor only sets a viewport with it, so a GL that
 * does nothing stands in.
 */
public final class HeadlessStart {

    public static ClippedApplication start() {
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> null);
        return new ClippedApplication(false, false);
    }
}
