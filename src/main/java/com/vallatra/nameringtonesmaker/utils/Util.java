/*
 * Small static helpers for screen width, dp to pixels and duration text; they keep no state.
 */
package com.vallatra.nameringtonesmaker.utils;

import android.content.Context;

import java.util.Locale;

public class Util {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Milliseconds as "mm:ss", with the hours in front when there are any ("h:mm:ss").
     */
    public static String getDurationString(long duration) {
        // Integer division drops the part below a second: 3725000 ms gives 3725 s and "1:02:05",
        // while 65000 ms gives "01:05".
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
