/*
 * Shows saved ringtone files by name. Tapping a row opens PlayerActivity with the whole list, the
 * tapped path and its position; the delete button removes the file of that name from the root
 * folder given by File13Utils and asks SaveActivity to refresh.
 */
package com.vallatra.nameringtonesmaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatra.nameringtonesmaker.MyApplication;
import com.vallatra.nameringtonesmaker.R;
import com.vallatra.nameringtonesmaker.activitys.PlayerActivity;
import com.vallatra.nameringtonesmaker.activitys.SaveActivity;
import com.vallatra.nameringtonesmaker.model.FilePath;
import com.vallatra.nameringtonesmaker.utils.File13Utils;

import java.io.File;
import java.util.ArrayList;

public class SaveAdapter extends RecyclerView.Adapter{
    Activity context;
    ArrayList fileUrl;
    int count;
    MyApplication application;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyViewHolder) holder, position);
    }

    /**
     * The application context is cast to MyApplication, so the app must use that Application
     * class.
     */
    public SaveAdapter(Activity activity, ArrayList arrayList) {
        context=activity;
        fileUrl=arrayList;
        application=(MyApplication)activity.getApplicationContext();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootview= LayoutInflater.from(context).inflate(R.layout.save_adapter,parent,false);
        return new MyViewHolder(rootview);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
     final FilePath filePath=(FilePath)fileUrl.get(position);
     final File file=new File(filePath.getPath());
     holder.txt_name.setText(file.getName());
     holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

             count++;
             Intent intent=new Intent(context, PlayerActivity.class);
             // The raw ArrayList goes through the Serializable overload, so every element must be
             // serializable for the intent to be delivered.
             intent.putExtra("NumberofSong", fileUrl);
             intent.putExtra("URL", filePath.getPath());
             // position was fixed when the row was bound.
             intent.putExtra("pos",position);
             context.startActivity(intent);
             context.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
         }
     });

     holder.btn_delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             try {

                 String path = File13Utils.getRootDirPath(context);
                 // The path is rebuilt from the root folder plus the file name rather than read
                 // from filePath.
                 File f = new File(path+"/"+file.getName());
                 // Runs before the cast to SaveActivity just below; if context is another Activity
                 // the cast throws after the file is gone, and the catch prints it.
                 f.delete();
                 ((SaveActivity)context).notifyAdapter();

             }catch (Exception e){
                 e.printStackTrace();
             }
         }
     });

    }

    @Override
    public int getItemCount() {
        return fileUrl.size();
    }

    /**
     * Holds the row views; only txt_name, the row itself and btn_delete are used in binding.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{
        TextView txt_name;
        ImageView btn_play,btn_delete;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_name=itemView.findViewById(R.id.txt_name);
            btn_play =itemView.findViewById(R.id.btn_play);
            btn_delete=itemView.findViewById(R.id.btn_delete);
            cardView=itemView.findViewById(R.id.cardview);

        }
    }
}
