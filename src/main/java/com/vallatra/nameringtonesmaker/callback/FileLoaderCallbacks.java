/*
 * LoaderManager drives it: onCreateLoader builds a CursorLoader over the external audio table, and
 * onLoadFinished turns each row into an AudioFile and passes the list on. The callback fires on
 * every finish, with an empty list when the cursor is null or the loader id is not type.
 */
package com.vallatra.nameringtonesmaker.callback;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.vallatra.nameringtonesmaker.entity.AudioFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's audio files from the media store, newest first, and hands them to the
 * callback as AudioFile entries.
 */
public class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These three columns are read back by name below; getColumnIndexOrThrow throws if one is
     * missing from the cursor.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION
    };

    private final FragmentActivity activity;
    private final FilterResultCallback callback;
    /**
     * The loader id that FileFilter gives, which names the kind of files to load.
     */
    private final int type;

    public FileLoaderCallbacks(FragmentActivity activity, FilterResultCallback callback, int type) {
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every row of the table comes back; id and args are not used.
        return new CursorLoader(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        List<AudioFile> files = new ArrayList<>();
        // The id check drops results of a loader started for another kind of file.
        if (cursor != null && loader.getId() == type) {
            // A cursor delivered again starts over.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                AudioFile file = new AudioFile();
                file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                files.add(file);
            }
        }
        callback.onResult(files);
    }

    /**
     * Nothing from the cursor is kept past onLoadFinished, so a reset has nothing to release.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
