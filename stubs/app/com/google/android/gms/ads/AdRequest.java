/*
 * Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: it serves no
 * ads. Every load reports a "no fill" failure on the main thread, as the SDK does when it has no
 * ad to give.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
