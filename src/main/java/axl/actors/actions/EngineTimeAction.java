/*
 * Finishes once the frame rate has stayed above 20 for more than 0.3 seconds in a row, or once
 * more than 6 seconds in total have run at 20 frames or fewer. Slow frames reset the fast-frame
 * timer, and restart clears both timers.
 */
package axl.actors.actions;

import com.badlogic.gdx.Gdx;

public final class EngineTimeAction extends ActorAction {
    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final void restart() {
        super.restart();
        slowTime = 0;
        frameTimer = 0;
    }

    transient float slowTime = 0, frameTimer = 0;

    @Override
    public final boolean act(float delta) {
        if (Gdx.graphics.getFramesPerSecond() > 20) {
            frameTimer += delta;
            if (frameTimer > 0.3f) {
                return true;
            }
        } else {
            slowTime += delta;
            frameTimer = 0;
        }
        return (slowTime > 6);
    }

    @Override
    public final String getGroupName() {
        return "Time & Engine";
    }
}
