/*
 * Lays out columns and their editors as one flat list: an optional title image row, then the
 * visible columns led by a label row, then the visible editors led by their own label row. The
 * label rows are the sentinel objects mColumnTitle and mEditorTitle, which
 * notifyDataSetChanged(List, List) puts at index 0 of each list; getItemViewType and
 * onBindViewHolder recognise them by identity. getColumnAtAdapterPosition and
 * getEditorAtAdapterPosition map positions into the two lists, and a click listener can reuse them
 * to resolve the tapped row.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ColumnsHome.ColumnCategory;
import com.teldanex.miss8.bean.ColumnsHome.ColumnCompiler;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.ImageLoaderUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ColumnsCategoryAdapter extends BaseRefreshAdapter {
    /**
     * Row kinds from getItemViewType; any type onCreateViewHolder does not recognise falls through
     * to the editor layout.
     */
    public static final int TYPE_EDITOR_ITEM = 0;
    public static final int TYPE_COLUMN_ITEM = 1;
    public static final int TYPE_TITLE_ITEM = 2;
    public static final int TYPE_LABEL_ITEM = 3;
    private LayoutInflater mInflater;
    private List<ColumnCategory> mColumnData;
    private List<ColumnCompiler> mEditorData;
    private OnItemClickListener mItemClickListener;
    /**
     * Sentinel entries, never drawn as data and only compared by reference to mark label rows.
     */
    private ColumnCategory mColumnTitle;
    private ColumnCompiler mEditorTitle;
    /**
     * Label text for the column block at index 0 and for the editor block at index 1.
     */
    private String[] mLabels;
    /**
     * When true, adapter position 0 is the title image row and every other position shifts by one;
     * it starts false here.
     */
    private boolean showTitle = false;

    public ColumnsCategoryAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        mColumnData = new ArrayList<ColumnCategory>();
        mEditorData = new ArrayList<ColumnCompiler>();
        mColumnTitle = new ColumnCategory();
        mEditorTitle = new ColumnCompiler();
        mLabels = new String[]{context.getString(R.string.columns_label1), context.getString(R.string.columns_label2)};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TITLE_ITEM) { //标题类目
            View view = mInflater.inflate(R.layout.item_columns_title, null);
            holder = new TitleViewHolder(view);
        } else if (viewType == TYPE_LABEL_ITEM) { //标签item
            View view = mInflater.inflate(R.layout.item_columns_label, null);
            holder = new LabelViewHolder(view);
        } else if (viewType == TYPE_COLUMN_ITEM) { //专栏
            View view = mInflater.inflate(R.layout.item_columns_category, null);
            holder = new ColumnViewHolder(view);
        } else { //专栏作者
            View view = mInflater.inflate(R.layout.item_columns_editor, null);
            holder = new EditorViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from position, so each holder cast below relies on
        // onCreateViewHolder having built the matching class for the same type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE_ITEM) {
            ((TitleViewHolder) holder).setData();
        } else if (viewType == TYPE_LABEL_ITEM) {
            ColumnCategory column = getColumnAtAdapterPosition(position);
            // A label row belongs to the column block only if it is the column sentinel; any other
            // label row belongs to the editor block.
            if (column != null && column == mColumnTitle) {
                ((LabelViewHolder) holder).setData(mLabels[0]);
            } else {
                ((LabelViewHolder) holder).setData(mLabels[1]);
            }
        } else if (viewType == TYPE_COLUMN_ITEM) {
            ColumnCategory column = getColumnAtAdapterPosition(position);
            ((ColumnViewHolder) holder).setData(column);
        } else {
            ColumnCompiler editor = getEditorAtAdapterPosition(position);
            ((EditorViewHolder) holder).setData(editor);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // The sentinels sit inside the lists, so their label rows are already counted. E.g. 2
        // visible columns and 3 visible editors with no title give 3 + 4 = 7 rows.
        int titleCount = showTitle ? 1 : 0;
        int columnCount = mColumnData == null ? 0 : mColumnData.size();
        int editorCount = mEditorData == null ? 0 : mEditorData.size();
        return titleCount + columnCount + editorCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Columns are tried first; a null column means the position lies past the column block, so
        // the editor list is looked up instead.
        if (position == 0 && showTitle) { //标题
            viewType = TYPE_TITLE_ITEM;
        } else {
            ColumnCategory column = getColumnAtAdapterPosition(position);
            if (column != null) { //专栏
                viewType = column == mColumnTitle ? TYPE_LABEL_ITEM : TYPE_COLUMN_ITEM;
            } else { //编辑
                ColumnCompiler editor = getEditorAtAdapterPosition(position);
                if (editor != null) { //编辑
                    viewType = editor == mEditorTitle ? TYPE_LABEL_ITEM : TYPE_EDITOR_ITEM;
                } else { //编辑(意外情况)
                    // Positions past both lists fall back to the editor type.
                    viewType = TYPE_EDITOR_ITEM;
                }
            }
        }
        return viewType;
    }

    /**
     * 根据position得到一个专栏实体类(可能为null,处理返回后记住判空)
     */
    public ColumnCategory getColumnAtAdapterPosition(int position) {
        // Subtracts the title row and returns null once the index reaches the column list size. In
        // the 7-row example, positions 0 to 2 map to the sentinel and the two columns, and
        // position 3 gives null.
        int titleCount = showTitle ? 1 : 0;
        int realPosition = position - titleCount;
        ColumnCategory column = null;
        if (mColumnData != null) {
            if (realPosition < mColumnData.size()) {
                column = mColumnData.get(realPosition);
            }
        }
        return column;
    }

    /**
     * 根据position得到一个编辑实体类(可能为null,处理返回后记住判空)
     */
    public ColumnCompiler getEditorAtAdapterPosition(int position) {
        int titleCount = showTitle ? 1 : 0;
        int columnCount = mColumnData == null ? 0 : mColumnData.size();
        // Subtracts the title row and the whole column block, sentinel included; e.g. position 4
        // in the 7-row example gives index 1, the first real editor.
        int realPosition = position - titleCount - columnCount;
        ColumnCompiler editor = null;
        if (mEditorData != null) {
            if (realPosition < mEditorData.size()) {
                editor = mEditorData.get(realPosition);
            }
        }
        return editor;
    }

    /**
     * A null list clears the current one. A non-null list is stored as it is and then changed in
     * place, so the caller's own list loses its hidden entries and gains the sentinel at index 0.
     */
    public void notifyDataSetChanged(List<ColumnCategory> column, List<ColumnCompiler> editor) {
        if (column == null) {
            mColumnData.clear();
        } else {
            this.mColumnData = column;
        }
        if (editor == null) {
            mEditorData.clear();
        } else {
            this.mEditorData = editor;
        }
        //先去掉隐藏的
        ArrayList<ColumnCategory> removeColumns = new ArrayList<>();
        for (ColumnCategory info : mColumnData) {
            // Entries whose showStatus is "0" are hidden; a null status keeps the entry, because
            // equals is called on the literal.
            if ("0".equals(info.showStatus)) {
                removeColumns.add(info);
            }
        }
        // Entries are collected first and removed after the loop, since removing inside a for-each
        // loop would throw ConcurrentModificationException.
        mColumnData.removeAll(removeColumns);

        ArrayList<ColumnCompiler> removeEditors = new ArrayList<>();
        for (ColumnCompiler info : mEditorData) {
            if ("0".equals(info.showStatus)) {
                removeEditors.add(info);
            }
        }
        mEditorData.removeAll(removeEditors);

        // A label row is added only to a block that still has entries, so an empty block gets no
        // heading.
        if (!mColumnData.isEmpty()) {
            mColumnData.add(0, mColumnTitle);
        }
        if (!mEditorData.isEmpty()) {
            mEditorData.add(0, mEditorTitle);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearDatas() {
        // The sentinels are removed too; the next notifyDataSetChanged(List, List) adds them back
        // when there is data.
        mColumnData.clear();
        mEditorData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * ItemClick回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 标题的ViewHolder
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TeldanexImageView imageView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            imageView = (TeldanexImageView) itemView.findViewById(R.id.imageView);
        }

        /**
         * Shows a bundled drawable through its resource URI rather than any server data.
         */
        public void setData() {
            imageView.setAspectRatio(2);
            TeldanexImageLoader.displayImage(ImageLoaderUtil.obtainResImageUri(R.drawable.navigation_page3), imageView);
        }
    }

    /**
     * 标签的ViewHolder
     */
    private class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.titleText);
        }

        public void setData(String title) {
            textView.setText(title);
        }
    }

    /**
     * 专栏item的ViewHolder
     */
    private class ColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TeldanexImageView imageView;
        private TextView textView;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, registered once at creation; the position is
            // read at click time, so it stays correct after rows move.
            itemView.setOnClickListener(this);
            imageView = (TeldanexImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public void setData(ColumnCategory column) {
            TeldanexImageLoader.displayImage(column.image_url, imageView);
            textView.setText(column.title);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(this, getAdapterPosition());
            }
        }
    }

    /**
     * 编辑item的ViewHolder
     */
    private class EditorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TeldanexImageView imageView;
        private TextView textView;

        public EditorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (TeldanexImageView) itemView.findViewById(R.id.imageView);
        }

        public void setData(ColumnCompiler editor) {
            textView.setText(editor.title);
            TeldanexImageLoader.displayImage(editor.image_url, imageView);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
