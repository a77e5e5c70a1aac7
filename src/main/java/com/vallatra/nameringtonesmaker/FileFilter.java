/*
 * Starts an audio query for an activity and passes the loader's results to the caller's callback
 * through FileLoaderCallbacks.
 */
package com.vallatra.nameringtonesmaker;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.vallatra.nameringtonesmaker.callback.FileLoaderCallbacks;
import com.vallatra.nameringtonesmaker.callback.FilterResultCallback;

public abstract class FileFilter
{
    public static void getAudios(final FragmentActivity fragmentActivity, final FilterResultCallback filterResultCallback) {
        // If a loader is already registered under id 2, initLoader reuses it instead of creating
        // another.
        LoaderManager.getInstance(fragmentActivity).initLoader(2, null, new FileLoaderCallbacks(fragmentActivity, filterResultCallback, 2));
    }
}
