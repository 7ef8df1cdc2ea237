// Stand-in for the Google Mobile Ads SDK (no registry here serves it): there are no ads, nothing is shown.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
