/*
 * Action that serializes itself to JSON with the application's Gson instance and posts the result
 * to the multiplayer server URL. act starts the request and completes at once, while the HTTP call
 * runs asynchronously. The response listener only logs the status code, the failure or the
 * cancellation; nothing is passed back to the actor.
 */
package axl.actors.actions;

import game.core.GameApplication;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import export.base.adapters.internal.IClippedMultiplayerAdapter;

public class ActionNetworkQuery extends ActorAction {

    @Override
    public String getGroupName() {
        return "Network";
    }

    @Override
    public boolean act(float delta) {
        sendRequest();
        return true;
    }

    @Override
    public void reset() {
        super.reset();
    }

    protected boolean allowComplete;

    private void sendRequest() {
        // Reset on every send before the request is built.
        allowComplete = false;

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        // Timeout in milliseconds, so the request gives up after five seconds.
        httpRequest.setTimeOut(5000);
        // A system property with the adapter's setting name overrides the default server URL; when
        // it is absent, the default is used.
        httpRequest.setUrl(System.getProperty(IClippedMultiplayerAdapter.SERVER_URL_SETTING, IClippedMultiplayerAdapter.SERVER_URL_DEFAULT));
        httpRequest.setHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:12.0) Gecko/20100101 Firefox/21.0");
        httpRequest.setHeader("Content-Type", "application/json");
        // Gson serializes the runtime class, so any fields added by a subclass are posted as well.
        String data = GameApplication.instance.gson.toJson(this);
        httpRequest.setContent(data);

        System.out.println("Posting with:" + httpRequest.getContent());

        Gdx.app.debug("NETWORK", "query http:" + httpRequest.getUrl());
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = httpResponse.getStatus().getStatusCode();
                // Only 200 is logged as success; any other code, such as 201 or 404, is logged
                // with the error tag.
                if (statusCode == 200) {
                    Gdx.app.debug("NETWORK", "response status code:" + statusCode);
                } else{
                    Gdx.app.debug("NETWORK", "[ERROR]response status code:" + statusCode);
                }
            }

            @Override
            public void failed(Throwable t) {
                // Network failures are only logged; the action has already completed and is not
                // retried.
                Gdx.app.debug("NETWORK", "FAILED:" + t);
            }

            @Override
            public void cancelled() {
                Gdx.app.debug("NETWORK", "Cancelled");
            }
        }
        );
    }

}
