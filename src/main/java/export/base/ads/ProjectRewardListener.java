package export.base.ads;

import game.core.ProjectManager;

import export.base.adapters.api.RewardListener;

/**
 * Hands rewarded-ad results to the logic of the project loaded at that moment (every game logic
 * is a RewardListener), so the listener can be registered before any project is loaded and
 * follows project changes.
 */
public final class ProjectRewardListener implements RewardListener {

    @Override
    public void onRewarded(String reward, int amount) {
        if (ProjectManager.project != null) {
            ((RewardListener) ProjectManager.project.getLogic()).onRewarded(reward, amount);
        }
    }

    @Override
    public void onRewardedFinishFlow(String reward, boolean isSkippable) {
        if (ProjectManager.project != null) {
            ((RewardListener) ProjectManager.project.getLogic()).onRewardedFinishFlow(reward, isSkippable);
        }
    }
}
