// Stands in for com.facebook.GraphRequest of the Facebook Android SDK (4.x API): one Graph API
// request. The Graph API cannot be reached from this machine, so every request completes with an
// empty response (no body), handed to the callback as the SDK does.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(null);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    @Override
    public String toString() {
        return "{Request: method: " + httpMethod + ", graphPath: " + graphPath + ", parameters: " + parameters + "}";
    }
}
