/*
 * onCreate sets up the list and notifyAdapter fills it from the folder on each call.
 * checkPermissions is static, so callers can get the permission set without opening this screen.
 */
package com.vallatra.nameringtonesmaker.activitys;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.adapter.SaveAdapter;
import com.vallatra.nameringtonesmaker.model.FilePath;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the saved ringtones of the ringtone folder, by name.
 */
public class SaveActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    /**
     * The storage permissions that saving a ringtone and picking the device's audio need on the
     * running SDK.
     */
    public static String[] checkPermissions() {
        // From Android 13 on, reading audio needs READ_MEDIA_AUDIO; older versions use the two
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        recyclerView = findViewById(R.id.rv_save);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notifyAdapter();
    }

    /**
     * Reads the folder again and shows what is in it now.
     */
    public void notifyAdapter() {
        File folder = new File(File13Utils.getRootDirPath(this));
        // Only the last level is made here; if the folder already exists the call just returns
        // false, which is ignored.
        folder.mkdir();
        // listFiles gives null when the path is not a readable folder, which leaves the list
        // empty.
        File[] files = folder.listFiles();
        ArrayList<FilePath> list = new ArrayList<>();
        if (files != null) {
            // File compares by path, and all of these share one folder, so this orders them by
            // file name.
            Arrays.sort(files);
            for (File file : files) {
                list.add(new FilePath(file.getAbsolutePath()));
            }
        }
        // A new adapter on every call, so the list is rebuilt rather than patched.
        recyclerView.setAdapter(new SaveAdapter(this, list));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
