package export.base.adapters.internal;

import axl.editor.io.DefinitionFacebookFeedParameter;

import com.badlogic.gdx.utils.Array;

import export.base.adapters.api.LoginCallback;
import export.base.adapters.api.ValueCallback;

import java.util.List;

public interface FacebookAdapter extends Adapter{




    public void logout();

    void setStatus(int fbkey, boolean facebook);

    public void postByApp(LoginCallback callback, DefinitionFacebookFeedParameter data);
    public void login(LoginCallback callback, List<String> permissions);
    public void fetchFeedResponse(FacebookCallback callback);
    public void sendRequest(String query, String message, ValueCallback callback);
    public void requestPermission(String permission);
    /**
     * Implementations may show UI before answering, as the no-op adapter does, so this is not a
     * plain getter.
     */
    public boolean isLoggedIn();
    public void showLoginDialog();

    /**
     * Result callbacks for feed requests; responses arrive as an Array of FacebookResponse.
     */
    public static interface FacebookCallback {

        public void onSuccess();
        public void onLoginResult(Array<FacebookResponse> responses);
        public void onFailure();
    }

}
