package export.base.adapters.api;

/**
 * API interface for creating listener callbacks for rewarded ad flows
 */
public interface RewardListener {
    void onRewarded(String reward, int amount);

    /**
     * Called when the rewarded flow ends, separately from onRewarded.
     */
    void onRewardedFinishFlow(String reward, boolean isSkippable);
}
