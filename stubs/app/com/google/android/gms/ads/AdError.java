/*
 * Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: it serves no
 * ads. Every load reports a "no fill" failure on the main thread, as the SDK does when it has no
 * ad to give.
 */
package com.google.android.gms.ads;

public class AdError {
    /**
     * The code is kept but never read back, as this stub has no getCode, unlike the SDK's AdError.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
