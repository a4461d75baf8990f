// Stands in for com.google.android.gms.games.Games of Google Play Games services (the legacy
// GoogleApiClient API), which no registry on this machine serves: the entry to the games calls.
// With no Google Play services here nobody is ever signed in, so every call answers
// "sign in required" and unlocks nothing.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Each call ignores its client and arguments, except getLeaderboardIntent, which puts the
 * leaderboard ID into its intent; result callbacks run at once, inside setResultCallback.
 */
public final class Games {

    /**
     * CommonStatusCodes.SIGN_IN_REQUIRED
     */
    private static final Status SIGN_IN_REQUIRED = new Status(4);

    public static final Api API = new Api();

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new Achievements() {
        // Unlocking does nothing in this stub, while the library's call sends the unlock on to
        // Google Play Games.
        @Override
        public void unlock(GoogleApiClient client, String achievementId) {
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    };

    public static final Leaderboards Leaderboards = new Leaderboards() {
        @Override
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        @Override
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        @Override
        public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            return new PendingResult<SubmitScoreResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super SubmitScoreResult> callback) {
                    callback.onResult(new SubmitScoreResult() {
                        @Override
                        public Status getStatus() {
                            return SIGN_IN_REQUIRED;
                        }
                    });
                }
            };
        }

        @Override
        public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
            return new PendingResult<LoadPlayerScoreResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super LoadPlayerScoreResult> callback) {
                    callback.onResult(new LoadPlayerScoreResult() {
                        @Override
                        public Status getStatus() {
                            return SIGN_IN_REQUIRED;
                        }

                        @Override
                        public LeaderboardScore getScore() {
                            return null;
                        }
                    });
                }
            };
        }
    };

    private Games() {
    }
}
