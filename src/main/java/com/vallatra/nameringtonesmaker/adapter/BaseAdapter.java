/*
 * Shared base for list adapters: holds the context, a raw item list and an optional selection
 * listener that subclasses call.
 */
package com.vallatra.nameringtonesmaker.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter{

    protected Context mContext;

    protected ArrayList mList;

    protected OnSelectStateListener mListener;

    public BaseAdapter(Context ctx, ArrayList list) {
        mContext = ctx;
        mList = list;
    }

    /**
     * Replaces contents in place, so the list given to the constructor changes too; passing mList
     * itself leaves it empty.
     */
    public void refresh(List newList) {
        mList.clear();
        mList.addAll(newList);
        notifyDataSetChanged();
    }

    public void setOnSelectStateListener(OnSelectStateListener listener) {
        mListener = listener;
    }
}
