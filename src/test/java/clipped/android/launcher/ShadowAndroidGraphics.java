package clipped.android.launcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's graphics under Robolectric: it reports OpenGL ES 2.0, so libGDX builds the game view
 * (the JVM has no EGL to ask). No surface is ever made, so the game's GL thread waits and nothing
 * is drawn; everything else in libGDX's Android graphics runs as it is.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
