/*
 * A single method, so callers can pass a lambda; the list may be empty.
 */
package com.vallatra.nameringtonesmaker.callback;

import com.vallatra.nameringtonesmaker.entity.AudioFile;

import java.util.List;

/**
 * Receives the audio files that a media store query found.
 */
public interface FilterResultCallback {
    void onResult(List<AudioFile> files);
}
