/*
 * Exercises the name ringtone screen. It covers the spoken preview built from the prefix and
 * suffix spinners around the typed name, and creating, naming and saving the speech with or
 * without storage access. It also covers the audio picker used for adding music, and the volume
 * bar. Tests read the last spoken text from the shadow of the TextToSpeech held by MyApplication,
 * and look for files in the folder File13Utils gives for the activity.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.adapter.AudioPickAdapter;
import com.vallatra.nameringtonesmaker.entity.AudioFile;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private NameRingtoneActivity activity;
    private File root;

    @Before
    public void open() throws Exception {
        activity = Device.openFromHome(R.id.btn_ring_myname, NameRingtoneActivity.class);
        // The folder where the temp speech file and saved ringtones are written; tests check files
        // in it by name.
        root = new File(File13Utils.getRootDirPath(activity));
    }

    private String spoken() {
        // The engine is held on MyApplication, so this reads the text given to the latest engine
        // created.
        return shadowOf(MyApplication.getInstance().mTts).getLastSpokenText();
    }

    @Test
    public void previewSpeaksPrefixNameAndSuffixAndRefusesAnEmptyName() throws Exception {
        activity.btn_play.performClick();
        assertEquals("Name Required", activity.editText.getError());
        // An empty name is refused before any speech engine is created.
        assertNull(MyApplication.getInstance().mTts);

        activity.editText.setText("Sam");
        Device.speak(activity.btn_play);
        // Default spinner choices give the first prefix and suffix, joined with the name by
        // commas.
        assertEquals("Hai,Sam,Your phone is ringing please attempt call", spoken());
        TextToSpeech first = MyApplication.getInstance().mTts;

        // Prefix 1 and suffix 2 change the words; the looper is idled so the selection listeners
        // run before play.
        activity.spinner_prefix.setSelection(1);
        activity.spinner_suffix.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Device.speak(activity.btn_play);
        assertEquals("Hello,Sam,Please answer the call", spoken());
        // Each preview makes a new engine and shuts the earlier one down.
        assertTrue(shadowOf(first).isShutdown());
    }

    @Test
    public void createWritesSpeechThenSavesItAloneAndSavedListsIt() throws Exception {
        shadowOf(application).grantPermissions(SaveActivity.checkPermissions());
        activity.editText.setText("Sam");
        activity.btn_create.performClick();
        String offered = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename)).getText().toString();
        // The offered name is the typed name, then " custom ringtone_", then six two-digit groups
        // split by dashes and one space.
        assertTrue(offered, offered.matches("Sam custom ringtone_\\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d"));

        Dialog save = Device.create(activity.btn_create, "Sam tone");
        File temp = new File(root, "temp.mp3");
        // Create first writes the speech to temp.mp3 in the folder.
        assertTrue(Device.isWav(temp));
        save.findViewById(R.id.txt_1).performClick();
        // Saving alone removes the temp file, and the speech ends up under the name given in the
        // dialog.
        assertFalse(temp.exists());
        assertTrue(Device.isWav(new File(root, "Sam tone.mp3")));

        SaveActivity saved = Device.follow(activity, SaveActivity.class);
        assertEquals("Sam tone.mp3", ((TextView) saved.recyclerView.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void createRefusesTakenAndBlankNamesAndFallsBackToTheOfferedOne() throws Exception {
        activity.editText.setText("   ");
        activity.btn_create.performClick();
        // A name of spaces only is refused like an empty one.
        assertEquals("Name Required", activity.editText.getError());

        root.mkdir();
        new File(root, "Sam tone.mp3").createNewFile();
        activity.editText.setText("Sam");
        activity.btn_create.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_rename);
        String offered = name.getText().toString();
        name.setText("Sam tone");
        rename.findViewById(R.id.button_change).performClick();
        // A name already used by a file in the folder is refused with a toast. The dialog stays up
        // and no progress dialog appears.
        assertEquals("This Name Already Taken", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertFalse(activity.pd.isShowing());

        name.setText(" ");
        // A blank rename is accepted, and the helper returns the save dialog that follows.
        Dialog save = Device.speak(rename.findViewById(R.id.button_change));
        // Access is granted only after the dialog appeared, so the save goes straight through.
        shadowOf(application).grantPermissions(SaveActivity.checkPermissions());
        save.findViewById(R.id.txt_1).performClick();
        // The blank name fell back to the name the dialog offered at first.
        assertTrue(Device.isWav(new File(root, offered + ".mp3")));
    }

    @Test
    public void saveWithoutStorageAccessAsksAndGoesOnOnlyWhenGranted() throws Exception {
        activity.editText.setText("Sam");
        Dialog save = Device.create(activity.btn_create, "Sam asked");
        save.findViewById(R.id.txt_1).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        File saved = new File(root, "Sam asked.mp3");
        int[] answers = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        // A denial saves nothing.
        assertFalse(saved.exists());

        // The same array is refilled as granted and answered with the same request code; only then
        // is the file written and the saved list opened.
        java.util.Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertTrue(Device.isWav(saved));
        Device.follow(activity, SaveActivity.class);
    }

    @Test
    public void addMusicJoinsSpeechAndPickedAudioWithFfmpeg() throws Exception {
        activity.editText.setText("Sam");
        Device.createWithMusic(activity, activity.btn_create, "Sam music", 2);
    }

    @Test
    public void audioPickerPlaysEachTappedRowAndMovesTheOneSelection() throws Exception {
        Device.MediaStoreProvider media = Device.MediaStoreProvider.register();
        media.addAudio(Device.sine("a.mp3", 1), 1000);
        media.addAudio(Device.sine("b.mp3", 1), 1000);
        // Every player prepared here reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // MaxNumber 2 would allow two picks, yet the result below holds one, so tapping rows moves
        // a single selection.
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class,
                new Intent(activity, AudioPickActivity.class).putExtra("MaxNumber", 2)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_audio_pick);
        // Waits for both rows to be bound before tapping them.
        Device.waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // The adapter keeps its player in a private field, read through reflection to follow that
        // same player after later taps.
        Field player = AudioPickAdapter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer finished = (MediaPlayer) player.get(list.getAdapter());
        // Two seconds outlast the one-second clip, so the player has stopped by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(finished.isPlaying());
        list.getChildAt(0).performClick();
        // Tapping another row releases the earlier player, which is now in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        picker.findViewById(R.id.tv_done).performClick();
        ArrayList<AudioFile> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ResultPickAudio");
        assertEquals(1, picked.size());
        // Only the last tapped row, the first one, comes back under ResultPickAudio.
        assertEquals("a.mp3", picked.get(0).getName());
    }

    @Test
    public void volumeBarSetsMusicVolume() {
        activity.seekBar.setProgress(5);
        AudioManager audio = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
