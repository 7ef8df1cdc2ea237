// Replacement for the Merlin connectivity library of novoda (no registry here serves it), on ConnectivityManager.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class Merlin {
    private final ConnectivityManager connectivityManager;
    private final Set<Connectable> connectables = new LinkedHashSet<>();
    private final Set<Disconnectable> disconnectables = new LinkedHashSet<>();
    private final Set<Bindable> bindables = new LinkedHashSet<>();
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            for (Connectable connectable : connectables) connectable.onConnect();
        }

        @Override
        public void onLost(Network network) {
            for (Disconnectable disconnectable : disconnectables) disconnectable.onDisconnect();
        }
    };
    Merlin(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        disconnectables.add(disconnectable);
    }

    public void registerBindable(Bindable bindable) {
        bindables.add(bindable);
    }

    /** Starts watching; the current status reaches the Bindables once the main thread is free, as a service binding would. */
    public void bind() {
        connectivityManager.registerDefaultNetworkCallback(callback, new Handler(Looper.getMainLooper()));
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            NetworkStatus status = new NetworkStatus(info != null && info.isConnected());
            for (Bindable bindable : bindables) bindable.onBind(status);
        });
    }

    public void unbind() {
        connectivityManager.unregisterNetworkCallback(callback);
    }

    /**
     * The with...Callbacks methods change nothing in this stub, and any kind of callback can be
     * registered. Merlin itself throws when a kind is registered that its Builder did not enable.
     */
    public static class Builder {
        public Builder withConnectableCallbacks() {
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            return this;
        }

        public Builder withBindableCallbacks() {
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context);
        }
    }
}
