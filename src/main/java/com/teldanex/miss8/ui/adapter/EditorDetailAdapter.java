/*
 * Extends NewsAdapter's news list for an editor's page by putting one header row, filled from the
 * ColumnCompiler given to the constructor, before the inherited rows. getChildItemViewType returns
 * TYPE_EDITOR_HEAD for child position 0 and leaves every other position to the parent,
 * onChildCreateViewHolder inflates the header layout for that type, and onChildBindViewHolder
 * fills it after the parent's own binding has run. Video rows also get paddings that the
 * constructor reads once from dimension resources.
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
import com.teldanex.miss8.bean.ColumnsHome;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.TeldanexImageLoader;

/**
 * 主编详情Adapter
 */
public class EditorDetailAdapter extends NewsAdapter {

    /** 头部 **/
    public static final int TYPE_EDITOR_HEAD = 6;

    private ColumnsHome.ColumnCompiler mEditorHead; // 主编的信息

    /**
     * Pixel values truncated from dimension resources; only video rows use them.
     */
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public EditorDetailAdapter(Context context, ColumnsHome.ColumnCompiler editorHead) {
        super(context);
        mEditorHead = editorHead;

        Resources resources = context.getResources();

        paddingTop = (int) resources.getDimension(R.dimen.item_view_paddingTop);
        paddingLeft = (int) resources.getDimension(R.dimen.item_view_paddingLeft);
        paddingRight = (int) resources.getDimension(R.dimen.item_view_paddingRight);
    }

    @Override
    public int getChildItemViewType(int position) {
        // Only the first child position is the editor header, matching getHeaderItemCount
        // returning 1.
        if (position == 0) {
            return TYPE_EDITOR_HEAD;
        } else {
            return super.getChildItemViewType(position);
        }
    }

    @Override
    public int getHeaderItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int itemType) {
        if (itemType == TYPE_EDITOR_HEAD) {
            // Because no parent is passed to inflate, the layout_ attributes on item_editor_head's
            // root element are not applied.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_editor_head, null);
            return new EditorViewHolder(inflate);
        } else {
            return super.onChildCreateViewHolder(viewGroup, itemType);
        }
    }

    @Override
    public void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The parent binds first, so the header and padding settings below are applied on top of
        // its result.
        super.onChildBindViewHolder(viewHolder, position);
        if (viewHolder instanceof EditorViewHolder) {
            EditorViewHolder titleViewHolder = (EditorViewHolder) viewHolder;
            titleViewHolder.setData();
        } else if (viewHolder instanceof VideoViewHolder) {
            // Video rows get left, top and right padding with a bottom of zero, replacing whatever
            // padding the item view had.
            viewHolder.itemView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        }
    }

    private class EditorViewHolder extends RecyclerView.ViewHolder {

        private TeldanexImageView backImage;  // 背景图
        private TeldanexImageView headImage;  // 头像
        private TextView nameText;      // 名字
        private TextView descText;      // 签名

        public EditorViewHolder(View itemView) {
            super(itemView);
            backImage = (TeldanexImageView) itemView.findViewById(R.id.backImage);
            headImage = (TeldanexImageView) itemView.findViewById(R.id.headImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            descText = (TextView) itemView.findViewById(R.id.descText);
        }

        public void setData() {
            // With no editor info the header keeps whatever its layout or an earlier bind left in
            // it.
            if (mEditorHead == null) {
                return;
            }
            nameText.setText(mEditorHead.title);
            descText.setText(mEditorHead.signature);
            TeldanexImageLoader.displayImage(mEditorHead.image_url, headImage);
            TeldanexImageLoader.displayImage(mEditorHead.back_image_url, backImage);
        }
    }
}
