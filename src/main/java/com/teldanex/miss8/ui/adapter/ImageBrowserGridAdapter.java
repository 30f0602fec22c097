/*
 * Backs a grid of selectable images in which each cell is square, a third of the screen width, and
 * a checked cell shows a badge and a white color filter. Data arrives through
 * notifyDataSetChanged(List), which replaces the list and redraws; until then getCount is 0. Taps
 * must be routed to selectImage, which toggles the BrowserImage's checked flag, keeps
 * mCheckedItems in step, refreshes the tapped cell in place and reports the new count, refusing
 * new selections once mCountLimit is reached.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BrowserImage;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的Grid的Adapter
 */
public class ImageBrowserGridAdapter extends BaseAdapter {

    private List<BrowserImage> mDatas;
    private int mCountLimit;    // 可选数量的限制
    private OnCheckedChangedListener mCheckedChangedListener;
    private int mImageSize; // Image的大小(px)
    private ArrayList<BrowserImage> mCheckedItems;    // 选中的item
    private LayoutInflater mInflater;

    public ImageBrowserGridAdapter(Context context, int countLimit) {
        mInflater = LayoutInflater.from(context);
        mCheckedItems = new ArrayList<>();
        mCountLimit = countLimit;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // One third of the screen width in pixels, e.g. 1080 gives 360, used as the requested size
        // for every cell's image.
        mImageSize = metrics.widthPixels / 3;
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_browser_item, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the view's tag for reuse here and for selectImage, which
            // reads it back from the tapped view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BrowserImage browserImage = mDatas.get(position);
        TeldanexImageLoader.displayImage(browserImage.getUrl(), holder.imageView, mImageSize, mImageSize);

        boolean isChecked = browserImage.isChecked();
        // Checked state is read from the bean on every bind, so a recycled cell never keeps
        // another image's overlay.
        setItemChecked(holder, isChecked);

        return convertView;
    }

    private class ViewHolder {

        private TeldanexImageView imageView;
        private ImageView checkedButton;

        public ViewHolder(View convertView) {
            imageView = (TeldanexImageView) convertView.findViewById(R.id.itemImage);
            // An aspect ratio of 1 keeps each cell square.
            imageView.setAspectRatio(1);
            checkedButton = (ImageView) convertView.findViewById(R.id.checkedButton);
        }
    }

    public void notifyDataSetChanged(List<BrowserImage> datas) {
        // Only the list reference is swapped; mCheckedItems is left as it was, so earlier
        // selections stay in the checked list.
        this.mDatas = datas;
        super.notifyDataSetChanged();
    }

    /**
     * 设置ItemView的选中或者不选中的状态
     *
     * @param holder    ItemView的ViewHolder
     * @param isChecked 是否选中
     */
    private void setItemChecked(ViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.checkedButton.setVisibility(View.VISIBLE);
            holder.imageView.setColorFilter(0x5fffffff);
        } else {
            holder.checkedButton.setVisibility(View.GONE);
            holder.imageView.setColorFilter(null);
        }
    }

    public OnCheckedChangedListener getCheckedChangedListener() {
        return mCheckedChangedListener;
    }

    public void setCheckedChangedListener(OnCheckedChangedListener checkedChangedListener) {
        this.mCheckedChangedListener = checkedChangedListener;
    }

    /**
     * 选择某一项
     *
     * @param view     被选择项的View
     * @param position 被选择的项的序号
     */
    public void selectImage(View view, int position) {
        BrowserImage browserImage = mDatas.get(position);
        boolean isChecked = browserImage.isChecked();
        // The view must be a cell produced by getView, since its tag supplies the holder.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (isChecked) {
            // 本来就是选中状态
            browserImage.setChecked(false);
            // Unchecking is always allowed, even when the selection is at its limit.
            mCheckedItems.remove(browserImage);
            setItemChecked(holder, false);

            // 选中的数量变化
            if (mCheckedChangedListener != null) {
                mCheckedChangedListener.onCheckedCountChanged(mCheckedItems.size());
            }
        } else if (mCheckedItems.size() < mCountLimit) {
            // 选择数量没有超过限制时
            browserImage.setChecked(true);
            mCheckedItems.add(browserImage);
            setItemChecked(holder, true);


            if (mCheckedChangedListener != null) {
                mCheckedChangedListener.onCheckedCountChanged(mCheckedItems.size());
            }
        }
    }

    /**
     * 选中项的变化监听
     */
    public interface OnCheckedChangedListener {
        /**
         * 选中数量变化回调
         *
         * @param checkedCount 变化后选中的个数
         */
        void onCheckedCountChanged(int checkedCount);
    }

    public ArrayList<BrowserImage> getCheckedImages() {
        // Returns the adapter's own list, so callers see later changes to the selection.
        return mCheckedItems;
    }

    public int getCountLimit() {
        return mCountLimit;
    }
}
