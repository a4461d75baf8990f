// Stands in for com.google.android.gms.games.leaderboard.Leaderboards of Google Play Games
// services (the legacy GoogleApiClient API): the leaderboard calls, reached as Games.Leaderboards.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {

    Intent getAllLeaderboardsIntent(GoogleApiClient client);

    Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);

    PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score);

    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection);

    interface SubmitScoreResult extends Result {
    }

    interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }
}
