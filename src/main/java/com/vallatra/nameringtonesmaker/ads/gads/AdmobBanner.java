/*
 * All the work happens in the constructor: it sizes, sets up and loads adView in one go, and the
 * two listener methods get the outcome.
 */
package com.vallatra.nameringtonesmaker.ads.gads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads an adaptive banner of the screen's width into adView and tells the listener how it went.
 */
public class AdmobBanner {
    public interface MyBannerListener {
        void OnBannerLoaded();

        void OnBannerFailedToLoad(String error);
    }

    public AdmobBanner(Activity activity, AdView adView, MyBannerListener listener, String adUnitId) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Pixels over density gives dp, cut down to a whole number: 1080 px at density 2.75 gives
        // 392 dp.
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        // The anchored adaptive size takes the width in dp and fits the current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.OnBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Only the error's message is passed on.
                listener.OnBannerFailedToLoad(error.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
