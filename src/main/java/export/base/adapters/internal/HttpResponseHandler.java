/*
 * Base libGDX response listener that parses the body as JSON with the application's shared Gson
 * and passes both the parsed and raw forms to result, which subclasses override; the failure,
 * cancel and sent hooks do nothing by default.
 */
package export.base.adapters.internal;

import game.core.ClippedApplication;

import com.badlogic.gdx.Net;
import com.google.gson.JsonObject;

public class HttpResponseHandler implements Net.HttpResponseListener {

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String response = httpResponse.getResultAsString();
        // With a null body result is never called; a body Gson can't parse throws from here.
        if (response != null) {
            JsonObject json = ClippedApplication.instance.gson.fromJson(response, JsonObject.class);

            result(json,response);
        }

    }

    public void result(JsonObject result, String response){}


    @Override
    public void failed(Throwable t) {
    }

    @Override
    public void cancelled() {
    }

    public void sent(ApiHttpRequest request) {
    }

}
