/*
 * Extends the news list adapter with one fixed header row at child position 0, which shows the
 * column title and banner image given to the constructor, and it pads video rows at the top and
 * sides. NewsAdapter creates and binds all other rows.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.TeldanexImageLoader;

/**
 * @类的用途: 专栏内容页面的列表适配器
 */

public class ColumnContentAdapter extends NewsAdapter {
    /**
     * View type of the header; getChildItemViewType gives it for child position 0 and
     * onChildCreateViewHolder matches it.
     */
    public static final int TYPE_COLUMN_TYPE = 6;
    private String mTitle;
    private String mTitleImage;
    private int paddingTop = 0;//视频item顶部留白
    private int paddingLeft = 0;//视频item左边留白
    private int paddingRight = 0;//视频item右边留白

    public ColumnContentAdapter(Context context, String title, String image) {
        super(context);
        this.mTitle = title;
        this.mTitleImage = image;
        //获取视频留白
        Resources resources = context.getResources();
        // Dimension values are read once here as pixels and truncated to int.
        paddingTop = (int) resources.getDimension(R.dimen.item_view_paddingTop);
        paddingLeft = (int) resources.getDimension(R.dimen.item_view_paddingLeft);
        paddingRight = (int) resources.getDimension(R.dimen.item_view_paddingRight);
    }

    @Override
    public int getChildItemViewType(int childPosition) {
        if (childPosition == 0) {
            return TYPE_COLUMN_TYPE;
        }
        return super.getChildItemViewType(childPosition);
    }

    @Override
    public int getHeaderItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COLUMN_TYPE) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_single_column_title, null));
        }
        return super.onChildCreateViewHolder(parent, viewType);
    }

    @Override
    public void onChildBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title header binds the constructor's title and image. Other holders are bound by
        // NewsAdapter first, then video rows get left, top and right padding with a bottom of
        // zero.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.mTitleText.setText(mTitle);
            TeldanexImageLoader.displayImage(mTitleImage, titleViewHolder.mImageView);
        } else {
            super.onChildBindViewHolder(holder, position);
            if (holder instanceof VideoViewHolder) {
                holder.itemView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleText;
        private TeldanexImageView mImageView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.titleText);
            mImageView = (TeldanexImageView) itemView.findViewById(R.id.imageView);
            mImageView.setAspectRatio(3);
        }
    }
}
