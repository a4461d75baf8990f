/*
 * Facebook operations: login and logout reporting through LoginCallback, feed sharing, score
 * submission and fetching, invites, URL opening and publish permissions, on top of the Adapter
 * lifecycle. askForScores answers through the nested FacebookCallback with a cancel, a score array
 * or a failure.
 */
package export.base.adapters.internal;

import axl.editor.io.DefinitionFacebookFeedParameter;

import com.badlogic.gdx.utils.Array;

import export.base.adapters.api.LoginCallback;
import export.base.adapters.api.ValueCallback;

import java.util.List;

public interface FacebookAdapter extends Adapter{




    public void logout();

    void submitScore(int score, boolean autoSignIn);

    public void share(LoginCallback callback, DefinitionFacebookFeedParameter data);
    public void login(LoginCallback callback, List<String> permissions);
    public void askForScores(FacebookCallback callback);
    public void sendInvite(String appLinkUrl, String previewImageUrl, ValueCallback callback);
    public void openUrl(String url);
    /**
     * In NullFacebookAdapter this can open a dialog, so it is not a pure query.
     */
    public boolean isLoggedIn();
    public void requestPublishPermissions();

    /**
     * Result of askForScores; the scores arrive as an Array of ScoreEntry.
     */
    public static interface FacebookCallback {

        public void onCancelled();
        public void onScores(Array<ScoreEntry> scores);
        public void onFailure();
    }

}
