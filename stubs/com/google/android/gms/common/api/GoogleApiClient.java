// Stand-in for Play Services' GoogleApiClient: sign-in is not rebuilt, so connect() always succeeds;
// it reports onConnected on the main looper, as the real client delivers it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;
        private final ArrayList<Api> apis = new ArrayList<Api>();
        private final ArrayList<Scope> scopes = new ArrayList<Scope>();
        private int gravityForPopups;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder setGravityForPopups(int gravity) {
            gravityForPopups = gravity;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    final Context context;
    final ConnectionCallbacks callbacks;
    /**
     * This stub never calls failedListener, while the Play Services client calls it when a
     * connection fails; tests report failures by calling onConnectionFailed themselves.
     */
    final OnConnectionFailedListener failedListener;
    final ArrayList<Api> apis;
    final ArrayList<Scope> scopes;
    /**
     * Stored only; the Play Services client uses this gravity to place its popups.
     */
    final int gravityForPopups;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            synchronized (GoogleApiClient.this) {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
            }
            callbacks.onConnected(null);
        }
    };

    GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
        apis = builder.apis;
        scopes = builder.scopes;
        gravityForPopups = builder.gravityForPopups;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void connect() {
        if (!connected && !connecting) {
            connecting = true;
            handler.post(connectTask);
        }
    }

    public synchronized void disconnect() {
        handler.removeCallbacks(connectTask);
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }
}
