/*
 * Checks the launch screen. It confirms that the launcher intent opens it inside MyApplication and
 * that its buttons start the ringtone, saved-list, policy, share and rate targets. It also checks
 * that launch extras start a store, browser or video target, and that back shows an exit dialog.
 * Each launch runs the activity through setup and then drains the main looper, so work posted
 * during start-up has run before anything is asserted. click does the same after each tap and
 * returns the next intent the activity started.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private StartActivity launch(Intent intent) {
        // setup creates, starts and resumes the activity with the given intent, so its extras are
        // read as on a real launch.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Draining the main looper runs anything posted during launch, so its effects are visible
        // to the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private StartActivity launch() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Guards that the launcher entry is this activity; every test below depends on it.
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    private Intent click(StartActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensHomeWithItsButtonsInMyApplication() {
        StartActivity activity = launch();
        // The running application must be the object MyApplication.getInstance returns, so code
        // reaching the app through it sees the test's application.
        assertSame(application, MyApplication.getInstance());
        for (int id : new int[]{R.id.btn_ring_myname, R.id.btn_ring_funny, R.id.btn_ring_save, R.id.rl_pp, R.id.rl_share, R.id.rl_rateus}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void ringtoneButtonsOpenTheirScreensWithoutAnAd() {
        StartActivity activity = launch();
        // No ad is loaded under test, so these clicks go straight to their screens.
        assertFalse(activity.admobInterstitial.isAdLoaded());
        assertEquals(NameRingtoneActivity.class.getName(), click(activity, R.id.btn_ring_myname).getComponent().getClassName());
        assertEquals(FunnyRingtoneActivity.class.getName(), click(activity, R.id.btn_ring_funny).getComponent().getClassName());
    }

    @Test
    public void savedOpensAtOnceWithStorageAccess() {
        // Granting the permissions SaveActivity itself lists, before launch, lets the saved button
        // open the list without a request.
        shadowOf(application).grantPermissions(SaveActivity.checkPermissions());
        StartActivity activity = launch();
        assertEquals(SaveActivity.class.getName(), click(activity, R.id.btn_ring_save).getComponent().getClassName());
    }

    @Test
    public void savedAsksStorageAccessFirstAndOpensOnGrantOnly() {
        StartActivity activity = launch();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(activity, R.id.btn_ring_save).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // At least one permission must be asked for, or the denial and grant answers below would
        // be empty arrays.
        assertTrue(request.requestedPermissions.length > 0);

        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // A denial starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new int array is all zeros, which equals PERMISSION_GRANTED, so this answer grants
        // every permission and the saved list opens.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyShareAndRateOpenTheirLinks() {
        StartActivity activity = launch();
        assertEquals(activity.getString(R.string.privacy_policy), click(activity, R.id.rl_pp).getDataString());
        Intent share = click(activity, R.id.rl_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's store details path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.vallatra.nameringtonesmaker"));
        assertEquals("market://details?id=com.vallatra.nameringtonesmaker", click(activity, R.id.rl_rateus).getDataString());
    }

    @Test
    public void firstNonEmptyLaunchExtraActs() {
        // With both extras set, the package name wins and the store page for it opens.
        Intent store = new Intent().putExtra("package_name", "org.example.app").putExtra("browser_link", "https://example.org");
        assertEquals("market://details?id=org.example.app", shadowOf(launch(store)).getNextStartedActivity().getDataString());

        // An empty package name counts as absent, so the browser link is used instead.
        Intent link = new Intent().putExtra("package_name", "").putExtra("browser_link", "https://example.org");
        assertEquals("https://example.org", shadowOf(launch(link)).getNextStartedActivity().getDataString());

        // A video id alone opens it through the video scheme.
        Intent video = new Intent().putExtra("youtube_id", "abc123");
        assertEquals("vnd.youtube:abc123", shadowOf(launch(video)).getNextStartedActivity().getDataString());

        // An empty browser link on its own starts nothing.
        assertNull(shadowOf(launch(new Intent().putExtra("browser_link", ""))).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogWhoseButtonsKeepRateOrFinish() {
        StartActivity activity = launch();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad placeholder in the exit dialog stays empty when no ad is loaded.
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.fl_adplaceholder)).getChildCount());

        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and keeps the activity running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.txt_rateus).performClick();
        assertEquals("market://details?id=com.vallatra.nameringtonesmaker", shadowOf(activity).getNextStartedActivity().getDataString());
        // Rate leaves the dialog in place, so yes can still be pressed, and it finishes the
        // activity.
        again.findViewById(R.id.txt_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
