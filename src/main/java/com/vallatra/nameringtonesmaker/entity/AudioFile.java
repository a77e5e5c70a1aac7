/*
 * Holds name, path, duration and a selection flag, and is Parcelable so a list of them can travel
 * in the picker's result intent. The parcel constructor must read in the order writeToParcel
 * writes: name, path, duration, then the flag.
 */
package com.vallatra.nameringtonesmaker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file of the device's media store, as the picker lists it and hands it back.
 */
public class AudioFile implements Parcelable {
    private String name;
    private String path;
    private long duration;
    /**
     * Sent as one byte, 1 or 0, and read back as true for any nonzero byte.
     */
    private boolean selected;

    public AudioFile() {
    }

    protected AudioFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        duration = in.readLong();
        selected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it rebuilds the objects, as
     * getParcelableArrayListExtra does.
     */
    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, as there are no file descriptors inside.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * In milliseconds, as the media store gives it.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
