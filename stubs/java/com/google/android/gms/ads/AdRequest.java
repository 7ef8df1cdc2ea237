// Stand-in for the Google Mobile Ads SDK (no registry here serves it): there are no ads, nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
