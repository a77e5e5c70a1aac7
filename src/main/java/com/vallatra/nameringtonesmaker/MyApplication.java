/*
 * Application class that holds one shared text-to-speech engine and starts the mobile ads SDK at
 * launch. getInstance returns a static instance: one is built when the class loads, and onCreate
 * replaces it with the running application. loadAndSpeak runs a BackgroundTask that shuts down any
 * earlier engine and creates a new one. Once that engine reports success, it waits two seconds and
 * then either speaks text aloud or writes text to a file.
 */
package com.vallatra.nameringtonesmaker;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.vallatra.nameringtonesmaker.Background.BackgroundTask;

public class MyApplication extends Application
{
    public static MyApplication ourInstance;
    /**
     * Replaced on each loadAndSpeak call; the init listener and the delayed runnable read it after
     * it is set.
     */
    public TextToSpeech mTts;
    
    static {
        MyApplication.ourInstance = new MyApplication();
    }
    
    public static MyApplication getInstance() {
        return MyApplication.ourInstance;
    }
    
    /**
     * isSpeak picks the branch: true speaks speakText, false synthesizes ringTone into the file at
     * tempDestFile. pd is dismissed on both paths, and also if starting the task throws.
     */
    public void loadAndSpeak(final Activity activity, final String speakText, final SweetAlertDialog pd, final boolean isSpeak, final String ringTone, final String tempDestFile) {
        try {
            new BackgroundTask(activity) {
                @Override
                public void doInBackground() {
                    // The previous engine is shut down first, so repeated calls leave only one
                    // engine alive.
                    if (MyApplication.this.mTts != null) {
                        MyApplication.this.mTts.shutdown();
                    }
                    MyApplication.this.mTts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                        public void onInit(final int status) {
                            // For any other status nothing further happens here.
                            if (status == TextToSpeech.SUCCESS) {
                                final Set<String> set = new HashSet<>();
                                set.add("female");
                                // Voice name, locale, quality and latency are fixed, and the
                                // feature set marks it as female.
                                final Voice voice = new Voice("en-us-x-sfg#female_2-local", new Locale("en", "US"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, true, set);
                                MyApplication.this.mTts.setVoice(voice);
                                MyApplication.this.mTts.setSpeechRate(0.8f);
                                MyApplication.this.mTts.setLanguage(Locale.ENGLISH);
                                // Waits 2000 ms before dismissing the dialog and using the engine.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.dismiss();
                                        if (isSpeak) {
                                            // If the engine is already speaking, nothing happens
                                            // rather than a restart.
                                            if (!MyApplication.this.mTts.isSpeaking()) {
                                                // QUEUE_FLUSH drops any utterances still pending.
                                                MyApplication.this.mTts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, null);
                                            }
                                        }
                                        else {
                                            // Writes the ringTone text, not speakText, as audio to
                                            // tempDestFile.
                                            MyApplication.this.mTts.synthesizeToFile(ringTone, null, new File(tempDestFile), null);
                                        }
                                    }
                                }, 2000L);
                            }
                        }
                    });
                }
                
                @Override
                public void onPostExecute() {
                    pd.setTitleText("Please Wait...");
                    pd.show();
                }
            }.execute();
        }
        catch (Exception ex) {
            pd.dismiss();
            ex.printStackTrace();
        }
    }
    
    public void onCreate() {
        super.onCreate();
        MyApplication.ourInstance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });
    }
}
