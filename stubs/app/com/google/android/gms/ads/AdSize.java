/*
 * Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: it serves no
 * ads. Every load reports a "no fill" failure on the main thread, as the SDK does when it has no
 * ad to give.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The stand-in gives the banner's standard height of 50dp at every width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
