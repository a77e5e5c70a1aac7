/*
 * Builds a spoken name ringtone. The user picks a greeting prefix and a closing suffix from two
 * spinners, types a name, and previews the phrase through the application's shared text-to-speech.
 * The create button opens a rename dialog. Its confirm step hands the phrase and a temp file path
 * to the application object, and two seconds later a save dialog offers either keeping the speech
 * alone or appending a picked audio clip. Keeping it renames the root-folder temp.mp3 to the
 * chosen name, while appending runs FFmpeg to concatenate temp.mp3 and the clip into the final
 * path. The steps pass their state through fields, so they depend on running in that order.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdView;
import com.vallatra.nameringtonesmaker.Background.BackgroundTask;
import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.PermissionManager;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.ads.gads.AdmobBanner;
import com.vallatra.nameringtonesmaker.ads.gads.AdmobInterstitial;
import com.vallatra.nameringtonesmaker.entity.AudioFile;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class NameRingtoneActivity extends AppCompatActivity {

    Spinner spinner_prefix,spinner_suffix;
    EditText editText,edt_rename;
    SeekBar seekBar;private AudioManager audioManager;
    ImageView btn_create, btn_play,btn_back;
    /**
     * path is the picked clip used as FFmpeg's second input, tempDestFile is the fixed root-folder
     * temp.mp3 path, and finalpath is the root-folder name.mp3 the result ends up at; each stays
     * null until the rename dialog or the audio picker sets it.
     */
    private String path, finalpath,tempDestFile;
    File file;
    private File appTmpPath;
    /**
     * prefix and suffix are set only by the spinner selection callbacks; speakText is the
     * comma-joined phrase built by the play button, and ringTone is the spaced phrase built by the
     * create button.
     */
    private String prefix, suffix, newName, speakText,ringTone;
    private AlphaAnimation btnClickEffect;
    SweetAlertDialog pd;
    Dialog dialog;
    private PermissionManager permissionManager;
    MyApplication application;
    File file1;
    /**
     * Records which save-dialog button was tapped last (true for keeping the speech alone, false
     * for adding audio) so permissionGrant can resume that same action.
     */
    boolean check = false;

    /**
     * The array order must match spinner positions, because the selection callbacks index these
     * arrays directly by position.
     */
    private final String[] prefixes = new String[] { "Hai", "Hello", "Mister", "Miss", "Dear", "Darling", "Excuse me", "Hey" };
    private final String[] suffixes = new String[] { "Your phone is ringing please attempt call", "You have a messege", "Please answer the call", "Your phone is ringing", "Please pick up call", "Someone is calling you take your phone", "Please receive call", "Your phone is ringing please take a look" };

    AdmobInterstitial admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_name_ringtone);

        application = (MyApplication) getApplication();
        permissionManager = new PermissionManager(NameRingtoneActivity.this);

        findViewById();

        // The temp file, the final files and the duplicate-name scan all use this same root
        // folder.
        String path = File13Utils.getRootDirPath(this);
        appTmpPath = new File(path + "/");
        audioManager = null;
        // This one progress dialog is shared by the preview, create, rename, picker and FFmpeg
        // steps; each step shows or dismisses it, and setCancelable(false) stops back presses from
        // closing it.
        pd=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        pd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));

        pd.setTitleText(null);
        pd.setCancelable(false);
        initControls();
        btnClickEffect = new AlphaAnimation(1F, 0.2F);

        ArrayAdapter prefixAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.rm_simple_spinner_item , prefixes);
        prefixAdapter.setDropDownViewResource(R.layout.spinner_adapter);

        ArrayAdapter suffixAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.rm_simple_spinner_item, suffixes);
        suffixAdapter.setDropDownViewResource(R.layout.spinner_adapter);

        spinner_prefix.setAdapter(prefixAdapter);
        spinner_suffix.setAdapter(suffixAdapter);

    // Returning false lets the spinner still handle the touch and open its dropdown after the name
    // field's keyboard is hidden.
    spinner_prefix.setOnTouchListener (new View.OnTouchListener(){
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1){
            hideKeypad(editText);
            return false;
        }
    });
    spinner_suffix.setOnTouchListener (new View.OnTouchListener(){
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1){
            hideKeypad(editText);
            return false;
        }
    });


        // Until a selection is reported, prefix holds null, which StringBuilder would append as
        // the text null.
        spinner_prefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView arg0, View arg1,
                                       int position, long arg3) {
                prefix = prefixes[position];

            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });
        spinner_suffix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView arg0, View arg1,
                                       int position, long arg3) {

                suffix = suffixes[position];
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });
        // Only the last folder level is created; mkdir does not create missing parent folders.
        if (!appTmpPath.exists()) {
            appTmpPath.mkdir();
        }

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(btnClickEffect);

                // Only an exact empty string is rejected here, whereas the create button trims
                // first, so a name made only of spaces still reaches the preview.
                if (editText.getText().toString().equals("")) {
                    editText.setError("Name Required");

                    return;
                }
                // With Hello, Sam and Please answer the call, speakText becomes Hello,Sam,Please
                // answer the call; this call passes true and two empty strings, while the rename
                // confirm step passes false, ringTone and the temp path.
                btn_create.setEnabled(true);
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append(prefix);
                stringBuilder.append(",");
                stringBuilder.append(editText.getText().toString());
                stringBuilder.append(",");
                stringBuilder.append(suffix);
                speakText = stringBuilder.toString();
                MyApplication.getInstance().loadAndSpeak(NameRingtoneActivity.this, speakText, pd, true, "","");

            }


        });

        btn_create.setOnClickListener(v -> {
            v.startAnimation(btnClickEffect);

            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError("Name Required");

                return;
            }
            // Cuts off any preview still being spoken before the save flow starts.
            if (MyApplication.getInstance().mTts != null && MyApplication.getInstance().mTts.isSpeaking()) {
                MyApplication.getInstance().mTts.stop();

            }
            pd.setTitleText("Please Wait...");

            pd.show();

            // The separators differ from the preview: Hello, Sam and Please answer the call give
            // ringTone Hello, Sam  , Please answer the call.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(prefix);
            stringBuilder.append(", ");
            stringBuilder.append(editText.getText().toString());
            stringBuilder.append("  , ");
            stringBuilder.append(suffix);
            ringTone=stringBuilder.toString();

            StringBuilder sb = new StringBuilder();

            sb.append(editText.getText().toString());

            // The default name is the typed name plus " custom ringtone_" and a 12-hour stamp in
            // MM-dd-yy hh-mm-ss form; hyphens keep slashes and colons out of the file name.
            CharSequence time = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());
            sb.append(" custom ringtone" + "_" + time);
            fileNameDialog(sb.toString());


        });

        // The overridden onBackPressed already runs the default back handling and sets the slide
        // transition; the transition and finish here follow after it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
                overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
                finish();
            }
        });

        // The container is made visible only once the banner reports a load; a failure leaves it
        // as the layout set it.
        final AdView admob_banner_container = findViewById(R.id.admob_banner_container);
        new AdmobBanner(NameRingtoneActivity.this, admob_banner_container, new AdmobBanner.MyBannerListener() {
            @Override
            public void OnBannerLoaded() {
                admob_banner_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnBannerFailedToLoad(String error) {

            }
        }, getString(R.string.adaptive_banner_ad_unit_id));

        // Preloads the interstitial so showAd can display it right after a save; showAd skips it
        // if loading has not finished.
        loadInterstitialAd();
    }

    /**
     * Creates the interstitial wrapper with empty listener callbacks and starts loading the ad
     * unit from resources; only showAd reads its loaded state afterwards.
     */
    private void loadInterstitialAd() {
        admobInterstitial = new AdmobInterstitial(NameRingtoneActivity.this, this, new AdmobInterstitial.MyInterstitialAdListener() {
            @Override
            public void OnAdLoaded() {

            }

            @Override
            public void OnAdFailedToLoad() {

            }

            @Override
            public void OnAdFailedToShowContent() {

            }

            @Override
            public void OnAdDismissed() {

            }
        });
        admobInterstitial.loadAdmobInterstitial(getString(R.string.admob_interstitial));
    }

    /**
     * Binds the screen's views; it must run before initControls and the listener setup in
     * onCreate, which dereference these fields.
     */
    private void findViewById() {
        spinner_prefix=findViewById(R.id.spinner_prefix);
        spinner_suffix=findViewById(R.id.spinner_suffix);

        editText = findViewById(R.id.edt_name);
        seekBar = findViewById(R.id.seek_adjust_volume);
        btn_create = findViewById(R.id.vvbtn_create);
        btn_play = findViewById(R.id.btn_play);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * Shows the rename dialog prefilled with defaultName. Confirm builds tempDestFile and
     * finalpath and refuses a name whose mp3 already exists in the root folder. It then passes the
     * phrase and temp path to loadAndSpeak, closes the dialog, and opens saveDialog two seconds
     * later. Close dismisses both dialogs without saving.
     */
    private void fileNameDialog(String defaultName) {

        View v = getLayoutInflater().inflate(R.layout.rename_dailog, null);
        edt_rename = v.findViewById(R.id.edt_rename);


        final TextView button = v.findViewById(R.id.button_change);
        TextView button2 = v.findViewById(R.id.button_close);
        // This local dialog shadows the field, so the field keeps pointing at the last save dialog
        // shown.
        Dialog dialog = new Dialog(NameRingtoneActivity.this);

        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        edt_rename.setText(defaultName);

        // The cursor goes just after the typed name: for Sam the default starts with Sam, so
        // position 3 sits before " custom ringtone_".
        edt_rename.setSelection(editText.getText().length());


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pd.setTitleText("Please Wait...");
                pd.show();
                // After confirm is tapped the dialog becomes cancelable, so if the duplicate check
                // below returns early it can also be left with back.
                dialog.setCancelable(true);


                newName = edt_rename.getText().toString();

                // A blank entry falls back to the prefilled default name.
                if (newName.trim().isEmpty()) {
                    newName = defaultName;

                }
                // Every run uses the same root/temp.mp3 path.
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append(appTmpPath.getAbsolutePath());
                stringBuilder1.append(File.separator);
                stringBuilder1.append("temp");
                stringBuilder1.append(".mp3");
                tempDestFile = stringBuilder1.toString();


                String path = File13Utils.getRootDirPath(NameRingtoneActivity.this);
                File downloadFile = new File(path + "/");

                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(path);
                stringBuilder2.append("/");
                stringBuilder2.append(newName);
                stringBuilder2.append(".mp3");
                finalpath = stringBuilder2.toString();

                // Compares absolute paths exactly, so Sam.mp3 and sam.mp3 do not match here. On a
                // match it shows a toast, deletes temp.mp3, hides pd and returns, leaving the
                // rename dialog open for another name.
                if (downloadFile.isDirectory()) {
                    File[] listFile = downloadFile.listFiles();
                    for (int i = 0; i < listFile.length; i++) {
                        String path1 = listFile[i].getAbsolutePath();
                        if (path1.equals(finalpath)) {

                            Toast.makeText(NameRingtoneActivity.this, "This Name Already Taken", Toast.LENGTH_SHORT).show();
                            downloadFile = new File(tempDestFile);

                            downloadFile.delete();

                            pd.dismiss();
                            return;
                        }

                    }
                }

                // speakText here is whatever the last preview built, or null if none ran; ringTone
                // and tempDestFile come from this create flow.
                MyApplication.getInstance().loadAndSpeak(NameRingtoneActivity.this, speakText, pd, false, ringTone,tempDestFile);

                dialog.dismiss();

                // The Handler posts to this thread's looper; saveDialog runs 2000 ms later and
                // dismisses pd itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveDialog();
                    }

                }, 2000);

            }
        });


        // Also hides pd, which the create button showed behind this dialog.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pd.dismiss();
                dialog.setCancelable(true);

                dialog.dismiss();

            }
        });

    }

    /**
     * Links the seek bar to the music stream volume, with a range from 0 to getStreamMaxVolume and
     * a start at the current level. Each progress change sets that volume at once, and flags 0
     * means no system volume panel appears. If anything throws, the trace is printed and the seek
     * bar stays unlinked.
     */
    private void initControls() {
        try {
            audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The shared text-to-speech engine on MyApplication is shut down whenever this screen stops,
     * including when the picker or SaveActivity opens over it.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (MyApplication.getInstance().mTts != null) {
            MyApplication.getInstance().mTts.shutdown();
        }


    }

        /**
         * Registered as a field initializer because result launchers must be registered before the
         * activity is started. On RESULT_OK with data, it reads the picked AudioFile list and
         * takes its path in the background task, then calls audioMix from onPostExecute.
         */
        private ActivityResultLauncher customRingtoneLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
                         list = result.getData().getParcelableArrayListExtra("ResultPickAudio");

                        new BackgroundTask(NameRingtoneActivity.this) {
                            @Override
                            public void doInBackground() {
                                // call_action asks for at most one clip; if several come back,
                                // path and file1 hold the last one.
                                for (AudioFile audioFile : list) {
                                    path = audioFile.getPath();

                                    file1 = new File(path);
                                }

                            }

                            @Override
                            public void onPostExecute() {
                                pd.setTitleText("Please Wait...");

                                pd.setCancelable(false);
                                pd.show();

                                pd.dismiss();
                                audioMix();
                            }
                        }.execute();
                    }

                }
            });

    /**
     * Holds the picker result and is read only inside the background task above.
     */
    ArrayList<AudioFile> list;


    /**
     * Opens the audio picker limited to one clip through MaxNumber; the result goes to
     * customRingtoneLauncher and from there to audioMix.
     */
    public void call_action() {
        Intent intent = new Intent(this, AudioPickActivity.class);
        intent.putExtra("MaxNumber", 1);
        customRingtoneLauncher.launch(intent);
    }

    /**
     * Forwards the results to permissionManager; the activity does not inspect them itself here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * FFmpeg reads the speech temp file as input 0 and the picked clip as input 1. concat with n=2
     * joins two segments, v=0 keeps no video and a=1 outputs one audio stream, so the speech plays
     * first and the clip follows, written to finalpath. An empty path shows a toast, and any
     * exception, including from a null path, is swallowed so nothing runs.
     */
    public void audioMix() {
        try {

            String[] command = {"-i", tempDestFile, "-i", path, "-filter_complex",
                    "[0:a][1:a]concat=n=2:v=0:a=1", finalpath};
            if (tempDestFile.length() != 0 && path.length() != 0) {
                execFFmpegBinary(command);
            } else {
                Toast.makeText(NameRingtoneActivity.this, "Path is Empty...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Shows pd, starts the command asynchronously, and dismisses pd in the callback. On success it
     * deletes temp.mp3, opens SaveActivity and tries the interstitial; on cancel or failure it
     * only logs the return code. An exception while starting the run is rethrown unchecked.
     */
    private void execFFmpegBinary(final String[] command) {

        pd.show();
        try {

            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {

                    pd.dismiss();
                    if (returnCode == RETURN_CODE_SUCCESS) {
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                        file = new File(tempDestFile);
                        file.delete();
                        startActivity(new Intent(NameRingtoneActivity.this, SaveActivity.class));
                        showAd();
                    } else if (returnCode == RETURN_CODE_CANCEL) {
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {

                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));

                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Hides the soft keyboard attached to the given field's window; flags 0 sets no extra hide
     * conditions.
     */
    private void hideKeypad(EditText editText) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Shows the save choice and stores it in the dialog field so permissionGrant can close it.
     * txt_1 keeps the speech alone by renaming temp.mp3 to finalpath; txt_3 opens the picker so a
     * clip gets appended through audioMix. Each acts only when the shared engine exists and is
     * silent; otherwise the tap does nothing. On Android 11 and later, all-files access skips the
     * runtime permission check. Without that access, or on older versions, missing permissions are
     * requested and the tap ends there.
     */
    public void saveDialog() {
        View v = getLayoutInflater().inflate(R.layout.save_custom_dialog, null);
        TextView txt_1 = v.findViewById(R.id.txt_1);
        TextView txt_3 = v.findViewById(R.id.txt_3);


        dialog = new Dialog(NameRingtoneActivity.this);

        dialog.setContentView(v);
        dialog.setCancelable(false);

        pd.dismiss();
        dialog.show();


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the permission check so a later permissionGrant renames rather than
                // opening the picker.
                check = true;
                if (MyApplication.getInstance().mTts != null && !MyApplication.getInstance().mTts.isSpeaking()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            dialog.dismiss();
                            file = new File(tempDestFile);
                            file.renameTo(new File(finalpath));
                            startActivity(new Intent(NameRingtoneActivity.this, SaveActivity.class));
                            showAd();
                        } else {
                            try {
                                String[] allPermissions = SaveActivity.checkPermissions();
                                if (!permissionManager.hasPermissions(allPermissions)) {
                                    permissionManager.requestPermissions(allPermissions);
                                } else {
                                    dialog.dismiss();
                                    file = new File(tempDestFile);
                                    file.renameTo(new File(finalpath));
                                    startActivity(new Intent(NameRingtoneActivity.this, SaveActivity.class));
                                    showAd();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        String[] allPermissions2 = SaveActivity.checkPermissions();
                        if (!permissionManager.hasPermissions(allPermissions2)) {
                            permissionManager.requestPermissions(allPermissions2);
                        } else {
                            dialog.dismiss();
                            file = new File(tempDestFile);
                            file.renameTo(new File(finalpath));
                            startActivity(new Intent(NameRingtoneActivity.this, SaveActivity.class));
                            showAd();
                        }
                    }
                }

            }
        });


        txt_3.setOnClickListener(view -> {
            // false sends a later permissionGrant to the picker instead of the rename.
            check = false;
            if (MyApplication.getInstance().mTts != null && !MyApplication.getInstance().mTts.isSpeaking()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        call_action();
                        dialog.dismiss();
                    } else {
                        try {
                            String[] allPermissions = SaveActivity.checkPermissions();
                            if (!permissionManager.hasPermissions(allPermissions)) {
                                permissionManager.requestPermissions(allPermissions);
                            } else {
                                call_action();
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(application, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String[] allPermissions2 = SaveActivity.checkPermissions();
                    if (!permissionManager.hasPermissions(allPermissions2)) {
                        permissionManager.requestPermissions(allPermissions2);
                    } else {
                        call_action();
                        dialog.dismiss();
                    }
                }
            }

        });
    }

    /**
     * Resumes the choice made in saveDialog once permissions are in place: check true renames
     * temp.mp3 to finalpath, opens SaveActivity and tries the ad; false closes the dialog and
     * opens the picker. It relies on saveDialog having already set dialog, tempDestFile and
     * finalpath.
     */
    public void permissionGrant() {
        if (check) {
            dialog.dismiss();
            file = new File(tempDestFile);
            file.renameTo(new File(finalpath));
            startActivity(new Intent(NameRingtoneActivity.this, SaveActivity.class));
            showAd();
        } else {
            dialog.dismiss();
            call_action();
        }
    }
    /**
     * Shows the interstitial only when it was created and has finished loading; otherwise nothing
     * is shown.
     */
    private void showAd() {
        if (admobInterstitial != null && admobInterstitial.isAdLoaded()) {
            admobInterstitial.showAdmobInterstitial();
        }

    }
}
