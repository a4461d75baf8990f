/*
 * Receives the result of loading the current player's leaderboard score and stores it in the
 * owning GooglePlayGamesAdapter's cachedScores, under the leaderboard id given at construction.
 * One instance is made per submission, so each keeps its own leaderboard id.
 */
package clipped.android.ads;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

// caches the current player's score once it has been loaded
final class ScoreSubmitCallback implements ResultCallback {


	final GooglePlayGamesAdapter adapter;
	final String leaderboardId;
	ScoreSubmitCallback(GooglePlayGamesAdapter aDapter, String pLeaderboard) {
		adapter=aDapter;
		leaderboardId=pLeaderboard;
	}
	@Override
	public void onResult(Result result) {
		// The cast assumes this callback is set on a load-player-score request; any other result
		// type throws ClassCastException.
		Leaderboards.LoadPlayerScoreResult res = (Leaderboards.LoadPlayerScoreResult) result;  

		// status code 0: OK
		if (res != null && res.getStatus().getStatusCode() == 0 && res.getScore() != null) {
			// cache the player's score for this leaderboard
			LeaderboardScore playerScore = res.getScore();
			adapter.cachedScores.put(leaderboardId, playerScore);

			playerScore.getRank();
			playerScore.getDisplayRank();
			playerScore.getRawScore();
			playerScore.getDisplayScore();
			playerScore.getScoreHolder().getDisplayName();
			playerScore.getScoreHolder().getPlayerId();
		}
	}
}
