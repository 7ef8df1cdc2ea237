// Replacement for the Merlin connectivity library of novoda (no registry here serves it), on ConnectivityManager.
package com.novoda.merlin;

public class NetworkStatus {
    private final boolean available;

    NetworkStatus(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
