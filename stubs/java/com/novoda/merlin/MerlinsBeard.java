// Replacement for the Merlin connectivity library of novoda (no registry here serves it), on ConnectivityManager.
package com.novoda.merlin;

import android.content.Context;

public class MerlinsBeard {
    public static class Builder {
        public MerlinsBeard build(Context context) {
            return new MerlinsBeard();
        }
    }
}
