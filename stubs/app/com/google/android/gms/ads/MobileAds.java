/*
 * Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: it serves no
 * ads. Every load reports a "no fill" failure on the main thread, as the SDK does when it has no
 * ad to give.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Completes at once: there are no mediation adapters to start.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs inside this call, on the caller's thread, whereas the SDK calls it
        // later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
