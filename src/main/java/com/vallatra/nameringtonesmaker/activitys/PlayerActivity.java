/*
 * Plays a list of audio files passed in by intent and lets the user install the current one as the
 * ringtone, alarm, notification sound or a contact's ringtone. Playback keeps mediaPlayer,
 * position and currentFile in step: each track change releases the old player, reads the new list
 * entry and builds a fresh player. A Handler ticks once a second to move the position seek bar and
 * elapsed label. The set buttons all go through alert, which pauses playback and, on confirm with
 * system-write permission held, inserts the file into MediaStore and stores the new row as newUri.
 * The contact path then opens a picker, and onActivityResult applies newUri to the chosen contact.
 */
package com.vallatra.nameringtonesmaker.activitys;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.PermissionManager;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.ads.gads.AdmobBanner;
import com.vallatra.nameringtonesmaker.model.FilePath;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    /**
     * The four "set as" buttons; each one calls alert with its own label.
     */
    LinearLayout btn_set_ringtone,alarm,contact,notifiacton;
    TextView txt_name, txt_duration, txt_pos;
    MediaPlayer mediaPlayer;
    int position;


    /**
     * songUri is the current file's path parsed as a Uri. newUri is the MediaStore row made by the
     * last confirmed alert, and onActivityResult reads it again for the contact ringtone.
     */
    Uri songUri,newUri;

    /**
     * Built in alert from songUri's string form; its name and length fill the MediaStore values,
     * and on API 29+ its bytes are copied into the new row.
     */
    public File f;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing the player also nulls the field, so the ticker and other null checks treat it
        // as gone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = null;
            btn_play.setImageResource(R.drawable.mp_play);
        }
    }

    /**
     * Raw list of FilePath entries from the "NumberofSong" extra; each read casts the entry back
     * to FilePath.
     */
    ArrayList songList;
    SeekBar seekbar, seekBar_player;
    private String filePath;
    ImageView btn_play, btn_share, btn_next, btn_pre, btn_back;
    FilePath currentFile;
    private AudioManager audioManager = null;
    Handler handler;
    Runnable runnable;
    MyApplication application;
    private AlphaAnimation btnClickEffect;
    /**
     * Length of the current track in milliseconds, refreshed by getduration after each track
     * change.
     */
    Integer duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Created before any click can fire, because the Contact branch of alert checks and
        // requests permissions through it.
        permissionManager = new PermissionManager(this);

        // Views must be bound before initControls, which reads the volume seek bar straight away.
        findViewById();
        initControls();


        application = (MyApplication) getApplication();

        filePath = getIntent().getStringExtra("URL");
        songList = getIntent().getParcelableArrayListExtra("NumberofSong");
        position = getIntent().getIntExtra("pos", 0);
        // The name shown first comes from the URL extra; sharing uses the track playing.
        File file = new File(filePath);
        // Made on the UI thread, so the ticker it runs may update views directly.
        handler = new Handler();
        txt_name.setText(file.getName());
        // Button press feedback that fades from full opacity to 20%.
        btnClickEffect = new AlphaAnimation(1F, 0.2F);
        // mediaPlayer is an instance field, so on a new activity instance it is still null here
        // and this block runs.
        if (mediaPlayer == null) {
            // Ringtone actions use currentFile, the list entry at pos. Playback starts from the URL
            // extra, so both extras should refer to the same file.
            currentFile = (FilePath) songList.get(position);

            mediaPlayer = MediaPlayer.create(this, Uri.parse(filePath));
            mediaPlayer.start();

            btn_play.setImageResource(R.drawable.mp_pause);
            // Both calls read the player's duration, so they must come after create and start.
            initializeSeekBarPlayer();
            getduration();


        }

        // Only the play icon is reset on completion. The player is kept, so playPauseAudio can
        // start it again.
        mediaPlayer.setOnCompletionListener(mp -> btn_play.setImageResource(R.drawable.mp_play));
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(btnClickEffect);
                playPauseAudio();

            }
        });


        // Moves forward through songList and wraps from the last entry to the first.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMusicPlay();
            }
        });
        // Moves back through songList and wraps from the first entry to the last.
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preMusicPlay();
            }
        });

        btn_set_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label passed to alert sets the dialog title and also picks which branch runs
                // on confirm.
                alert("Ringtone");

            }
        });
        alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert("Alarm");
            }
        });
        notifiacton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert("Notification");
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert("Contact");
            }
        });


        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the track currently loaded, not the one named by the URL extra.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                // The authority must match a FileProvider declared for this package, and the file
                // must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(PlayerActivity.this, getPackageName() + ".fileprovider", new File(currentFile.getPath()));

                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Sound File"));
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already stops playback, finishes and sets the slide transition.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });
        // The banner stays hidden until an ad loads; a failed load leaves it as it is.
        AdView admob_banner_container = findViewById(R.id.admob_banner_container);
        new AdmobBanner(PlayerActivity.this, admob_banner_container, new AdmobBanner.MyBannerListener() {
            @Override
            public void OnBannerLoaded() {
                admob_banner_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnBannerFailedToLoad(String Error) {

            }
        }, getString(R.string.adaptive_banner_ad_unit_id));
    }

    /**
     * Formats the duration as mm:ss with a trailing space. Example: 125000 ms gives 2 minutes,
     * then 125 − 120 = 5 seconds, so the label is "02:05 ".
     */
    public void getduration() {
        duration = mediaPlayer.getDuration();
        String dur = String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        txt_duration.setText(dur);
    }

    /**
     * Binds every view used by the activity; it takes no arguments, so it does not clash with the
     * framework's findViewById(int).
     */
    private void findViewById() {
        seekbar = findViewById(R.id.seekbar);
        seekBar_player = findViewById(R.id.seekBar_player);
        btn_play = findViewById(R.id.btn_play);
        btn_set_ringtone = findViewById(R.id.btn_set_ringtone);
        alarm = findViewById(R.id.alarm);
        notifiacton = findViewById(R.id.notifiacton);
        contact = findViewById(R.id.contact);
        btn_share = findViewById(R.id.btn_share);
        txt_name = findViewById(R.id.txt_name);
        txt_pos = findViewById(R.id.txt_pos);
        txt_duration = findViewById(R.id.txt_duration);
        btn_back = findViewById(R.id.btn_back);
        btn_next = findViewById(R.id.btn_next);
        btn_pre = findViewById(R.id.btn_pre);
        // A selected TextView can run marquee scrolling for a long file name, if its layout sets
        // marquee ellipsizing.
        txt_name.setSelected(true);

    }

    /**
     * Repeats the steps of changeMusicPosition inline, then resets the seek bar and duration. With
     * 3 songs, position 0→1→2, and the next call from 2 takes the else branch back to 0.
     */
    public void nextMusicPlay() {
        // The last index is size − 1, so only positions below it can step forward.
        if (position < songList.size() - 1) {
            position += 1;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                btn_play.setImageResource(R.drawable.mp_play);
            }
            currentFile = (FilePath) songList.get(position);
            txt_name.setText(new File(currentFile.getPath()).getName());
            mediaPlayer = MediaPlayer.create(PlayerActivity.this, Uri.parse(currentFile.getPath()));
            mediaPlayer.start();
            btn_play.setImageResource(R.drawable.mp_pause);
            mediaPlayer.setOnCompletionListener(mp -> btn_play.setImageResource(R.drawable.mp_play));
            initializeSeekBarPlayer();
            getduration();
        } else {
            position = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                btn_play.setImageResource(R.drawable.mp_play);
            }
            currentFile = (FilePath) songList.get(position);
            txt_name.setText(new File(currentFile.getPath()).getName());
            mediaPlayer = MediaPlayer.create(PlayerActivity.this, Uri.parse(currentFile.getPath()));
            mediaPlayer.start();

            btn_play.setImageResource(R.drawable.mp_pause);

            mediaPlayer.setOnCompletionListener(mp -> btn_play.setImageResource(R.drawable.mp_play));
            initializeSeekBarPlayer();
            getduration();

        }
    }

    /**
     * Steps back with wrap-around, then re-arms the seek bar and duration label. With 3 songs,
     * position 0 goes to 2 and 2 goes to 1.
     */
    public void preMusicPlay() {
        if (position > 0) {
            position -= 1;
            changeMusicPosition();
            initializeSeekBarPlayer();
            getduration();
        } else {
            position = songList.size() - 1;
            changeMusicPosition();
            initializeSeekBarPlayer();
            getduration();

        }
    }

    /**
     * Swaps in the track at position. It stops and releases the old player first so two players
     * never sound at once. It does not touch the seek bar; callers do that afterwards.
     */
    public void changeMusicPosition() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            btn_play.setImageResource(R.drawable.mp_play);
        }
        // position must already be a valid index into songList.
        currentFile = (FilePath) songList.get(position);
        txt_name.setText(new File(currentFile.getPath()).getName());
        mediaPlayer = MediaPlayer.create(PlayerActivity.this, Uri.parse(currentFile.getPath()));
        mediaPlayer.start();

        btn_play.setImageResource(R.drawable.mp_pause);

        mediaPlayer.setOnCompletionListener(mp -> btn_play.setImageResource(R.drawable.mp_play));

    }

    /**
     * Connects the volume bar to the music stream and the position bar to the player. Any
     * exception is printed, and the listeners registered after the failing step are left unset.
     */
    private void initControls() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The volume bar runs from 0 to the stream's maximum, so each step maps to one volume
            // index.
            seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs on every change, including the initial setProgress. Flags 0 means no
                    // system volume panel is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            seekBar_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The fromUser check keeps the ticker's own setProgress calls from seeking the
                    // player back each second. The bar counts seconds, so progress 42 seeks to
                    // 42000 ms.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the bar's range in whole seconds (125400 ms gives 125) and schedules a ticker that
     * posts whatever runnable the field holds, so it keeps running until onDestroy clears the
     * handler.
     */
    protected void initializeSeekBarPlayer() {
        seekBar_player.setMax(mediaPlayer.getDuration() / 1000);

        runnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    int positionMs = mediaPlayer.getCurrentPosition();
                    // Example: 65300 ms sets progress 65, and the label becomes 1 minute plus 65 −
                    // 60 = 5 seconds, "01:05".
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    seekBar_player.setProgress(mCurrentPosition);
                    String elapsedTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(positionMs),
                            TimeUnit.MILLISECONDS.toSeconds(positionMs) - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(positionMs)));
                    txt_pos.setText(elapsedTime);
                }
                // Reposts even while the player is null, so the ticker survives track changes,
                // which briefly null the field.
                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Toggles playback and keeps the icon in step: pause shows the play icon, and playing shows
     * the pause icon.
     */
    public void playPauseAudio() {
        if (mediaPlayer.isPlaying()) {
            btn_play.setImageResource(R.drawable.mp_play);
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            btn_play.setImageResource(R.drawable.mp_pause);
        }
    }

    /**
     * Stops playback before finishing; releasing the player is left to onDestroy.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the ticker cannot read the player after
        // it is released.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private PermissionManager permissionManager;

    /**
     * Opens the system screen where the user can allow this package to modify system settings.
     */
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Returns true only when the app may write system settings. Otherwise it shows a prompt that
     * leads to the settings screen and returns false, and the caller does nothing more, so the
     * user has to confirm again after granting.
     */
    private boolean checkSystemWritePermission() {
        if (Settings.System.canWrite(this)) {
            return true;
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(PlayerActivity.this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Allow Permission");
            dialog.setContentText("Allow Modify System Settings ==> ON ");
            dialog.setConfirmText("Ok");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dialog.dismiss();
                    openAndroidPermissionsMenu();
                }
            });
            dialog.show();
            return false;
        }


    }

    /**
     * The most recent alert dialog; setContactRingtone switches it to success after the contact
     * picker returns.
     */
    public SweetAlertDialog dialog;

    /**
     * Builds the confirm dialog for one kind of sound. Playback is paused first so the clip is not
     * heard while a default sound is being changed.
     */
    public void alert(String msg) {
        dialog = new SweetAlertDialog(PlayerActivity.this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Are You Sure Set " + msg + "?");
        dialog.setConfirmText("Yes");
        dialog.setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });

        // The empty catch lets the dialog still open when there is no player to pause.
        try {
            if (mediaPlayer.isPlaying()) {
                btn_play.setImageResource(R.drawable.mp_play);
                mediaPlayer.pause();
            }
        } catch (Exception ex) {
        }
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // For a plain file path, parsing and then calling String.valueOf give back the
                // same path, which becomes f.
                songUri = Uri.parse(currentFile.getPath());
                f = new File(String.valueOf(songUri));
                ContentResolver mCr = getContentResolver();



                ContentValues values = new ContentValues();

                try {


                    // With permission missing, nothing is inserted and the warning dialog stays
                    // open behind the permission prompt.
                    if (checkSystemWritePermission()) {
                        // From API 29 the row is created without a file path, and the audio bytes
                        // are copied into the stream MediaStore opens for the new row.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Build.VERSION_CODES.Q is for API level 29
                            values.put(MediaStore.MediaColumns.TITLE, f.getName());
                            // The MIME type comes from the file extension; for example ".mp3" maps
                            // to "audio/mpeg".
                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(f.getAbsolutePath()));
                            values.put(MediaStore.MediaColumns.SIZE, f.length());

                            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                            // Only Ringtone and Alarm set a type flag; rows for Notification and
                            // Contact get neither.
                            if (msg == "Ringtone") {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            } else if (msg == "Alarm") {
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            }

                            newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);



                            // newUri is already set at this point, so the picker result can apply
                            // it. The byte copy below still runs while the picker opens.
                            if (msg == "Contact"){
                                if (!permissionManager.hasPermissions(permissions)) {
                                    permissionManager.requestPermissions(permissions);
                                }else {
                                    selectContactAndSetRingtone();
                                }
                            }

                            try {
                                if (newUri == null) {
                                    throw new IOException("Failed to add the sound to the media store");
                                }
                                // The buffer is sized from f.length() cast to int, so the whole
                                // file is read in one call. Any exception here is caught just
                                // below, shown, and nothing is set.
                                try (OutputStream os = getContentResolver().openOutputStream(newUri)) {
                                    int size = (int) f.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(Files.newInputStream(f.toPath()));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                        os.write(bytes);
                                        os.close();
                                        os.flush();
                                    } catch (
                                            IOException ex) {
                                        throw new RuntimeException(ex);
                                    }
                                }
                            } catch (Exception e) {
                                // Reports the failure and returns early, leaving the dialog in its
                                // warning state.
                                Toast.makeText(application,""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Contact matches no branch here; its dialog is updated later by
                            // setContactRingtone.
                            if (msg == "Ringtone"){
                                sweetAlertDialog.setTitleText("Done");
                                sweetAlertDialog.setContentText(msg+" Set Success");
                                sweetAlertDialog.setConfirmClickListener(null);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                            }
                            else if (msg == "Alarm") {
                                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
                                sweetAlertDialog.setTitleText("Done");
                                sweetAlertDialog.setContentText(msg + " Set Success");
                                sweetAlertDialog.setConfirmClickListener(null);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                            else if(msg == "Notification"){
                                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                                sweetAlertDialog.setTitleText("Done");
                                sweetAlertDialog.setContentText(msg + " Set Success");
                                sweetAlertDialog.setConfirmClickListener(null);
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                            }
                        } else {
                            // Before API 29 the row points at the existing file through DATA, so
                            // no bytes are copied and the MIME type is fixed as "audio/mp3".
                            String absolutePath = f.getAbsolutePath();
                            values.put(MediaStore.Audio.Media.DATA, absolutePath);
                            values.put(MediaStore.MediaColumns.TITLE, f.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            values.put(MediaStore.MediaColumns.SIZE, f.length());
                            if (msg == "Ringtone") {
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            } else if (msg == "Alarm") {
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            }
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                            // Picks the audio content table that matches the storage volume of the
                            // path.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
                            // Deletes any earlier row for the same path, so repeated sets of one
                            // file leave a single row and insert returns a fresh Uri.
                            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
                            newUri = mCr.insert(uri, values);
                            if (msg == "Contact"){
                                if (!permissionManager.hasPermissions(permissions)) {
                                    permissionManager.requestPermissions(permissions);
                                }else {
                                    selectContactAndSetRingtone();
                                }
                            }
                            try {
                                if (newUri==null){
                                   throw new IOException("Failed to add the sound to the media store");
                                }
                                if (msg == "Ringtone") {
                                    sweetAlertDialog.setTitleText("Done");
                                    sweetAlertDialog.setContentText(msg + " Set Success");
                                    sweetAlertDialog.setConfirmClickListener(null);
                                    sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    // Also writes the Uri straight into system settings under the
                                    // ringtone key, next to the RingtoneManager call.
                                    Settings.System.putString(mCr, Settings.System.RINGTONE, newUri.toString());

                                } else if (msg == "Alarm") {
                                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
                                    sweetAlertDialog.setTitleText("Done");
                                    sweetAlertDialog.setContentText(msg + " Set Success");
                                    sweetAlertDialog.setConfirmClickListener(null);
                                    sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                    Settings.System.putString(mCr, Settings.System.ALARM_ALERT, newUri.toString());


                                }
                                else if (msg== "Notification") {
                                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                                    Settings.System.putString(mCr,Settings.System.NOTIFICATION_SOUND,newUri.toString());

                                    sweetAlertDialog.setTitleText("Done");
                                    sweetAlertDialog.setContentText(msg + " Set Success");
                                    sweetAlertDialog.setConfirmClickListener(null);
                                    sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                }
                            } catch (Exception e) {
                                Toast.makeText(application,""+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (
                        Exception e) {
                    // Catches failures from the insert, delete and permission calls that the inner
                    // try blocks don't cover.
                    Toast.makeText(application,""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
        dialog.show();

    }

    /**
     * Opens the contact picker, like the Contact path of alert does when the permissions are
     * already held.
     */
    public void permissionGrant(){
        selectContactAndSetRingtone();
    }

    /**
     * Reading contacts is needed to look up the picked contact's id, and writing them is needed to
     * store CUSTOM_RINGTONE.
     */
    String[] permissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    /**
     * Writes ringtoneUri into the contact's CUSTOM_RINGTONE column. A bad id fails in
     * Long.parseLong and any failure falls to the toast. On success it reuses the alert dialog
     * field to show the result.
     */
    public void setContactRingtone(Context context, String contactId, String ringtoneUri) {
        try {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));

            ContentValues values = new ContentValues();

            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
            context.getContentResolver().update(contactUri, values, null, null);
            dialog.setTitleText("Done");
            dialog.setContentText(" Set Success");
            dialog.setConfirmClickListener(null);
            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } catch (Exception e) {
            Toast.makeText(PlayerActivity.this,"Failed to set the ringtone for the contact",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 is the one selectContactAndSetRingtone uses. A cancelled pick returns a
        // result other than RESULT_OK and is ignored.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            String contactId = getContactIdFromUri(contactUri);

            if (contactId != null) {
                // newUri holds the MediaStore row inserted just before the picker was launched.
                setContactRingtone(getApplicationContext(), contactId, newUri.toString());
            } else {
                Toast.makeText(PlayerActivity.this,"Failed to retrieve contact ID",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void selectContactAndSetRingtone() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 22);
    }

    /**
     * Maps a path to a MIME type from its extension, for example "/music/song.mp3" to "mp3" to
     * "audio/mpeg". It returns null when the extension has no known type.
     */
    public static String getMIMEType(String url) {
        String mType = null;
        String mExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (mExtension != null) {
            mType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mExtension);
        }
        return mType;
    }

    /**
     * Reads the _ID of the first row the picked contact Uri returns, and returns null when there
     * is no row or no cursor. The cursor is closed on both paths.
     */
    private String getContactIdFromUri(Uri contactUri) {
        String contactId = null;

        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            contactId = cursor.getString(idColumnIndex);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return contactId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionManager, which asked for the contact permissions
        // in alert.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
