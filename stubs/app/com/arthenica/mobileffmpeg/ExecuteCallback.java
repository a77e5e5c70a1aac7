/*
 * Stand-in for mobile-ffmpeg, which no registry here serves and whose native library runs only on
 * a device: it runs Debian's ffmpeg with the same arguments.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
