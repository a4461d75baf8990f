package clipped.android.launcher;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {

    @Test
    public void starts() {
        GameLauncher launcher = Robolectric.buildActivity(GameLauncher.class).setup().get();
        assertNotNull(launcher.host);
    }
}
