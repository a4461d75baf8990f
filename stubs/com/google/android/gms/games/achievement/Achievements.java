// Stands in for com.google.android.gms.games.achievement.Achievements of Google Play Games
// services (the legacy GoogleApiClient API): the achievement calls, reached as Games.Achievements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {

    void unlock(GoogleApiClient client, String achievementId);

    Intent getAchievementsIntent(GoogleApiClient client);
}
