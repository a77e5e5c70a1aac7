/*
 * An activity creates one manager, checks with hasPermissions, asks with requestPermissions, and
 * must forward its own onRequestPermissionsResult here; only then does the manager call back into
 * the activity's resuming method.
 */
package com.vallatra.nameringtonesmaker;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vallatra.nameringtonesmaker.activitys.FunnyRingtoneActivity;
import com.vallatra.nameringtonesmaker.activitys.NameRingtoneActivity;
import com.vallatra.nameringtonesmaker.activitys.PlayerActivity;
import com.vallatra.nameringtonesmaker.activitys.StartActivity;

/**
 * Asks for runtime permissions on behalf of an activity. Once the user grants every asked
 * permission, the action that asked for them is resumed in that activity.
 */
public class PermissionManager {
    /**
     * Tags requests from this manager, so results of other requests the same activity makes are
     * ignored.
     */
    private static final int REQUEST_CODE = 101;
    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted before the user answered, so
        // nothing resumes.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // One denied permission is enough to stop, and nothing tells the activity of the denial.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Dispatch goes by activity type: StartActivity resumes through permissionGranted, the
        // other three through permissionGrant, and any other activity gets no call.
        if (activity instanceof StartActivity) {
            ((StartActivity) activity).permissionGranted();
        } else if (activity instanceof NameRingtoneActivity) {
            ((NameRingtoneActivity) activity).permissionGrant();
        } else if (activity instanceof FunnyRingtoneActivity) {
            ((FunnyRingtoneActivity) activity).permissionGrant();
        } else if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).permissionGrant();
        }
    }
}
