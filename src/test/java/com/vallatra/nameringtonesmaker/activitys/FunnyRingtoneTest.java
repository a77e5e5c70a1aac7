/*
 * Drives the funny ringtone screen under Robolectric: the suffix and text pickers, the spoken
 * preview, create and save, and the volume bar. Each test starts from a screen opened by the home
 * button with a name typed in. A picker tap finishes both the picker and the screen that opened
 * it, then a fresh funny screen opens. Choices therefore travel through the "prefs" shared
 * preferences, so tests swap the screen they hold for the fresh one before going on.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.ListView;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunnyRingtoneTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screens use to carry the typed name and picked texts across
     * the restart. Tests read its keys edt_name, suffix_bt and prefix_bt directly.
     */
    private final SharedPreferences prefs = application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private FunnyRingtoneActivity activity;

    @Before
    public void open() throws Exception {
        // Opened through the home button, so that click path is part of every test; the name typed
        // here is what the pickers must keep.
        activity = Device.openFromHome(R.id.btn_ring_funny, FunnyRingtoneActivity.class);
        activity.edt_name.setText("Sam");
    }

    /**
     * Taps row position of the list that the picker screen shows, and opens the funny ringtone
     * screen again as the picker does.
     */
    private FunnyRingtoneActivity pick(FunAcivity picker, int position) {
        ListView list = picker.findViewById(R.id.txt_listView);
        // getView builds the row on demand, so the click works whether or not the list has been
        // laid out; position counts from zero.
        list.getAdapter().getView(position, null, list).performClick();
        // Both screens must be finishing after the tap, so the choice can only show on the fresh
        // screen that follow returns.
        assertTrue(picker.isFinishing());
        assertTrue(activity.isFinishing());
        return Device.follow(picker, FunnyRingtoneActivity.class);
    }

    @Test
    public void suffixPickedFromTheListShowsOnAFreshScreenWithTheNameKept() {
        activity.edt_suffix.performClick();
        // The name is saved before the picker opens; that saved copy is what the fresh screen's
        // name field is checked against below.
        assertEquals("Sam", prefs.getString("edt_name", null));
        // The fresh screen must show the text of row 6, the seventh suffix entry, in its suffix
        // field.
        FunnyRingtoneActivity fresh = pick(Device.follow(activity, FunAcivity.class), 6);
        assertEquals("Tom Cruise", fresh.edt_suffix.getText().toString());
        assertEquals("Sam", fresh.edt_name.getText().toString());
    }

    @Test
    public void ownSuffixIsTakenFromTheDialogAndAnEmptyOneIsRefused() {
        activity.edt_suffix.performClick();
        FunAcivity picker = Device.follow(activity, FunAcivity.class);
        picker.findViewById(R.id.txt_btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edt_rename);
        dialog.findViewById(R.id.button_change).performClick();
        // Pressing change with nothing typed puts an error on the field and stores no suffix_bt
        // value.
        assertEquals("name_required", text.getError());
        assertFalse(prefs.contains("suffix_bt"));

        text.setText("The Boss");
        dialog.findViewById(R.id.button_change).performClick();
        // Once text is present, the same button keeps it and reopens the funny screen with it in
        // the suffix field.
        assertEquals("The Boss", Device.follow(picker, FunnyRingtoneActivity.class).edt_suffix.getText().toString());
    }

    @Test
    public void selectTextPickedShowsOnAFreshScreen() {
        activity.edt_select_text.performClick();
        FunnyRingtoneActivity fresh = pick(Device.follow(activity, SpinnerTextActivity.class), 0);
        // The chosen sentence is kept under the prefix_bt key even though it fills the select-text
        // field.
        assertEquals(" is calling you", prefs.getString("prefix_bt", null));
        assertEquals(" is calling you", fresh.edt_select_text.getText().toString());
    }

    @Test
    public void backClearsWhatWasKept() {
        activity.edt_suffix.performClick();
        pick(Device.follow(activity, FunAcivity.class), 1).btn_back.performClick();
        // Back after a pick leaves the preferences with no keys at all, the kept name included.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void previewSpeaksPrefixNameSuffixAndTextAndRefusesAnEmptyName() throws Exception {
        activity.edt_suffix.performClick();
        // The held screen is replaced after each pick because each pick finishes the one before.
        activity = pick(Device.follow(activity, FunAcivity.class), 6);
        activity.edt_select_text.performClick();
        activity = pick(Device.follow(activity, SpinnerTextActivity.class), 0);
        Device.speak(activity.btn_play);
        // The preview is prefix, name, suffix and chosen sentence in that order, with nothing
        // between them and a trailing comma.
        assertEquals("HaiSamTom Cruise is calling you,", shadowOf(MyApplication.getInstance().mTts).getLastSpokenText());

        activity.edt_name.setText("");
        activity.btn_play.performClick();
        assertEquals("Name Required", activity.edt_name.getError());
    }

    @Test
    public void createThenSaveAloneAsksStorageAccessAndSavesOnGrant() throws Exception {
        File root = new File(File13Utils.getRootDirPath(activity));
        // An existing Taken.mp3 in the save folder makes "Taken" a refused name in the rename
        // dialog.
        new File(root, "Taken.mp3").createNewFile();
        activity.btn_create.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_rename)).setText("Taken");
        rename.findViewById(R.id.button_change).performClick();
        // A refused name never starts the progress dialog; the rename dialog is dismissed so the
        // next create shows a new one.
        assertFalse(activity.pd.isShowing());
        rename.dismiss();

        Dialog save = Device.create(activity.btn_create, "Sam funny");
        // txt_1 saves the speech alone; with no storage access granted it first asks for it.
        save.findViewById(R.id.txt_1).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The file named in the save dialog must hold the written audio, and the saved list must
        // open afterwards.
        assertTrue(Device.isWav(new File(File13Utils.getRootDirPath(activity), "Sam funny.mp3")));
        Device.follow(activity, SaveActivity.class);
    }

    @Test
    public void addMusicJoinsSpeechAndPickedAudio() throws Exception {
        Device.createWithMusic(activity, activity.btn_create, "Sam funny music", 1);
    }

    @Test
    public void volumeBarSetsMusicVolume() {
        // Progress maps one to one onto the music stream volume: setting 4 reads back as 4.
        activity.seekBar.setProgress(4);
        assertEquals(4, ((AudioManager) application.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
