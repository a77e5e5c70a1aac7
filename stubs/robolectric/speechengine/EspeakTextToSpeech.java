/*
 * Stand-in for the device's speech engine, a host part that Robolectric lacks: a shadow of
 * TextToSpeech that reports onInit(SUCCESS) on the main thread once built, as an engine does, and
 * writes real speech of the text as WAV by handing on to Debian's espeak-ng. speak keeps
 * Robolectric's recording of what was said. Registered in src/test/resources/robolectric.properties.
 */
package speechengine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.IOException;

@Implements(TextToSpeech.class)
public class EspeakTextToSpeech extends ShadowTextToSpeech {

    @Implementation
    @Override
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                                   String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }
    }

    /**
     * Writes the file before it returns; an engine that cannot run gives ERROR.
     */
    @Implementation
    @Override
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
        super.synthesizeToFile(text, params, file, utteranceId);
        try {
            // espeak-ng cuts a long -w path short, so the WAV comes through its standard output.
            Process espeak = new ProcessBuilder("espeak-ng", "--stdout", text.toString())
                    .redirectOutput(file).start();
            return espeak.waitFor() == 0 ? TextToSpeech.SUCCESS : TextToSpeech.ERROR;
        } catch (IOException | InterruptedException e) {
            return TextToSpeech.ERROR;
        }
    }
}
