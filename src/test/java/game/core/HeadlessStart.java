package game.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import export.base.ads.DesktopAdapterRegistry;

/**
 * Starts the application on libGDX's headless backend (whose Gdx.net really sends), as the desktop
 * launcher does, in a home folder of its own so that ~/_Clipped belongs to the test. The backend has
 * no GL: a GL that draws nothing, names the objects it is asked for and reports shaders compiled
 * and linked and frame buffers complete stands in, and the screen is 1280x720.
 */
public final class HeadlessStart {

    public static final File HOME;

    /** The screen the application reports; a test may set the desktop launcher's 1920x1080 before launch. */
    public static int screenWidth = 1280;
    public static int screenHeight = 720;

    /** What stopped the application's thread, if anything did. */
    static volatile Throwable crash;

    static {
        try {
            HOME = Files.createTempDirectory("clipped-home").toFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("user.home", HOME.getPath());
    }

    /** The backend alone, with the application built but not created. */
    public static ClippedApplication start() {
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        installGL();
        return new ClippedApplication(false, false);
    }

    /**
     * Builds the editor (player false) or the player (true), hands it the desktop adapter set and
     * runs create() and its frames on the backend's thread, reported as a desktop; returns once
     * create() has run.
     */
    public static ClippedApplication launch(boolean player) {
        installGL();
        ClippedApplication app = new ClippedApplication(player, false);
        DesktopAdapterRegistry.install(app, null, !player);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 120;
        new HeadlessApplication(app, config) {
            @Override
            protected void mainLoop() {
                Gdx.graphics = new MockGraphics() {
                    @Override public int getWidth() { return screenWidth; }
                    @Override public int getHeight() { return screenHeight; }
                    @Override public int getBackBufferWidth() { return screenWidth; }
                    @Override public int getBackBufferHeight() { return screenHeight; }
                    @Override public GL20 getGL20() { return Gdx.gl20; }
                    @Override public float getDeltaTime() { return graphics.getDeltaTime(); }
                    @Override public int getFramesPerSecond() { return graphics.getFramesPerSecond(); }
                };
                try {
                    super.mainLoop();
                } catch (Throwable t) {
                    crash = t;
                    throw t;
                }
            }

            @Override
            public ApplicationType getType() {
                return ApplicationType.Desktop;
            }

            /** The input the code polls, as on the desktop backend where Gdx.input is the application's. */
            @Override
            public com.badlogic.gdx.Input getInput() {
                return Gdx.input;
            }
        };
        frames(1);
        return app;
    }

    /** Runs the task on the application's thread at the next frame and waits for it. */
    public static void onGdx(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Gdx.app.postRunnable(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            for (int waited = 0; !done.await(100, TimeUnit.MILLISECONDS); waited += 100) {
                if (crash != null) throw new AssertionError("the application's thread stopped", crash);
                if (waited > 60000) throw new AssertionError("the application's thread did not run the task");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure.get() instanceof RuntimeException) throw (RuntimeException) failure.get();
        if (failure.get() instanceof Error) throw (Error) failure.get();
        if (failure.get() != null) throw new AssertionError(failure.get());
    }

    /** Waits until the application has rendered the given number of frames. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            onGdx(() -> { });
        }
    }

    /** Renders frames until the condition, checked on the application's thread, holds; fails after about 3000 frames. */
    public static void until(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            AtomicReference<Boolean> holds = new AtomicReference<Boolean>(false);
            onGdx(() -> holds.set(condition.getAsBoolean()));
            if (holds.get()) return;
        }
        throw new AssertionError("never happened: " + what);
    }

    /** The draw calls (glDrawElements, glDrawArrays) the application has made on the GL so far. */
    public static final AtomicInteger drawCalls = new AtomicInteger();

    static void installGL() {
        AtomicInteger names = new AtomicInteger(1);
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if ((name.equals("glGetShaderiv") && (Integer) args[1] == GL20.GL_COMPILE_STATUS)
                    || (name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            } else if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            } else if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
            } else if (name.startsWith("glDraw")) {
                drawCalls.incrementAndGet();
            }
            if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? names.getAndIncrement() : 0;
            if (type == String.class) return "";
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return null;
        });
    }
}
