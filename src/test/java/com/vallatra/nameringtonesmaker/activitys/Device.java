/*
 * The tests chain these helpers: openFromHome resets shared state and opens a screen from home,
 * follow opens each next screen, create and speak drive the speech dialogs, and createWithMusic
 * runs the whole pick-and-join flow against MediaStoreProvider. Work posted to the main thread
 * runs only when a helper idles the looper, so every step idles before it checks. ffmpeg and
 * ffprobe run as outside processes and must be on the path.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the device gives the app in these tests: time passing on the main thread, audio files made
 * with ffmpeg, and the media store, as a content provider that the test registers.
 */
class Device {
    /**
     * Polls up to 1000 times with 20 ms sleeps, about 20 seconds, idling the main looper each
     * round so results posted from worker threads run; fails the test if done is still false after
     * that.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the screen that the last click of from started, with the intent it started it with.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed once; the class name check fails the test when the click started something
        // else.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the new screen to resumed with the very intent the click sent, extras
        // included.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks button on a new home screen and returns the screen it started, after the steps below
     * put the device in a fresh state.
     */
    static <T extends Activity> T openFromHome(int button, Class<T> type) throws ReflectiveOperationException {
        // Each test starts the app anew, in a process that a device would start anew too; the
        // FileProvider keeps the folders of the last start in a static cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A device's shared storage, to which the app has no all-files access.
        ShadowEnvironment.addExternalDir("emulated");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                application.getApplicationInfo().uid, application.getPackageName(), AppOpsManager.MODE_DEFAULT);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(button).performClick();
        return follow(home, type);
    }

    /**
     * Create, then OK in the file-name dialog with fileName; returns the save dialog that opens
     * once the speech is written.
     */
    static Dialog create(View createButton, String fileName) throws InterruptedException {
        createButton.performClick();
        // The latest dialog is the file-name dialog that the click opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_rename)).setText(fileName);
        // speak returns the dialog shown once the speech file is written, which the txt_1 check
        // confirms.
        Dialog save = speak(rename.findViewById(R.id.button_change));
        assertNotNull(save.findViewById(R.id.txt_1));
        return save;
    }

    /**
     * Clicks button, which builds a new speech engine, and lets the engine and the app's delayed
     * steps run; returns the dialog shown last.
     */
    static Dialog speak(View button) throws InterruptedException {
        // Comparing against the engine held before the click tells when a new one has been built.
        TextToSpeech before = MyApplication.getInstance().mTts;
        button.performClick();
        waitUntil(() -> MyApplication.getInstance().mTts != before);
        // The engine is built on a worker thread, whose last step goes to the main thread.
        Thread.sleep(200);
        // Moves the main thread's clock ahead three seconds, so steps posted with delays of up to
        // that run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Create as fileName, then add music: picks the media store's only audio file, of the given
     * seconds, in the picker that opens, previewing it, and hands it back (once cancelled first).
     * Checks that the speech and the music are joined into fileName.mp3 and that Saved opens.
     */
    static void createWithMusic(Activity activity, View createButton, String fileName, int seconds) throws Exception {
        // Registers the media store with one audio row, a sine file of the given seconds, and
        // grants the storage permissions so the music path asks for nothing.
        MediaStoreProvider.register().addAudio(sine("music.mp3", seconds), seconds * 1000L);
        shadowOf(activity.getApplication()).grantPermissions(SaveActivity.checkPermissions());
        Dialog save = create(createButton, fileName);
        File root = new File(File13Utils.getRootDirPath(activity));
        File temp = new File(root, "temp.mp3");
        // The speech alone, measured before music is added, to check the joined file's length
        // later.
        double speech = seconds(temp);

        // txt_3 of the save dialog opens the audio picker.
        save.findViewById(R.id.txt_3).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("MaxNumber", 0));
        List<Object> previewed = new ArrayList<>();
        // ShadowMediaPlayer calls this for each data source it is given, so previewed counts the
        // files played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            previewed.add(source);
            return new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        });
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_audio_pick);
        // The list fills only after the loader delivers its cursor, so this waits for the single
        // row.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertEquals(1, previewed.size());
        picker.findViewById(R.id.tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // A cancelled result must start nothing, which peek checks without taking an intent off
        // the queue.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Waits until the app starts its next screen after the join.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Within 0.3 s of speech plus music: 2.1 s of speech and 5 s of music must give 6.8 to 7.4
        // s.
        assertEquals(speech + seconds, seconds(new File(root, fileName + ".mp3")), 0.3);
        // The speech-only temp file must be gone after the join.
        assertFalse(temp.exists());
        follow(activity, SaveActivity.class);
    }

    /**
     * True only when four bytes were read and they spell RIFF, the start of every WAV file.
     */
    static boolean isWav(File file) throws IOException {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == 4 && new String(head).equals("RIFF");
        }
    }

    static File sine(String name, int seconds) throws Exception {
        // Placed in the shared Music folder; its absolute path is what addAudio puts in the DATA
        // column.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        // A 440 Hz tone from ffmpeg's lavfi source; -y overwrites a file left from an earlier run,
        // -nostdin keeps ffmpeg from reading input, and the extension picks the format.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                file.getAbsolutePath()).redirectErrorStream(true).start();
        // Draining the merged output lets ffmpeg finish without blocking on a full pipe.
        ffmpeg.getInputStream().readAllBytes();
        assertTrue(ffmpeg.waitFor() == 0);
        return file;
    }

    static double seconds(File audio) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                audio.getAbsolutePath()).start();
        String out = new String(ffprobe.getInputStream().readAllBytes()).trim();
        ffprobe.waitFor();
        // Empty output, as for a file ffprobe cannot read, makes parseDouble throw and fails the
        // test.
        return Double.parseDouble(out);
    }

    /**
     * The device's media store: the audio rows the test adds, and a row a file for each insert.
     */
    static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows in TITLE, DATA, DURATION order, matching the cursor columns of query.
         */
        final List<Object[]> audio = new ArrayList<>();
        final List<ContentValues> inserted = new ArrayList<>();
        /**
         * refuseRows makes insert return null; readOnly makes openFile throw.
         */
        boolean refuseRows, readOnly;

        static MediaStoreProvider register() {
            // Under MediaStore.AUTHORITY, so the app's content resolver calls to the media store
            // reach this provider.
            return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }

        void addAudio(File file, long durationMs) {
            audio.add(new Object[]{file.getName(), file.getAbsolutePath(), durationMs});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uri, projection, selection and sort order are all ignored: every call returns the
            // same three columns with the rows in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION});
            for (Object[] row : audio) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The new row's uri ends in the insert count, so the second insert gives .../2.
            return refuseRows ? null : Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            if (readOnly) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            try {
                // Each open gets a new temporary file, so bytes written through one uri are not
                // read back by a later open.
                File row = File.createTempFile("media", ".mp3");
                return ParcelFileDescriptor.open(row, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated; both report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
