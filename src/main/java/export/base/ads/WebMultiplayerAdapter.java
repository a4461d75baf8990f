package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.records.IndexedLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.google.gson.JsonObject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.ApiHttpRequest;
import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * {@code WebMultiplayerAdapter} — sends the requests of the web multiplayer games (TRIVIA) to the
 * game's web server with Gdx.net. Each request is a POST of one JSON object: the payload's fields,
 * plus {@code action} (the message name) and {@code user} (the index the server gave at login).
 * The first request logs the player in under the account's name ({@code login}, answered with
 * {index, label}, which getLabel returns from then on) and is sent once the login is answered.
 * The server's address is the system property {@link #SERVER_URL_SETTING}. Answers reach the
 * handler on the render thread, because the handlers build windows and load scenarios.
 */
public final class WebMultiplayerAdapter implements IClippedMultiplayerAdapter {

    private AdapterRegistry registry;
    /**
     * The logged-in player; null until the server answers the login.
     */
    private IndexedLabel label;

    @Override
    public IndexedLabel getLabel() {
        return label;
    }

    @Override
    public void send(multiplayerInternalMessages action, Object payload, HttpResponseHandler handler) {
        if (label == null && action != multiplayerInternalMessages.login) {
            login(action, payload, handler);
            return;
        }
        JsonObject body = payload == null ? new JsonObject() : ClippedApplication.instance.gson.toJsonTree(payload).getAsJsonObject();
        body.addProperty("action", action.name());
        if (label != null) {
            body.addProperty("user", label.getIndex());
        }

        ApiHttpRequest request = new ApiHttpRequest();
        request.setMethod(Net.HttpMethods.POST);
        request.setTimeOut(5000);
        request.setUrl(System.getProperty(SERVER_URL_SETTING, SERVER_URL_DEFAULT));
        request.setHeader("Content-Type", "application/json");
        request.setContent(body.toString());
        Gdx.net.sendHttpRequest(request, new RenderThreadListener(handler));
        handler.sent(request);
    }

    /**
     * Logs in under the account's name, then sends the request that waited for the login. A failed
     * login, or an answer without an index, fails that request.
     */
    private void login(final multiplayerInternalMessages action, final Object payload, final HttpResponseHandler handler) {
        JsonObject account = new JsonObject();
        account.addProperty("name", registry.getAccount().getName());
        send(multiplayerInternalMessages.login, account, new HttpResponseHandler() {
            @Override
            public void result(JsonObject result, String response) {
                if (!result.has("index")) {
                    handler.failed(new IllegalStateException("login refused: " + response));
                    return;
                }
                label = ClippedApplication.instance.gson.fromJson(result, IndexedLabel.class);
                send(action, payload, handler);
            }

            @Override
            public void failed(Throwable t) {
                handler.failed(t);
            }

            @Override
            public void cancelled() {
                handler.cancelled();
            }
        });
    }

    @Override
    public void initialize(Object config) {

    }

    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {
        registry = adapterRegistry;
    }

    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }

    /**
     * Reads the answer on the network thread, while the connection is open, and hands it to the
     * handler on the render thread.
     */
    private static final class RenderThreadListener implements Net.HttpResponseListener {

        private final HttpResponseHandler handler;

        RenderThreadListener(HttpResponseHandler handler) {
            this.handler = handler;
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            final ReadResponse response = new ReadResponse(httpResponse);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    handler.handleHttpResponse(response);
                }
            });
        }

        @Override
        public void failed(final Throwable t) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    handler.failed(t);
                }
            });
        }

        @Override
        public void cancelled() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    handler.cancelled();
                }
            });
        }
    }

    /**
     * An answer read to its end: status, headers and body.
     */
    private static final class ReadResponse implements Net.HttpResponse {

        private final HttpStatus status;
        private final Map<String, List<String>> headers;
        private final byte[] result;

        ReadResponse(Net.HttpResponse httpResponse) {
            status = httpResponse.getStatus();
            headers = httpResponse.getHeaders();
            result = httpResponse.getResult();
        }

        @Override
        public byte[] getResult() {
            return result;
        }

        @Override
        public String getResultAsString() {
            return new String(result, StandardCharsets.UTF_8);
        }

        @Override
        public InputStream getResultAsStream() {
            return new ByteArrayInputStream(result);
        }

        @Override
        public HttpStatus getStatus() {
            return status;
        }

        @Override
        public String getHeader(String name) {
            List<String> values = headers.get(name);
            return values == null ? null : values.get(0);
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return headers;
        }
    }
}
