/*
 * A gate action that keeps reporting unfinished until unblock() is called, for example from a
 * Spine animation listener added through addAnimationListener; restart() closes the gate again.
 */
package axl.actors.actions;

import app.spine.SpineAnimation;

import com.esotericsoftware.spine.AnimationState;

public final class ConditionAction extends ActorAction {

    /**
     * Starts true, so a fresh action waits.
     */
    transient boolean blocked = true;

    public static void addAnimationListener(SpineAnimation spineAnimation, AnimationState.AnimationStateListener animationEndListener) {
        spineAnimation.animationState.addListener(animationEndListener);
    }

    @Override
    public final String getGroupName() {
        return "Logic [ CONDITIONS ]";
    }

    @Override
    public final boolean act(float delta) {

        return !blocked;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final void restart() {
        super.restart();
        blocked = true;
    }

    public final void unblock(){
        blocked = false;
    }
}
