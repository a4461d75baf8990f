// Stands in for com.google.android.gms.games.leaderboard.LeaderboardScore of Google Play Games
// services (the legacy GoogleApiClient API): one player's score on a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
    long getRank();

    String getDisplayRank();

    long getRawScore();

    String getDisplayScore();

    Player getScoreHolder();
}
