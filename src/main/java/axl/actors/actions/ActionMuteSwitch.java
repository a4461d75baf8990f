/*
 * Timed action that flips the global audio mute flag once when it begins and logs the new state
 * while a project is loaded.
 */
package axl.actors.actions;

import game.core.ProjectManager;
import axl.effects.AudioManager;

public class ActionMuteSwitch extends TimedAction {

    @Override
    protected void update(float delta) {
    }

    @Override
    public String getGroupName() {
        return "Audio";
    }

    @Override
    protected void begin() {
        super.begin();
        // The log reads the flag before the toggle, so printing its negation shows the value mute
        // is about to take: false becomes "true".
        if (ProjectManager.isProjectReady()) {
            System.out.println("switched mute to:" + !AudioManager.muted);
        }

        // Runs whether or not a project is ready; only the log line depends on that check.
        AudioManager.toggleMute();

    }

    @Override
    public void finish() {
        super.finish();
    }
}
