/*
 * Builds a spoken name ringtone from a spinner prefix, the typed name and the texts of two
 * buttons, previews it through the shared text-to-speech in MyApplication, and saves it as an mp3.
 * Create builds ringTone and opens a name dialog, which checks for a clashing file, hands ringTone
 * and tempDestFile to loadAndSpeak, then opens the save dialog after a fixed delay. From there the
 * temp file is either renamed to finalpath or joined with a picked clip by FFmpeg into finalpath,
 * and both routes end in SaveActivity. The "prefs" store keeps the field texts across trips to
 * FunAcivity and SpinnerTextActivity and is cleared on back.
 */
package com.vallatra.nameringtonesmaker.activitys;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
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
import java.util.HashMap;
import java.util.Objects;

public class FunnyRingtoneActivity extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate and returned by getInstance.
     */
    private static FunnyRingtoneActivity instance = null;
    MyApplication application;
    ImageView btn_create, btn_play;
    ImageView btn_back;
    Spinner spinner;
    EditText edt_name;
    Button edt_suffix, edt_select_text;
    SeekBar seekBar;
    SharedPreferences preferences;
    /**
     * Records which save option was tapped, true for saving the speech as is and false for adding
     * a picked clip, so permissionGrant can resume that same branch after a permission request.
     */
    boolean check = false;

    SweetAlertDialog pd;
    private AudioManager audioManager;
    private PermissionManager permissionManager;

    private String speakText;


    /**
     * Spinner entries. The listener indexes this same array by position, so the chosen entry
     * always matches what the adapter shows.
     */
    private String[] prefixes = {
            "Hai",
            "Hello",
            "Mister",
            "Miss",
            "Dear",
            "Darling",
            "Excuse me",
            "Hey"
    };

    /**
     * prefix is the selected spinner entry; ringTone is the text that create builds and passes to
     * loadAndSpeak and as the utterance id.
     */
    private String prefix, ringTone;

    private String newName;
    /**
     * Root folder from File13Utils. It holds both temp.mp3 and every saved ringtone.
     */
    private File appTmpPath;
    File file, file1;
    /**
     * tempDestFile is root/temp.mp3 and finalpath is root/<chosen name>.mp3. Both are set in the
     * name dialog and read later by the save, permission and FFmpeg steps.
     */
    private String tempDestFile, finalpath;
    /**
     * Path of the clip picked in AudioPickActivity, set in onCustomRingtonePicked and used as
     * FFmpeg's second input.
     */
    private String path;

    /**
     * Save dialog, kept as a field so that permissionGrant can dismiss it later. The name dialog
     * uses a local variable with the same name instead.
     */
    Dialog dialog;
    ArrayList list;

//***************************ADS**************************************************************************************************
    AdmobInterstitial admobInterstitial;
//***************************ADS**************************************************************************************************

    public static FunnyRingtoneActivity getInstance() {
        return FunnyRingtoneActivity.instance;
    }

    private AlphaAnimation btnClickEffect;
    private HashMap myHashRender = new HashMap();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_ringtone);
        application = (MyApplication) getApplication();
        // Published before any listener is wired, so getInstance returns this activity from here
        // on.
        FunnyRingtoneActivity.instance = this;

        permissionManager = new PermissionManager(this);
        findViewById();

        // The same root path is rebuilt in the name dialog, so the temp file and the saved files
        // always share one folder.
        String path = File13Utils.getRootDirPath(this);
        File folder = new File(path + "/");
        appTmpPath = new File(folder.getAbsolutePath());

        audioManager = null;

        // One shared progress dialog, shown and dismissed by create, the name dialog, the picker
        // result and the FFmpeg run.
        this.pd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.pd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pd.setTitleText(null);
        pd.setCancelable(false);

        // Restores the texts stored before leaving for the suffix or extra-text screens. A key
        // that is missing gives an empty string.
        preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        edt_name.setText(preferences.getString("edt_name", ""));
        edt_select_text.setText(preferences.getString("prefix_bt", ""));
        edt_suffix.setText(preferences.getString("suffix_bt", ""));


        initControls();

        // Stores this button's text and the name before navigating, so onCreate can restore them
        // when the screen is rebuilt. Empty values are not written, so an older stored value
        // survives.
        edt_suffix.setOnClickListener(v -> {
            String suffixText = edt_suffix.getText().toString();
            if (!suffixText.isEmpty()) {
                preferences.edit().putString("suffix_bt", suffixText).apply();
            }
            if (!edt_name.getText().toString().isEmpty()) {
                preferences.edit().putString("edt_name",
                        edt_name.getText().toString()).apply();
            }
            startActivity(new Intent(getApplicationContext(), FunAcivity.class));
        });

        edt_select_text.setOnClickListener(v -> {
            String selectText = edt_select_text.getText().toString();
            if (!selectText.isEmpty()) {
                preferences.edit().putString("prefix_bt", selectText).apply();
            }
            if (!edt_name.getText().toString().isEmpty()) {
                preferences.edit().putString("edt_name", edt_name.getText().toString()).apply();
            }
            startActivity(new Intent(getApplicationContext(), SpinnerTextActivity.class));
        });


        btnClickEffect = new AlphaAnimation(1.0f, 0.2f);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // On API 23 and below, the extra-text button is disabled and a watcher disables create for
        // a blank name and stores the name on every edit.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            edt_select_text.setEnabled(false);
            edt_name.addTextChangedListener(new EditNameTextWatcher(edt_name));
        }

        ArrayAdapter adapter
                = new ArrayAdapter(getApplicationContext(),
                R.layout.rm_simple_spinner_item,
                prefixes);
        adapter.setDropDownViewResource(
                R.layout.rm_simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        // Returning false lets the spinner still handle the touch after the keyboard is hidden.
        spinner.setOnTouchListener((v, event) -> {
            hideKeypad(edt_name);
            return false;
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                prefix = prefixes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // mkdir creates only the last folder level, so it works only if the parent folder already
        // exists.
        if (!appTmpPath.exists()) {
            appTmpPath.mkdir();
        }


        btn_play.setOnClickListener(v -> {
            v.startAnimation(btnClickEffect);
            // The check here is not trimmed, so a name of only spaces passes the preview but is
            // rejected by create, which trims.
            if (edt_name.getText().toString().equals("")) {
                edt_name.setError("Name Required");
                return;
            } else {
                btn_create.setEnabled(true);
                // Joined with no separators and a trailing comma. For example, prefix "Hey", name
                // "Sam", suffix text "X" and extra text "Y" give "HeySamXY,".
                speakText = prefix + edt_name.getText().toString() + edt_suffix.getText().toString() + edt_select_text.getText().toString().concat(",");
                // Preview call: it passes true and two empty strings, while the name dialog passes
                // false, ringTone and tempDestFile.
                MyApplication.getInstance().loadAndSpeak(FunnyRingtoneActivity.this, speakText, pd, true, "", "");
            }
        });

        btn_create.setOnClickListener(v -> {
            v.startAnimation(btnClickEffect);
            if (!edt_name.getText().toString().trim().isEmpty()) {
                // Stops any preview still speaking before the file text is built.
                if (MyApplication.getInstance().mTts != null && MyApplication.getInstance().mTts.isSpeaking()) {
                    MyApplication.getInstance().mTts.stop();
                }

                pd.setTitleText("Please Wait...");
                pd.show();

                // Same text as the preview but without the trailing comma.
                ringTone = prefix + edt_name.getText().toString() + edt_suffix.getText().toString() + edt_select_text.getText().toString();
                StringBuilder sb = new StringBuilder();
                sb.append(edt_name.getText().toString());

                // Month-day-year, then 12-hour hour-minute-second, all joined with hyphens so no
                // slash or colon enters the file name. Because the hour is 12-hour, the same clock
                // time in the morning and the evening gives the same default name, and the name
                // dialog's clash check catches that.
                CharSequence format = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());

                sb.append(" custom ringtone_" + format);
                // The progress dialog shown above stays up behind the name dialog until Yes or No
                // dismisses it.
                fileNameDialog(sb.toString());
            } else {
                edt_name.setError("Name Required");
                return;
            }
        });

        btn_back.setOnClickListener(v -> {
            // onBackPressed also clears "prefs", so the next visit starts with empty fields.
            FunnyRingtoneActivity.this.onBackPressed();
            FunnyRingtoneActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            FunnyRingtoneActivity.this.finish();
        });


//***************************GOOGLE ADS*******************************************************************************************

        AdView admob_banner_container = findViewById(R.id.admob_banner_container);

        new AdmobBanner(this, admob_banner_container, new AdmobBanner.MyBannerListener() {
            @Override
            public void OnBannerLoaded() {
                admob_banner_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnBannerFailedToLoad(String error) {

            }
        }, getString(R.string.adaptive_banner_ad_unit_id));

        loadInterstitialAd();
//***************************GOOGLE ADS******************************************************************************************
    }

    //***************************GOOGLE ADS******************************************************************************************
    private void loadInterstitialAd() {
        // Starts loading an interstitial now. showAd later shows it only if the load has finished.
        admobInterstitial = new AdmobInterstitial(this, this, new AdmobInterstitial.MyInterstitialAdListener() {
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
    //***************************GOOGLE ADS******************************************************************************************

    private void hideKeypad(EditText editText) {
        // Uses the name field's window token, so the keyboard hides even while the spinner has the
        // touch.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private void findViewById() {
        spinner = findViewById(R.id.spinner_prefix);
        edt_name = findViewById(R.id.edt_name);
        edt_suffix = findViewById(R.id.edt_suffix);
        edt_select_text = findViewById(R.id.edt_select_text);
        seekBar = findViewById(R.id.seek_adjust_volume);
        btn_play = findViewById(R.id.btn_play);
        btn_create = findViewById(R.id.vvbtn_create);
        btn_back = findViewById(R.id.btn_back);
    }

    private void initControls() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The bar covers 0 to the music stream's maximum and starts at the current level, so
            // each step maps to one volume index.
            seekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            seekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar arg0) {
                        }

                        public void onStartTrackingTouch(SeekBar arg0) {
                        }

                        public void onProgressChanged(SeekBar arg0, int progress,
                                                      boolean arg2) {
                            // Flag 0 changes the volume without showing the system volume UI. Any
                            // exception during setup is only printed, which leaves the bar
                            // unconfigured.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // commit writes synchronously, so the stored field texts are gone before the next screen
        // reads them.
        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shuts down the shared engine on every stop, including when this screen leaves for
        // FunAcivity, SpinnerTextActivity, the picker or SaveActivity.
        if (MyApplication.getInstance().mTts != null) {
            MyApplication.getInstance().mTts.shutdown();
        }
    }

    private void fileNameDialog(String rename) {
        View dialogView = getLayoutInflater().inflate(R.layout.rename_dailog, null);
        EditText editText = dialogView.findViewById(R.id.edt_rename);
        TextView btn_yes = dialogView.findViewById(R.id.button_change);
        TextView btn_no = dialogView.findViewById(R.id.button_close);
        // A local dialog, separate from the field used by the save dialog.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        // Prefills the generated name and puts the cursor at its end.
        editText.setText(rename);
        editText.setSelection(editText.getText().length());


        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pd.setTitleText("Please Wait...");
                pd.show();
                // Makes the name dialog cancelable again, since a name clash below returns and
                // leaves it open for another try.
                dialog.setCancelable(true);
                newName = editText.getText().toString();
                // A blank entry falls back to the generated name.
                if (newName.trim().isEmpty()) {
                    newName = rename;
                }
                myHashRender.put("utteranceId",
                        ringTone);
                // The temp name is fixed, so each creation reuses and overwrites the same
                // temp.mp3.
                tempDestFile = appTmpPath + File.separator + "temp.mp3";

                String path = File13Utils.getRootDirPath(FunnyRingtoneActivity.this);
                File folder = new File(path + "/");
                finalpath = path + "/" + newName + ".mp3";

                // Compares absolute path strings exactly with finalpath. A match deletes the temp
                // file, hides progress and leaves the name dialog open so the user can enter
                // another name.
                if (folder.isDirectory()) {
                    File[] fList = folder.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        String path1 = fList[i].getAbsolutePath();
                        if (path1.equals(finalpath)) {
                            Toast.makeText(FunnyRingtoneActivity.this, "This Name Already Taken", Toast.LENGTH_SHORT).show();
                            folder = new File(tempDestFile);
                            folder.delete();
                            pd.dismiss();
                            return;
                        }
                    }
                }
                // With isSpeak false this writes ringTone, which create has just built from the
                // current fields, to tempDestFile; speakText is only spoken by the preview.
                MyApplication.getInstance().loadAndSpeak(FunnyRingtoneActivity.this, speakText, pd, false, ringTone, tempDestFile);
                dialog.dismiss();
                // The save dialog opens after a fixed 2000 ms wait, not on a completion signal
                // from loadAndSpeak.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();

                        saveDialog();
                    }
                }, 2000);

            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the progress dialog that create showed before opening this dialog.
                pd.dismiss();
                dialog.setCancelable(true);
                dialog.dismiss();

            }
        });

    }

    public void call_action() {
        // Allows one pick. The result goes to onCustomRingtonePicked through
        // customRingtonePauncher.
        Intent intent = new Intent(this, AudioPickActivity.class);
        intent.putExtra("MaxNumber", 1);
        customRingtoneLauncher.launch(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionManager. permissionGrant is the public entry point that
        // resumes a save after access is granted.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // Appends the picked audio after the spoken name into the final file
    public void audioMix() {
        // Two inputs joined by the concat filter: n=2 segments, no video, one audio stream. The
        // speech comes first, then the picked clip, and the result is written to finalpath.
        String[] command = {"-i", tempDestFile, "-i", path, "-filter_complex", "[0:a][1:a]concat=n=2:v=0:a=1", finalpath};

        if (command.length == 0 || tempDestFile.length() == 0 || path.length() == 0) {
            Toast.makeText(this, "Path is Empty...", Toast.LENGTH_SHORT).show();
        } else {
            execFFmpegBinary(command);
        }
    }

    private void execFFmpegBinary(final String[] command) {
        // Progress stays up until FFmpeg reports back in the callback.
        pd.show();
        try {
            FFmpeg.executeAsync(command, new ExecuteCallback() {

                public void apply(long executionId, int returnCode) {
                    pd.dismiss();
                    // The temp file is removed only on success, so after a failure or cancel it
                    // stays in place for a retry.
                    if (returnCode == RETURN_CODE_SUCCESS) {
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                        file = new File(tempDestFile);
                        file.delete();

                        // On success the joined file is at finalpath, and SaveActivity is opened
                        // before any loaded interstitial is shown.
                        startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                        overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

                        showAd();

                    } else if (returnCode == RETURN_CODE_CANCEL) {
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void saveDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.save_custom_dialog, null);
        TextView txt_1 = dialogView.findViewById(R.id.txt_1);
        TextView txt_3 = dialogView.findViewById(R.id.txt_3);

        // Stored in the field so that permissionGrant can dismiss it. It is not cancelable, so it
        // closes only through these two paths.
        dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        // Save as is. Nothing happens while mTts is null or still speaking.
        txt_1.setOnClickListener(v -> {
            check = true;
            if (MyApplication.getInstance().mTts != null) {
                if (!MyApplication.getInstance().mTts.isSpeaking()) {
                    // On Android 11 and above, all-files access skips the permission check.
                    // Otherwise the permissions that SaveActivity lists are checked or requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //Android is 11 or above
                        if (Environment.isExternalStorageManager()) {

                            dialog.dismiss();
                            file = new File(tempDestFile);
                            // Moves the temp speech file to the chosen name. The dialog is
                            // dismissed only on this path, so after a permission request it stays
                            // open for permissionGrant.
                            file.renameTo(new File(finalpath));
                            startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                            showAd();
                        } else {
                            try {
                                if (!permissionManager.hasPermissions(SaveActivity.checkPermissions())) {
                                    // After this request, check is already true, so
                                    // permissionGrant takes the rename branch.
                                    permissionManager.requestPermissions(SaveActivity.checkPermissions());
                                } else {
                                    dialog.dismiss();
                                    file = new File(tempDestFile);
                                    file.renameTo(new File(finalpath));
                                    startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                                    showAd();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //Android is below 11 (R)
                        if (!permissionManager.hasPermissions(SaveActivity.checkPermissions())) {
                            permissionManager.requestPermissions(SaveActivity.checkPermissions());
                        } else {
                            dialog.dismiss();
                            file = new File(tempDestFile);
                            file.renameTo(new File(finalpath));
                            startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                            showAd();
                        }
                    }

                }
            }
        });
        // Add a clip. It follows the same guards and permission branches as saving, but opens the
        // audio picker instead of renaming.
        txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = false;
                if (MyApplication.getInstance().mTts != null) {
                    if (!MyApplication.getInstance().mTts.isSpeaking()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //Android is 11 or above
                            if (Environment.isExternalStorageManager()) {
                                call_action();
                                dialog.dismiss();
                            } else {
                                try {
                                    if (!permissionManager.hasPermissions(SaveActivity.checkPermissions())) {
                                        permissionManager.requestPermissions(SaveActivity.checkPermissions());
                                    } else {
                                        call_action();
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            //Android is below 11 (R)
                            if (!permissionManager.hasPermissions(SaveActivity.checkPermissions())) {
                                permissionManager.requestPermissions(SaveActivity.checkPermissions());
                            } else {
                                call_action();
                                dialog.dismiss();
                            }
                        }
                    }
                }

            }
        });
    }

    public void permissionGrant() {
        // Resumes the option chosen in the save dialog. The dialog field must already be set by
        // saveDialog before this is called.
        if (check) {
            dialog.dismiss();
            file = new File(tempDestFile);
            file.renameTo(new File(finalpath));
            startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
            showAd();
        } else {
            dialog.dismiss();

            call_action();
        }

    }

    /**
     * Registered as a field so that registration happens during construction, before the activity
     * starts, which the Activity Result API requires.
     */
    private final ActivityResultLauncher customRingtoneLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCustomRingtonePicked(result));

    private void onCustomRingtonePicked(ActivityResult result) {
        // Acts only on RESULT_OK with data. A cancelled pick leaves the temp file and the save
        // dialog state unchanged.
        if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {

            list = result.getData().getParcelableArrayListExtra("ResultPickAudio");

            new BackgroundTask(FunnyRingtoneActivity.this) {
                public void doInBackground() {
                    // Keeps the path of the last entry. With MaxNumber 1 there is at most one
                    // entry to take.
                    for (AudioFile audioFile : (ArrayList<AudioFile>) list) {
                        path = audioFile.getPath();
                        file1 = new File(path);
                    }
                }

                public void onPostExecute() {
                    pd.setTitleText("Please Wait...");
                    pd.setCancelable(false);
                    // Shown and dismissed at once. execFFmpegBinary shows the progress dialog
                    // again for the actual run.
                    pd.show();
                    pd.dismiss();
                    audioMix();
                }
            }.execute();
        }
    }

    private void showAd() {
//***************************GOOGLE ADS******************************************************************************************
        if (admobInterstitial != null && admobInterstitial.isAdLoaded()) {
            admobInterstitial.showAdmobInterstitial();
        }
    }
//***************************GOOGLE ADS******************************************************************************************

    private class EditNameTextWatcher implements TextWatcher {

        private View view;

        private EditNameTextWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            // Only disables create here. The preview button enables it again when the name is not
            // empty.
            if (edt_name.getText().toString().trim().isEmpty()) {
                btn_create.setEnabled(false);
            }
            // Stores the name on every edit, so it survives navigation even without tapping the
            // suffix or extra-text buttons.
            preferences.edit().putString("edt_name", edt_name.getText().toString()).apply();
        }
    }
}
