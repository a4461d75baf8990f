package clipped.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.utils.Array;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the Android host under Robolectric as Android starts it: GameLauncher created, started and
 * resumed from the manifest's launcher activity. The device has no GL surface, so the game's render
 * thread never draws: {@link #frame} runs what the game posted to it, as its next frame would.
 */
public final class AndroidStart {

    public static ActivityController<GameLauncher> launch() {
        return Robolectric.buildActivity(GameLauncher.class).setup();
    }

    /**
     * Runs the runnables posted with Gdx.app.postRunnable the way AndroidGraphics.onDrawFrame runs
     * them, then what they handed to the UI thread.
     */
    public static void frame(GameLauncher launcher) {
        Array<Runnable> executed = launcher.getExecutedRunnables();
        synchronized (launcher.getRunnables()) {
            executed.clear();
            executed.addAll(launcher.getRunnables());
            launcher.getRunnables().clear();
        }
        for (int i = 0; i < executed.size; i++) {
            executed.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
