package export.base.adapters.internal;

public interface GameServicesAdapter extends Adapter {

    void login();

    void unlockAchievement(String achievementId);
    /**
     * The score is a long, submitted to the leaderboard with the given id.
     */
    void submitScore(String leaderboardId, long score);


    void logout();

    void showLeaderboard(String leaderboardId);

    void showAchievements();

    void showLeaderboards();
}
