/*
 * Lists audio files with title, duration and a checkbox, keeping at most one row selected through
 * selectedPosition. A tap on a row or on its checkbox does the same work: it plays the file
 * through a FileProvider content URI, moves the selection, and tells the listener that the old row
 * was deselected and the tapped row selected. One MediaPlayer is shared by all rows; stopPlayer
 * releases it without starting another, and no adapter method calls it.
 */
package com.vallatra.nameringtonesmaker.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.entity.AudioFile;
import com.vallatra.nameringtonesmaker.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class AudioPickAdapter extends BaseAdapter {

    private int mCurrentNumber = 0;
    /**
     * Limit compared against mCurrentNumber in isUpToMax; set once by the constructor.
     */
    private int mMaxNumber;
    private ImageView ivPlay;
    MediaPlayer mediaPlayer;
    /**
     * Adapter position of the one selected row, or NO_POSITION (-1) when none is.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * BaseAdapter extends the raw RecyclerView.Adapter, so this generic entry point forwards to
     * the typed overload below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AudioPickViewHolder) holder, position);
    }

    public AudioPickAdapter(Context ctx, int number) {
        // Starts with an empty list, to be filled later through refresh.
        this(ctx, new ArrayList(), number);
    }

    public AudioPickAdapter(Context ctx, ArrayList list, int number) {
        super(ctx, list);
        mMaxNumber = number;

    }

    private void onItemViewClicked(int pos) {
    }

    @Override
    public AudioPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.vw_layout_item_audio_pick, parent, false);
        return new AudioPickViewHolder(v);
    }


    public void onBindViewHolder(AudioPickViewHolder holder, int position) {
        final AudioFile file = (AudioFile) mList.get(position);

        holder.mTvTitle.setText(file.getName());

        // dynamic set text lines
        holder.mTvTitle.measure(0, 0);
        // measure(0, 0) is an UNSPECIFIED spec, so the measured width is the whole title on one
        // line; e.g. a 1080 px screen with dip2px giving 360 allows 720 px before two lines are
        // used.
        if (holder.mTvTitle.getMeasuredWidth() > Util.getScreenWidth(mContext) - Util.dip2px(mContext, 120)) {
            holder.mTvTitle.setLines(2);
        } else {
            holder.mTvTitle.setLines(1);
        }

        holder.mTvDuration.setText(Util.getDurationString(file.getDuration()));

        // Checked state comes from selectedPosition only, not from the AudioFile's own selected
        // flag.
        final boolean isChecked = selectedPosition == position;
        holder.mCbx.setChecked(isChecked);

        holder.mCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File f = new File(file.getPath());
                // The authority must match a FileProvider declared under this package name, and
                // the file must lie in its configured paths, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getApplicationContext()
                        .getPackageName() + ".fileprovider",
                    f);
                playPauseAudio(contentUri);

                // Example: with row 0 selected, tapping row 2 marks item 0 unselected, reports
                // false for it, rebinds rows 0 and 2, then marks item 2 selected and reports true.
                // Tapping the selected row again replays it and reports true again.
                int previousSelectedPosition = selectedPosition;
                selectedPosition = position;
                // The row that loses the one selection is deselected, and the listener hears it.
                if (previousSelectedPosition != RecyclerView.NO_POSITION && previousSelectedPosition != position) {
                    ((AudioFile) mList.get(previousSelectedPosition)).setSelected(false);
                    if (null != mListener) {
                        mListener.OnSelectStateChanged(false, mList.get(previousSelectedPosition));
                    }
                }
                // Both the old and the new row are rebound so each checkbox reflects the moved
                // selectedPosition.
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
                onItemViewClicked(position);
                if (position == selectedPosition) {
                    holder.mCbx.setSelected(true);
                    if (isUpToMax())
                        mCurrentNumber = 1;
                }
                ((AudioFile) mList.get(holder.getAdapterPosition())).setSelected(holder.mCbx.isSelected());
                if (null != mListener) {
                    mListener.OnSelectStateChanged(holder.mCbx.isSelected(), mList.get(holder.getAdapterPosition()));
                }
            }
        });

        // Same steps as the checkbox listener, so a tap on the row itself selects and plays it
        // too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File f = new File(file.getPath());
                Uri contentUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getApplicationContext()
                        .getPackageName() + ".fileprovider",
                    f);
                playPauseAudio(contentUri);

                int previousSelectedPosition = selectedPosition;
                selectedPosition = position;
                // The row that loses the one selection is deselected, and the listener hears it.
                if (previousSelectedPosition != RecyclerView.NO_POSITION && previousSelectedPosition != position) {
                    ((AudioFile) mList.get(previousSelectedPosition)).setSelected(false);
                    if (null != mListener) {
                        mListener.OnSelectStateChanged(false, mList.get(previousSelectedPosition));
                    }
                }
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
                onItemViewClicked(position);
                if (position == selectedPosition) {
                    holder.mCbx.setSelected(true);
                    if (isUpToMax())
                        mCurrentNumber = 1;
                }
                ((AudioFile) mList.get(holder.getAdapterPosition())).setSelected(holder.mCbx.isSelected());
                if (null != mListener) {
                    mListener.OnSelectStateChanged(holder.mCbx.isSelected(), mList.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * Each call restarts playback with the given file. The current player is stopped if it is
     * playing, and released first. Errors, including a failed create, are swallowed.
     */
    public void playPauseAudio(Uri contentUri) {

        try {
            if( mediaPlayer == null) {

                mediaPlayer= MediaPlayer.create(mContext, contentUri);
                // Only a player made here, when none exists, gets this listener; it replays the
                // same URI once finished, and players made in the listener or the else branch get
                // none.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {

                            mediaPlayer.release();
                            mediaPlayer = null;
                            mediaPlayer = MediaPlayer.create(mContext, contentUri);
                                mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = MediaPlayer.create(mContext, contentUri);
                mediaPlayer.start();
            }
        } catch (Exception e){}
    }

    /**
     * Releases without stopping; the next playPauseAudio then takes the null branch and attaches a
     * completion listener again.
     */
    public void stopPlayer(){
        if(mediaPlayer!= null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * With a maximum of 0 this is true from the start, since mCurrentNumber begins at 0.
     */
    public boolean isUpToMax() {
        return mCurrentNumber>=mMaxNumber;
    }

    public void setCurrentNumber(int number) {
        mCurrentNumber = number;
    }

    class AudioPickViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvDuration;
        private CheckBox mCbx;

        public AudioPickViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_audio_title);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            // ivPlay is an adapter field, so each new holder overwrites it and it refers to the
            // last inflated row's icon.
            ivPlay= itemView.findViewById(R.id.ic_audio);
            mCbx = itemView.findViewById(R.id.cbx);

        }

    }

}
