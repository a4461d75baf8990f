package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.editor.io.DefinitionProject;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.LoginCallback;
import export.base.adapters.api.ValueCallback;
import export.base.adapters.internal.FacebookAdapter;
import export.base.adapters.internal.ScoreEntry;

import java.util.List;

/**
 * EMPTY ADAPTER
 */
public final class NullFacebookAdapter implements FacebookAdapter {

    /**
     * Callbacks told onLoggedIn when the emulated login dialog is confirmed; login does not add
     * its callback here.
     */
    Array<LoginCallback> listeners = new Array<LoginCallback>();
    Array<Object> pendingCalls = new Array<>();
    /**
     * Emulated login state: set true only by confirming the dialog, and set false by declining it
     * or by logout.
     */
    boolean loggedIn = false;
    /**
     * True while the login dialog is open, so repeated isLoggedIn calls don't stack dialogs.
     */
    private boolean dialogShown;

    /**
     * System property with the address of the Facebook feed stand-in on this machine.
     */
    public static final String FEED_URL_SETTING = "clipped.facebook.feedUrl";

    public NullFacebookAdapter() {
        dialogShown = false;
    }

    /**
     * The lifecycle hooks below keep no state; the config and the project are ignored.
     */
    @Override
    public void initialize(Object config) {


    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {
    }


    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }


    @Override
    public void share(LoginCallback callback, DefinitionFacebookFeedParameter data) {
        // Only logs, and the callback gets neither onLoggedIn nor onError, so a caller waiting on
        // it hears nothing from this call.
        ClippedApplication.instance.getExportAdapter().getLogger().log("Facebook.share not implemented on this platform");
    }


    /**
     * Does nothing and never calls the ValueCallback; openUrl below likewise ignores its URL.
     */
    @Override
    public void sendInvite(String appLinkUrl, String previewImageUrl, ValueCallback callback) {

    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public void askForScores(final FacebookCallback callback) {
        // Requests the mock JSON file from the stand-in named by the FEED_URL_SETTING system
        // property; when the request fails, the callback gets onFailure.
        Net.HttpRequest getRequest = new Net.HttpRequest("GET");
        getRequest.setUrl(System.getProperty(FEED_URL_SETTING, "http://localhost:8089/fbresponse.json"));
        getRequest.setHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:12.0) Gecko/20100101 Firefox/21.0");
        getRequest.setHeader("Content-Type", "application/json");

        // The listener runs later, so askForScores returns before any callback fires.
        Gdx.net.sendHttpRequest(getRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                // The mock answers in the Graph scores format: {data:[{score, user:{...}}]}.
                Array<ScoreEntry> result = new Array<ScoreEntry>();
                try {
                    // A body that isn't valid JSON makes the reader throw, and the catch turns
                    // that into onFailure; a body without a data key leaves data null and delivers
                    // an empty score list.
                    JsonValue data = new JsonReader().parse(httpResponse.getResultAsString()).get("data");
                    // Walks the data array's children through the child and next links.
                    for (JsonValue item = data == null ? null : data.child; item != null; item = item.next) {
                        JsonValue user = item.get("user");
                        // Score defaults to -1 and the other user fields to empty strings, but
                        // name and picture.data are required: a missing name makes getString
                        // throw, and a missing picture makes get return null so the chained call
                        // throws; both end in onFailure. Example:
                        // {data:[{score:10,user:{name:"A",picture:{data:{url:"u"}}}}]} gives one
                        // entry built from 10, "A", "", "", "", "u", "".
                        result.add(new ScoreEntry(item.getInt("score", -1), user.getString("name"), user.getString("first_name", ""),
                                user.getString("last_name", ""), user.getString("gender", ""),
                                user.get("picture").get("data").getString("url", ""), user.getString("id", "")));
                    }
                } catch (RuntimeException e) {
                    // One malformed item fails the whole request, and no partial list is
                    // delivered.
                    callback.onFailure();
                    return;
                }
                callback.onScores(result);
            }

            @Override
            public void failed(Throwable t) {
                callback.onFailure();
            }

            @Override
            public void cancelled() {

                callback.onCancelled();

            }
        });
    }

    /**
     * The score is dropped, as is any publish permission request below.
     */
    @Override
    public void submitScore(int score, boolean autoSignIn) {
    }


    @Override
    public void logout() {
        // Clears only the flag; listeners don't get onLoggedOut, and a later isLoggedIn opens the
        // dialog again.
        loggedIn = false;
    }

    @Override
    public boolean isLoggedIn() {

        // The application's disabled flag is checked first, so no dialog opens when it is set.
        if (ClippedApplication.instance.facebookDisabled) return false;
        if (!loggedIn) {
            // Only one modal dialog is open at a time; a new one opens after it is answered.
            if (!dialogShown) {
                Dialog d = new Dialog("Emulate login to Facebook ?", StageEditor.instance.skin, "dialog") {
                    @Override
                    protected void result(Object object) {
                        super.result(object);
                        dialogShown = false;
                        // Result values come from the key bindings below: Enter gives true and
                        // Escape gives false.
                        if (object instanceof Boolean) {

                            if ((Boolean) object == true) {
                                System.out.println("Manually logging in");
                                loggedIn = true;
                                System.out.println("notify listeners login size:" + listeners.size);
                                // Listeners hear only about a login; declining the dialog notifies
                                // nobody.
                                for (LoginCallback callback : listeners) {
                                    callback.onLoggedIn();
                                }
                            } else {
                                loggedIn = false;
                            }
                        }
                    }
                };

                d.setModal(true);
                // No buttons are added, so these keys are the only way to answer the dialog.
                d.key(com.badlogic.gdx.Input.Keys.ESCAPE, false);
                d.key(com.badlogic.gdx.Input.Keys.ENTER, true);
                // Needs StageEditor.instance to be set before this runs, as it also supplied the
                // skin above.
                d.show(StageEditor.instance);

                dialogShown = true;
            }
            // Returns before the user answers. Call 1 opens the dialog and returns false; Enter
            // then sets loggedIn and notifies the listeners; call 2 returns true without a dialog.
            return loggedIn;

        } else {
            return loggedIn;
        }
    }

    @Override
    public void requestPublishPermissions() {

    }


    @Override
    public void login(LoginCallback callback, List<String> permissions) {
        // Only prints; the callback and permissions are ignored, so this never sets loggedIn or
        // notifies anyone.
        System.out.println(this +".login");

    }

}
