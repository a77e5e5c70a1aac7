/*
 * Covers the saved ringtones list and the player it opens. Before each test, three copies of one
 * tone go into the save folder, every player reports a 125-second duration, storage access is
 * granted and the list is opened from the home button. The player tests drive play and pause, the
 * position clock, seeking, volume, next and previous, release on leaving, and sharing. They also
 * set the file as ringtone, alarm, notification sound or a contact's ringtone against a registered
 * media provider, the write-settings app op and the Contacts provider below, whose recorded values
 * the assertions read.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.model.FilePath;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedAndPlayerTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private File root;
    private SaveActivity saved;

    @Before
    public void savedRingtonesAndTheirList() throws Exception {
        // The save folder for the application; mkdir makes sure it exists before the copies go in.
        root = new File(File13Utils.getRootDirPath(application));
        root.mkdir();
        File tone = Device.sine("tone.mp3", 1);
        // The three files come from one tone and differ only by name, so their order and positions
        // in the list come from the names.
        for (String name : new String[]{"Ann.mp3", "Bob.mp3", "Cid.mp3"}) {
            Files.copy(tone.toPath(), new File(root, name).toPath());
        }
        // 125,000 ms is two minutes five seconds, the 02:05 the player shows; a zero preparation
        // delay lets playback begin at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
        // With access granted, the home button opens the list directly instead of asking.
        shadowOf(application).grantPermissions(SaveActivity.checkPermissions());
        saved = Device.openFromHome(R.id.btn_ring_save, SaveActivity.class);
    }

    /**
     * The user's "modify system settings" switch for the app.
     */
    private void canModifySystemSettings(boolean allowed) {
        // Sets the WRITE_SETTINGS app op for the app's uid and package; MODE_ERRORED stands for
        // the switch being off.
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                application.getApplicationInfo().uid, application.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private String shownName(int position) {
        return ((TextView) saved.recyclerView.getChildAt(position).findViewById(R.id.txt_name)).getText().toString();
    }

    private PlayerActivity play(int position) {
        saved.recyclerView.getChildAt(position).performClick();
        return Device.follow(saved, PlayerActivity.class);
    }

    private SweetAlertDialog confirm(View button) {
        button.performClick();
        // The latest dialog is the confirmation the button just opened.
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The alert is returned so callers can read its title after the confirmed action has run.
        return alert;
    }

    @Test
    public void savedListsFilesByNameAndDeleteRemovesOne() {
        assertEquals(3, saved.recyclerView.getAdapter().getItemCount());
        // Sorted by name, the second row is Bob.mp3.
        assertEquals("Bob.mp3", shownName(1));
        saved.recyclerView.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete removes the file itself, not only the row, and the next row moves up into
        // position 1.
        assertFalse(new File(root, "Bob.mp3").exists());
        assertEquals(2, saved.recyclerView.getAdapter().getItemCount());
        assertEquals("Cid.mp3", shownName(1));
    }

    @Test
    public void tapOpensPlayerWithTheListAndPosition() {
        saved.recyclerView.getChildAt(2).performClick();
        Intent intent = shadowOf(saved).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the file path under URL, its index under pos and the whole list
        // under NumberofSong.
        assertEquals(new File(root, "Cid.mp3").getAbsolutePath(), intent.getStringExtra("URL"));
        assertEquals(2, intent.getIntExtra("pos", -1));
        ArrayList<FilePath> list = intent.getParcelableArrayListExtra("NumberofSong");
        assertEquals(3, list.size());
    }

    @Test
    public void playerPlaysShowsTimesPausesSeeksAndStopsOnBack() {
        PlayerActivity player = play(0);
        assertEquals("Ann.mp3", player.txt_name.getText().toString());
        // 125 s shows as 02:05 followed by a space.
        assertEquals("02:05 ", player.txt_duration.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // After 3.1 s of looper time, the position label reads 00:03, counting whole seconds.
        assertEquals("00:03", player.txt_pos.getText().toString());

        player.btn_play.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.btn_play.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        SeekBar bar = player.seekBar_player;
        long now = SystemClock.uptimeMillis();
        // The x of the middle of the track with padding excluded, so the touch lands at half the
        // bar.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Progress counts seconds: progress times 1000 must match the player position in ms within
        // one second.
        assertEquals(bar.getProgress() * 1000, player.mediaPlayer.getCurrentPosition(), 1000);
        // Above 50 shows the tap moved playback far past the three seconds played so far.
        assertTrue(bar.getProgress() > 50);

        // seekbar, not seekBar_player, is the volume bar; its progress becomes the music stream
        // volume.
        player.seekbar.setProgress(6);
        assertEquals(6, ((AudioManager) application.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        player.btn_back.performClick();
        // Back stops playback as well as finishing the screen.
        assertFalse(player.mediaPlayer.isPlaying());
        assertTrue(player.isFinishing());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        PlayerActivity player = play(2);
        player.btn_next.performClick();
        // From the last of three, next wraps to 0. Two previous steps from 1 go to 0, then wrap to
        // 2. Each move updates the file and name and keeps playing.
        assertEquals(0, player.position);
        assertTrue(player.currentFile.getPath().endsWith("Ann.mp3"));
        assertEquals("Ann.mp3", player.txt_name.getText().toString());
        player.btn_next.performClick();
        assertEquals(1, player.position);
        player.btn_pre.performClick();
        player.btn_pre.performClick();
        assertEquals(2, player.position);
        assertTrue(player.currentFile.getPath().endsWith("Cid.mp3"));
        assertEquals("Cid.mp3", player.txt_name.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingThePlayerReleasesItAndStopsTheClock() {
        saved.recyclerView.getChildAt(0).performClick();
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, shadowOf(saved).getNextStartedActivity()).setup();
        MediaPlayer playing = screen.get().mediaPlayer;
        screen.get().btn_back.performClick();
        // After back, the screen is taken through pause, stop and destroy so the test sees what
        // leaving does.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The player is released and no task stays scheduled on the main looper, so the position
        // clock has stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void shareSendsThePlayingFileThroughTheFileProvider() {
        PlayerActivity player = play(0);
        // Next moves to Bob.mp3, and share must send that file, not the one the player opened
        // with.
        player.btn_next.performClick();
        player.btn_share.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.vallatra.nameringtonesmaker.fileprovider", stream.getAuthority());
        // The stream is a content URI under the app's file provider authority, not a plain file
        // path.
        assertTrue(stream.getPath().endsWith("/Bob.mp3"));
    }

    @Test
    public void withoutModifySystemSettingsTheSettingsPageOpensAndNothingIsSet() {
        canModifySystemSettings(false);
        PlayerActivity player = play(0);
        confirm(player.btn_set_ringtone);
        // A second dialog warns that access is missing; confirming it opens the system page for
        // this package.
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.vallatra.nameringtonesmaker", settings.getDataString());
        // No ringtone setting is written.
        assertNull(Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void setsRingtoneAlarmAndNotificationSound() {
        canModifySystemSettings(true);
        // The registered provider keeps the rows it was given in media.inserted, which is read at
        // the end.
        Device.MediaStoreProvider media = Device.MediaStoreProvider.register();
        PlayerActivity player = play(0);
        View[] buttons = {player.btn_set_ringtone, player.alarm, player.notifiacton};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        for (int i = 0; i < 3; i++) {
            SweetAlertDialog alert = confirm(buttons[i]);
            assertEquals("Done", ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
            String set = Settings.System.getString(application.getContentResolver(), settings[i]);
            // Each confirm adds a new media row; the i-th one gets id i+1, and the matching system
            // setting points at it.
            assertTrue(set, set.endsWith("media/external/audio/media/" + (i + 1)));
        }
        assertEquals(Boolean.TRUE, media.inserted.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(Boolean.TRUE, media.inserted.get(1).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        // Each row carries the flag for its use, and the file name as its title.
        assertEquals("Ann.mp3", media.inserted.get(2).getAsString(MediaStore.MediaColumns.TITLE));
    }

    @Test
    public void aMediaRowThatIsRefusedOrCannotBeWrittenSetsNothing() {
        canModifySystemSettings(true);
        Device.MediaStoreProvider media = Device.MediaStoreProvider.register();
        PlayerActivity player = play(0);
        // While the provider refuses rows, the app shows a toast and writes no setting.
        media.refuseRows = true;
        confirm(player.btn_set_ringtone);
        assertEquals("Failed to add the sound to the media store", ShadowToast.getTextOfLatestToast());
        assertNull(Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE));

        media.refuseRows = false;
        // With readOnly on, the alarm setting stays unset and the alert keeps its question title
        // instead of Done.
        media.readOnly = true;
        SweetAlertDialog alert = confirm(player.alarm);
        assertNull(Settings.System.getString(application.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("Are You Sure Set Alarm?", ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    @Test
    public void contactRingtoneAsksContactsAccessThenSetsThePickedContactOrRefusesAnUnknownOne() {
        canModifySystemSettings(true);
        Device.MediaStoreProvider.register();
        // Contacts is registered under the contacts authority, so the app's contact queries and
        // updates reach it.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PlayerActivity player = play(0);
        SweetAlertDialog alert = confirm(player.contact);
        // The contact button asks for permissions before anything else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(player).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        // All zeros equals PERMISSION_GRANTED, so every permission is granted and the contact
        // picker opens.
        int[] granted = new int[request.requestedPermissions.length];
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent pick = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 7 exists, so its custom ringtone is set to the first media row and the alert
        // turns to Done.
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertTrue(contacts.ringtone.endsWith("media/external/audio/media/1"));
        assertEquals("Done", ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());

        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/8")));
        // Contact 8 gets an empty cursor, so the app reports that it could not find an id.
        assertEquals("Failed to retrieve contact ID", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device's contacts: contact 7 alone, whose ringtone the app may set.
     */
    public static class Contacts extends ContentProvider {
        /**
         * The last CUSTOM_RINGTONE value passed to update; it stays null until an update runs.
         */
        String ringtone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            // Only a URI ending in 7 gets a row; any other contact id yields an empty cursor with
            // just the _ID column.
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"7"});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Any update records the custom ringtone and reports one changed row, whatever the URI
            // or selection.
            ringtone = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
