/*
 * Provides sign-in, achievements and leaderboards on top of the GamesServices helper that
 * BaseGamesAdapter creates and drives through the activity lifecycle. Each show call opens the
 * Play Games screen when signed in. Otherwise it starts sign-in, unless a connection is already in
 * progress, in which case it does nothing. Score submission hands off to ScoreSubmitCallback,
 * which fills cachedScores.
 */
package clipped.android.ads;

import com.badlogic.gdx.utils.ObjectMap;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

import game.core.ClippedApplication;
import clipped.android.launcher.GameLauncher;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.GameServicesAdapter;
import export.base.ads.AdapterRegistry;

/**
 * Google Play Games adapter: sign in, achievements and leaderboards; after a score is submitted,
 * the current player's score is loaded and cached.
 */
public final class GooglePlayGamesAdapter extends BaseGamesAdapter implements GameServicesAdapter {

	/**
	 * Keyed by leaderboard id, so a later load for the same id replaces the earlier entry. It is
	 * written from Play Games result callbacks.
	 */
	public ObjectMap<String, LeaderboardScore> cachedScores = new ObjectMap<String, LeaderboardScore>();

	public GooglePlayGamesAdapter(GameLauncher pLauncher){
		super(pLauncher);
	}

	@Override
	public void dispose() {	}

	@Override
	public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker marker,final ClippedApplication game,boolean inEditor) {
		super.onAfterInitialize(adapterRegistry, marker, game, inEditor);
	}

	@Override
	public void login(){
		try {
			launcher.runOnUiThread(new Runnable() {
				public void run() {
					getServices().beginUserInitiatedSignIn();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void logout() {
		getServices().signOut();
	}

	@Override
	public void unlockAchievement(String idAchievement) {
		if (getServices().isSignedIn())
			Games.Achievements.unlock(getServices().getApiClient(), idAchievement);
	}

	@Override
	public void showAchievements() {
		if (getServices().isSignedIn())
			launcher.startActivityForResult(Games.Achievements.getAchievementsIntent(getServices().getApiClient()), 101);
		else if (!getServices().isConnecting()) {
			login();
		}
	}

	@Override
	public void showLeaderboards() {
		if (getServices().isSignedIn())
			launcher.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 100);
		else if (!getServices().isConnecting()) {
			login();
		}
	}

	@Override
	public void showLeaderboard(String leaderboardId) {
		if (getServices().isSignedIn())
			launcher.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getServices().getApiClient(), leaderboardId), 100);
		else if (!getServices().isConnecting()) {
			login();
		}
	}

	@Override
	public void submitScore(final String leaderboardId, long score) {

		if (getServices().getApiClient().isConnected()) {
			final ScoreSubmitCallback callback = new ScoreSubmitCallback(this,leaderboardId);
			Games.Leaderboards.submitScoreImmediate(getServices().getApiClient(), leaderboardId, score).setResultCallback(new ResultCallback() {

				@Override
				public void onResult(Result result) {
					int statusCode = ((Leaderboards.SubmitScoreResult) result).getStatus().getStatusCode();
					// status code 0: OK
					if (statusCode == 0) {
						// load the current player's all-time public score (span 2, collection 0)
						if (getServices().isSignedIn())
							Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getServices().getApiClient(), leaderboardId, 2,0).setResultCallback(callback);
					}
				}
			});
		}
	}

}
