// Stands in for com.google.android.gms.games.Player of Google Play Games services (the legacy
// GoogleApiClient API), which no registry on this machine serves: a signed-in player.
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();

    String getPlayerId();
}
