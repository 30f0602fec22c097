/*
 * Abstract base for refreshable RecyclerView adapters. It holds a Context, a LayoutInflater made
 * from it and a public refreshing flag. Subclasses must implement clearDatas and can use the MODE_
 * constants to mean replace, prepend or append.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public static final int MODE_REPLACE_ALL = 0;
    public static final int MODE_ADD_TO_HEAD = 1;
    public static final int MODE_ADD_TO_END = 2;

    public boolean mIsRefreshing;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseRefreshAdapter(Context context) {
        // With a null context, both mContext and mInflater stay null.
        if(null != context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mIsRefreshing = refreshing;
    }

    public abstract void clearDatas();
}
