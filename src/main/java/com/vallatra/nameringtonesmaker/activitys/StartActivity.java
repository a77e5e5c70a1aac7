/*
 * Home screen of the app: six tiles open the name, funny and saved ringtone screens, the privacy
 * policy page, a share sheet and the store listing. On first creation it reads the launch intent's
 * extras and may hand off to the store, a browser or YouTube before anything else. An interstitial
 * is loaded once in onCreate and is shown after each move to an inner screen, but only if it has
 * finished loading. Opening the saved screen is gated by PermissionManager, and pressing back
 * opens an exit dialog instead of leaving.
 */
package com.vallatra.nameringtonesmaker.activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.PermissionManager;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.ads.gads.AdmobInterstitial;
import com.vallatra.nameringtonesmaker.ads.gads.AdmobNativeAdvance;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    AdmobInterstitial admobInterstitial;
    /**
     * Filled from launch intent extras by handlePushnotification; each stays null when its extra
     * is absent.
     */
    String package_name = null;
    String browser_link = null;
    String youtube_id = null;
    /**
     * Static flag for other code to read; this class only sets it, to true, in onStart.
     */
    public static boolean isRunning = false;
    MyApplication application;
    RelativeLayout btn_ring_myname,btn_ring_save,btn_ring_funny,rl_pp,rl_rate,rl_share;
    private PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Created before the click listeners so the save tile and onRequestPermissionsResult both
        // have a manager to use.
        permissionManager = new PermissionManager(this);
        application=(MyApplication)getApplication();
        // Must run before the listeners are set, as it fills the view fields used just below.
        findViewById();
        btn_ring_myname.setOnClickListener(this);
        btn_ring_funny.setOnClickListener(this);
        btn_ring_save.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_pp.setOnClickListener(this);

        // Runs before the interstitial starts loading, on the first creation only. It may leave
        // this screen at once by launching another app.
        if (savedInstanceState == null) {
            handlePushnotification();
        }

        // Runs on every creation, including re-creation after a configuration change.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {

         // All callbacks are empty; readiness is checked later through isAdLoaded in showAd.
         admobInterstitial = new AdmobInterstitial(this, this, new AdmobInterstitial.MyInterstitialAdListener() {
             @Override
             public void OnAdLoaded() {
             }

             @Override
             public void OnAdFailedToLoad() {

             }

             @Override
             public void OnAdFailedToShowContent() {

             }

             @Override
             public void OnAdDismissed() {

             }
         });
         admobInterstitial.loadAdmobInterstitial(getString(R.string.admob_interstitial));
    }

    /**
     * Only the first non-empty extra in the order package_name, browser_link, youtube_id is acted
     * on; an intent carrying both package_name and youtube_id opens only the store page.
     */
    private void handlePushnotification() {
        package_name = getIntent().getStringExtra("package_name");
        browser_link = getIntent().getStringExtra("browser_link");
        youtube_id = getIntent().getStringExtra("youtube_id");

        if (package_name != null && !package_name.equals("")) {
            try {
                try {
                    // Tries the store app's market link first and falls back to the web listing;
                    // the outer catch drops any other failure, including one from the fallback.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + package_name)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + package_name)));
                }
            } catch (Exception e) {
            }

        } else if (browser_link != null && !browser_link.equals("")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link is parsed as given, with no scheme check; if no app handles it the user
                // sees a toast.
                intent.setData(Uri.parse(browser_link));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (youtube_id != null && !youtube_id.equals("")) {
            // The YouTube app scheme is tried first, then the web watch page; if neither resolves,
            // nothing happens.
            Intent myAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube:" + youtube_id));

            Intent myWebLink = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + youtube_id));

            try {
                startActivity(myAppIntent);
            } catch (ActivityNotFoundException ex) {

                try {
                    startActivity(myWebLink);
                } catch (ActivityNotFoundException e) {}
            }
        }
    }

    /**
     * Takes no arguments, so it does not override Activity's findViewById(int); rl_rate is bound
     * to R.id.rl_rateus, the id onClick tests.
     */
    private void findViewById() {

        btn_ring_myname=findViewById(R.id.btn_ring_myname);
        btn_ring_save=findViewById(R.id.btn_ring_save);
        btn_ring_funny=findViewById(R.id.btn_ring_funny);
        rl_pp=findViewById(R.id.rl_pp);
        rl_rate=findViewById(R.id.rl_rateus);
        rl_share=findViewById(R.id.rl_share);

    }

    /**
     * Opens the saved screen with the same transition and ad as a tap on the save tile when
     * permissions are already held.
     */
    public void permissionGranted() {

        startActivity(new Intent(StartActivity.this, SaveActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        showAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to PermissionManager after the superclass has seen it.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; for each of the three inner screens it starts the activity, sets
        // the slide animation, then shows the interstitial if ready.
        if (v.getId() == R.id.btn_ring_myname) {

            startActivity(new Intent(StartActivity.this, NameRingtoneActivity.class));
            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            showAd();

        } else if (v.getId() == R.id.btn_ring_save) {

            // If any permission from SaveActivity.checkPermissions() is missing, it only requests
            // them and opens nothing now.
            if (!permissionManager.hasPermissions(SaveActivity.checkPermissions())) {
                permissionManager.requestPermissions(SaveActivity.checkPermissions());
            } else {
                startActivity(new Intent(StartActivity.this, SaveActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                showAd();
            }

        } else if (v.getId() == R.id.btn_ring_funny) {

            startActivity(new Intent(StartActivity.this, FunnyRingtoneActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            showAd();

        } else if (v.getId() == R.id.rl_pp) {

            try {
                // The URL comes from a string resource; any failure, such as no browser, is
                // ignored.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
                startActivity(in);
            } catch (Exception e) {}

        }else if (v.getId()== R.id.rl_share){

            shareApp();

        } else if (v.getId() == R.id.rl_rateus) {

            try {
                // Market link only, with no web fallback; without a store app the tap does
                // nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {}
        }


    }
    /**
     * Never waits for loading: an ad still in flight is simply skipped for this navigation.
     */
    private void showAd() {
        if (admobInterstitial != null && admobInterstitial.isAdLoaded()) {
            admobInterstitial.showAdmobInterstitial();
        }

    }
    public void shareApp() {
        String appPackageName = getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text embeds the web store link built from this app's package name.
        String shareMessage = "Create your name ringtone with background music: "
                +"https://play.google.com/store/apps/details?id="+appPackageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; only the dialog's Yes button finishes it.
        exiAppDailog();
    }

    /**
     * Builds a cancelable dialog with a native ad in its placeholder: No dismisses, Rate us opens
     * the store and leaves the dialog up, Yes dismisses and finishes. If building fails the error
     * is printed and no dialog appears, so back does nothing.
     */
    public void exiAppDailog() {

        try {
            final Dialog exitdailog = new Dialog(this);
            exitdailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitdailog.setCancelable(true);
            exitdailog.setContentView(R.layout.exit_dailog_1);
            FrameLayout frameLayout=exitdailog.findViewById(R.id.fl_adplaceholder);
            AdmobNativeAdvance admobNativeAdvance = new AdmobNativeAdvance(this,frameLayout);
            TextView txt_no = exitdailog.findViewById(R.id.txt_no);
            TextView txt_rateus = exitdailog.findViewById(R.id.txt_rateus);
            TextView txt_yes = exitdailog.findViewById(R.id.txt_yes);
            txt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitdailog.dismiss();
                }
            });
            txt_rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateUs();
                }
            });
            txt_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before finish so the dialog window is not left attached to a
                    // finishing activity.
                    exitdailog.dismiss();
                    finish();

                }
            });
            exitdailog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void rateUs() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {}
    }
    @Override
    protected void onStart() {
        super.onStart();
        StartActivity.isRunning = true;
    }
}
