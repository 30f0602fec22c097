/*
 * Shows a list of strings in a RecyclerView, followed by one footer row whose LoadFootView
 * displays a loading, no-more or error state. getItemCount adds the footer only when the list is
 * non-empty, and getItemViewType marks the position equal to the list size as the footer.
 * onCreateViewHolder picks the holder by comparing the view type with the ITEM_TYPE ordinals.
 * setStatus stores the state and rebinds every row, and onBindViewHolder maps the state onto the
 * footer.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.view.LoadFootView;

import java.util.List;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * The footer shows loading until setStatus changes it.
     */
    private LOAD_STATUS status = LOAD_STATUS.STATUS_LOADING;

    public BaseRecyclerAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /** Sets what the footer shows: loading, no more, an error, or (finish) as it was. */
    public void setStatus(LOAD_STATUS status) {
        this.status = status;
        // Rebinds every row, including the footer, so it picks up the new status.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are ITEM_TYPE ordinals: 0 for a text row, anything else for the footer.
        return viewType == ITEM_TYPE.ITEM_COMMON_VIEW.ordinal() ?
                new TextViewHolder(mInflater.inflate(R.layout.tv_item, parent, false)) :
                new LoadFootViewHolder(mInflater.inflate(R.layout.load_foot_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadFootViewHolder) {
            LoadFootViewHolder viewHolder = (LoadFootViewHolder) holder;
            if (status == LOAD_STATUS.STATUS_NO_MORE) {
                viewHolder.footer.showNoMoreView();
            } else if (status == LOAD_STATUS.STATUS_LOADING) {
                viewHolder.footer.showLoadingView();
            } else if (status == LOAD_STATUS.STATUS_ERROR) {
                viewHolder.footer.showErrorView();
            }
        } else {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            // Text rows map one to one to list indexes, because the footer is always after them.
            viewHolder.tv.setText(mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        //position+1是为视图添加了一个FooterView
        return position == mList.size() ? ITEM_TYPE.ITEM_FOOT_VIEW.ordinal() : ITEM_TYPE.ITEM_COMMON_VIEW.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, not even the footer.
        return mList == null || mList.size() == 0 ? 0 : mList.size() + 1;
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    private static class LoadFootViewHolder extends RecyclerView.ViewHolder {
        LoadFootView footer;

        public LoadFootViewHolder(View itemView) {
            super(itemView);
            // The load_foot_view layout's root must itself be a LoadFootView.
            footer = (LoadFootView) itemView;
        }
    }

    enum ITEM_TYPE {
        ITEM_COMMON_VIEW, ITEM_FOOT_VIEW
    }

    public enum LOAD_STATUS {
        STATUS_LOADING, STATUS_ERROR, STATUS_NO_MORE, STATUS_FINISH
    }
}
