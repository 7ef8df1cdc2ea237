// Replacement for the Merlin connectivity library of novoda (no registry here serves it), on ConnectivityManager.
package com.novoda.merlin;

public interface Bindable {
    void onBind(NetworkStatus networkStatus);
}
