/*
 * The constructor starts the load with the native ad unit from the string resources and builds the
 * ad view in code, with one headline TextView.
 */
package com.vallatra.nameringtonesmaker.ads.gads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vallatra.nameringtonesmaker.R;

/**
 * Loads a native ad and shows its headline in frameLayout. Without an ad the frame stays empty.
 */
public class AdmobNativeAdvance {
    public AdmobNativeAdvance(Activity activity, FrameLayout frameLayout) {
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native))
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    // Registering the headline view before setNativeAd lets the SDK tie the ad to
                    // that view.
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    // Clearing first leaves only the newest ad view in the frame.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
