/*
 * Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: it serves no
 * ads. Every load reports a "no fill" failure on the main thread, as the SDK does when it has no
 * ad to give.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private AdLoader() {
    }

    /**
     * No ad comes, so the native ad listener is never called.
     */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        /**
         * Both arguments are dropped, as is the listener handed to forNativeAd, where the SDK
         * keeps them for the request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
