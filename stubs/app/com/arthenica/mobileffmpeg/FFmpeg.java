/*
 * Stand-in for mobile-ffmpeg, which no registry here serves and whose native library runs only on
 * a device: it runs Debian's ffmpeg with the same arguments.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);

    /**
     * Runs ffmpeg off the calling thread, with no terminal input, and hands its exit code to the
     * callback on the main thread. Returns the execution id that the callback gets too.
     */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int returnCode = run(arguments);
            mainHandler.post(() -> callback.apply(executionId, returnCode));
        }).start();
        return executionId;
    }

    private static int run(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectErrorStream(true)
                    .start();
            String output = new String(process.getInputStream().readAllBytes());
            int returnCode = process.waitFor();
            // ffmpeg's output reaches logcat only when the run fails, and only after ffmpeg has
            // ended, while mobile-ffmpeg sends its log lines to logcat as they come.
            if (returnCode != Config.RETURN_CODE_SUCCESS) {
                Log.w("mobile-ffmpeg", output);
            }
            return returnCode;
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "ffmpeg could not run", e);
            return 1;
        }
    }
}
