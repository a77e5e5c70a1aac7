/*
 * FileFilter loads the audio and fills the adapter; the adapter reports each select or deselect to
 * the listener here, and the activity's own list, not the adapter's state, is what done returns.
 */
package com.vallatra.nameringtonesmaker.activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.FileFilter;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.adapter.AudioPickAdapter;
import com.vallatra.nameringtonesmaker.entity.AudioFile;

import java.util.ArrayList;

/**
 * Lists the device's audio. A tap plays a file and selects it; done hands the selection back as
 * "ResultPickAudio", at most "MaxNumber" files, the latest picks kept.
 */
public class AudioPickActivity extends AppCompatActivity {
    private int mMaxNumber;
    private AudioPickAdapter mAdapter;
    private final ArrayList<AudioFile> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_pick);
        // Defaults to one file when the caller passes no MaxNumber.
        mMaxNumber = getIntent().getIntExtra("MaxNumber", 1);

        RecyclerView recyclerView = findViewById(R.id.rv_audio_pick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioPickAdapter(this, mMaxNumber);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnSelectStateListener((state, file) -> {
            // Removing first makes a deselect drop the file and a repeated select move it to the
            // end; a full list drops its oldest pick. With MaxNumber 2, selecting A, B, then C
            // leaves [B, C].
            mSelectedList.remove(file);
            if (state) {
                if (mSelectedList.size() == mMaxNumber) {
                    mSelectedList.remove(0);
                }
                mSelectedList.add((AudioFile) file);
            }
        });

        findViewById(R.id.tv_done).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("ResultPickAudio", mSelectedList);
            // RESULT_OK even when nothing was picked, in which case the list is empty.
            setResult(RESULT_OK, intent);
            finish();
        });

        FileFilter.getAudios(this, files -> mAdapter.refresh(files));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any preview the adapter is playing once the screen is no longer visible.
        mAdapter.stopPlayer();
    }
}
