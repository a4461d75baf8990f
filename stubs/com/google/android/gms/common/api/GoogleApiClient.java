// Stands in for com.google.android.gms.common.api.GoogleApiClient of Google Play services (the
// legacy API): the connection to Google Play services. This machine has no Google Play services,
// so every connection attempt fails with SERVICE_MISSING and the client never connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * The built client never calls its ConnectionCallbacks; each connect ends only in the failure
 * listener.
 */
public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks connectionCallbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.connectionCallbacks = connectionCallbacks;
            this.failedListener = failedListener;
        }

        /**
         * This stub ignores the API here and the scope in addScope, while the library's Builder
         * records both for the client to connect.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean connecting;

                @Override
                public void connect() {
                    connecting = true;
                    // Answered later on the main thread, as Google Play services does.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            connecting = false;
                            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                        }
                    });
                }

                @Override
                public void disconnect() {
                    connecting = false;
                }

                @Override
                public boolean isConnected() {
                    return false;
                }

                @Override
                public boolean isConnecting() {
                    return connecting;
                }
            };
        }
    }
}
