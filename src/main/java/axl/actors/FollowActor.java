/*
 * Actor that follows another actor found by UUID, easing toward its position each frame or
 * snapping to it. A switch event sets the target and the per-axis smoothing; dispose clears both.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public final class FollowActor extends ExplosionActor
{
    private transient EditorActor target;
    /**平滑x，y轴移动*/
    protected transient float smoothX = 0, smoothY = 0;

    public FollowActor(float x, float y, ExplosionSaveable save, DestructibleStage owner)
    {
        super(x, y, save, owner);
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        target = null;
        smoothX = 0;
        smoothY = 0;
    }

    /**
     * The target is looked up from the stage root, so this actor must already be on a stage. timex
     * and timey become divisors in act.
     */
    public final void setFollowTarget(final EventTargetSwitch event)
    {
        target = getStage().getRoot().findActorByUuid(event.tgUUID);
        smoothX = event.timex;
        smoothY = event.timey;
    }

    @Override
    public final void act(float delta)
    {
        super.act(delta);
        if (target != null)
        {
            final float tx = target.getX();
            final float ty = target.getY();
            // The gap divided by smooth gives speed per second: smoothX 0.5 and a gap of 10 give
            // 20 units per second, about 0.33 per frame at delta 1/60. A zero or negative value
            // snaps to the target.
            if (smoothX > 0)
            {
                final float x = getX();
                setX(((tx - x) / smoothX) * delta + x);
            }
            else
            {
                setX(tx);
            }
            if (smoothY > 0)
            {
                final float y = getY();
                setY(y + ((ty - y) / smoothY) * delta);
            }
            else
            {
                setY(ty);
            }
        }
    }
}
