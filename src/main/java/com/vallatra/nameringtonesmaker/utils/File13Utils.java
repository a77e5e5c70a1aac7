/*
 * One static lookup that returns the NameRingtones folder's path under the app's ringtones
 * directory; it does not make the NameRingtones folder itself, which SaveActivity does with mkdir
 * before listing.
 */
package com.vallatra.nameringtonesmaker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder of the saved ringtones, in the app's own external storage, which needs no storage
 * permission to write from Android 10 on.
 */
public class File13Utils {
    /**
     * getExternalFilesDir makes the parent, so callers only need to make this last level.
     */
    public static String getRootDirPath(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "NameRingtones").getAbsolutePath();
    }
}
