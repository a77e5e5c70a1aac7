/*
 * loadAdmobInterstitial keeps the ad in a field once it loads, and showAdmobInterstitial shows it;
 * dismissal or a failed show clears the field, so isAdLoaded turns false and another load is
 * needed. Callers should wait for OnAdLoaded, as a show before then does nothing.
 */
package com.vallatra.nameringtonesmaker.ads.gads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial ad: loaded on request, shown over activity once, then gone.
 */
public class AdmobInterstitial {
    public interface MyInterstitialAdListener {
        void OnAdLoaded();

        void OnAdFailedToLoad();

        void OnAdFailedToShowContent();

        void OnAdDismissed();
    }

    /**
     * context is used for loading; activity is what the ad is shown over.
     */
    private final Context context;
    private final Activity activity;
    private final MyInterstitialAdListener listener;
    /**
     * Null until a load succeeds, and null again after a dismissal, a failed show or a failed
     * load.
     */
    private InterstitialAd interstitialAd;

    public AdmobInterstitial(Context context, Activity activity, MyInterstitialAdListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAdmobInterstitial(String adUnitId) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The callback is attached before OnAdLoaded fires, so a show started from that
                // listener is already covered.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        listener.OnAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        interstitialAd = null;
                        listener.OnAdFailedToShowContent();
                    }
                });
                listener.OnAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load also drops any ad held from an earlier load.
                interstitialAd = null;
                listener.OnAdFailedToLoad();
            }
        });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public void showAdmobInterstitial() {
        // Without a held ad nothing happens and no listener is called.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
