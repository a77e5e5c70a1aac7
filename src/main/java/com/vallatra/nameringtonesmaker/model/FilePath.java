/*
 * Holds one absolute path, set once; as a Parcelable it goes into an intent, carrying only that
 * string.
 */
package com.vallatra.nameringtonesmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved ringtone file, as the saved list passes it to the player.
 */
public class FilePath implements Parcelable {
    private final String path;

    public FilePath(String path) {
        this.path = path;
    }

    protected FilePath(Parcel in) {
        // Reads the single string that writeToParcel writes.
        path = in.readString();
    }

    /**
     * Android rebuilds instances through this field, which it finds by name.
     */
    public static final Creator<FilePath> CREATOR = new Creator<FilePath>() {
        @Override
        public FilePath createFromParcel(Parcel in) {
            return new FilePath(in);
        }

        @Override
        public FilePath[] newArray(int size) {
            return new FilePath[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }
}
