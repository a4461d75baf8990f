package export.base.adapters.internal;

import game.core.ClippedApplication;

import com.badlogic.gdx.Net;
import com.google.gson.m;

public class HttpResponseHandler implements Net.HttpResponseListener {

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String response = httpResponse.getResultAsString();
        // A null body skips parsing and result entirely.
        if (response != null) {
            m json = ClippedApplication.instance.gson.a(response, m.class);

            result(json,response);
        }

    }

    /**
     * Empty hook; subclasses override it to get both the parsed and the raw response.
     */
    public void result(m result, String response){}


    /**
     * Failures and cancellations are dropped unless a subclass overrides these.
     */
    @Override
    public void failed(Throwable t) {
    }

    @Override
    public void cancelled() {
    }

    public void sent(ApiHttpRequest request) {
    }

}
