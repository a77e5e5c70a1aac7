/*
 * Stand-in for mobile-ffmpeg, which no registry here serves and whose native library runs only on
 * a device: it runs Debian's ffmpeg with the same arguments.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
