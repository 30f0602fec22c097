/*
 * Backs an upload-image grid whose list holds the picked images followed by one shared sentinel
 * entry that is drawn as an "add" tile. Every mutator first removes the sentinel, changes the
 * list, and then re-appends the sentinel while fewer than IMAGE_SIZE_LIMIT entries remain. Each
 * mutator then calls the overridden notifyDataSetChanged, which also reports the image count,
 * excluding the sentinel, to an optional listener. Each delete button carries its row position in
 * its tag, so a click in the shared ViewHolder goes straight to removeImage.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.ImageLoaderUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostUploadImageAdapter extends BaseAdapter {

    public static final int ITEM_TYPE_ADD = 0;

    public static final int ITEM_TYPE_IMAGE = 1;

    /**
     * Cap on list entries before the add tile is dropped: with 8 images the sentinel is appended
     * and 9 rows show, but with 9 images the sentinel is left out.
     */
    public static final int IMAGE_SIZE_LIMIT = 9;

    private LayoutInflater mInflater;

    private List<ImageInfo> mImageList;

    /**
     * Sentinel row for the add tile; getItemViewType and the mutators find it with equals/remove,
     * and it is kept last by removing and re-appending it around every change.
     */
    private ImageInfo mAddUploadInfo;

    private Context mContext;

    /**
     * 50 dp converted to pixels, passed as both width and height when loading each picked image's
     * thumbnail.
     */
    private int mImageSize; // 动态的设置imageview的size

    private OnImageCountChangedListener mImageCountChangedListener;

    public PostUploadImageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageList = new ArrayList<ImageInfo>();
        mAddUploadInfo = new ImageInfo();
        mAddUploadInfo.url = "add_upload_image";
        mImageList.add(mAddUploadInfo);
        mImageSize = DensityUtil.dip2px(context, 50);
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry equal to the sentinel is an add row; everything else is treated as a real
        // image.
        return mImageList.get(position).equals(mAddUploadInfo) ? ITEM_TYPE_ADD : ITEM_TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_ADD) {
            // The add tile is inflated fresh on each call and does not reuse convertView, so no
            // holder is needed for it.
            convertView = mInflater.inflate(R.layout.item_add_upload_image, null);
            TeldanexImageView dashFrameImage = (TeldanexImageView)convertView.findViewById(R.id.dashFrameImage);
            dashFrameImage.setAspectRatio(1f);
            String uri = ImageLoaderUtil.obtainResImageUri(R.drawable.icon_upload_image);
            TeldanexImageLoader.displayImage(uri, dashFrameImage);
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_upload_image, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            ImageInfo imageInfo = mImageList.get(position);
            viewHolder.uploadImage.setAspectRatio(1f);
            // Recycled rows show different positions over time, so the tag is rewritten on every
            // bind for onClick to read back.
            viewHolder.deleteButton.setTag(position); // 传递position 用于删除操作
            TeldanexImageLoader.displayImage(imageInfo.url, viewHolder.uploadImage, mImageSize,
                    mImageSize);
        }
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        private TeldanexImageView uploadImage;

        private Button deleteButton;

        public ViewHolder(View convertView) {
            deleteButton = (Button)convertView.findViewById(R.id.deleteImageButton);
            deleteButton.setOnClickListener(this);
            uploadImage = (TeldanexImageView)convertView.findViewById(R.id.uploadImage);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer position stored in getView.
            int position = (int)v.getTag();
            removeImage(position);
        }
    }

    public void addImage(ImageInfo info) {
        if (info == null) {
            return;
        }
        if (mImageList == null) {
            mImageList = new ArrayList<ImageInfo>();
        }
        // Taking the sentinel out first lets the new image land before it, e.g. [A, add] plus B
        // gives [A, B] and then [A, B, add].
        mImageList.remove(mAddUploadInfo);
        mImageList.add(info);
        if (mImageList.size() < IMAGE_SIZE_LIMIT) {
            mImageList.add(mAddUploadInfo);
        }
        notifyDataSetChanged();
    }

    public void addImages(List<ImageInfo> info) {
        if (info == null) {
            return;
        }
        if (mImageList == null) {
            mImageList = new ArrayList<ImageInfo>();
        }
        mImageList.remove(mAddUploadInfo);
        mImageList.addAll(info);
        // addAll adds the whole batch with no trimming, so if the list reaches 9 or more entries
        // the sentinel is simply not re-appended.
        if (mImageList.size() < IMAGE_SIZE_LIMIT) {
            mImageList.add(mAddUploadInfo);
        }
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        if (mImageList == null) {
            mImageList = new ArrayList<ImageInfo>();
        }
        // Because the sentinel is always last, removing it leaves the image indices unchanged,
        // e.g. [A, B, add] with position 1 becomes [A], then [A, add].
        mImageList.remove(mAddUploadInfo); // 确保最后一个是添加图片
        mImageList.remove(position);
        if (mImageList.size() < IMAGE_SIZE_LIMIT) {
            mImageList.add(mAddUploadInfo);
        } else {
            mImageList.remove(mAddUploadInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新上传图片的数量时 增加接口回调
     */
    public void notifyDataSetChanged() {
        // Adapter observers are refreshed first, then the listener receives the count computed
        // from the already updated list.
        super.notifyDataSetChanged();
        if (mImageCountChangedListener != null) {
            mImageCountChangedListener.onImageCountChanged(getImageCount());
        }
    }

    /**
     * Returns the list size minus one if the sentinel is present, so the add tile never counts as
     * an image.
     */
    public int getImageCount() {
        int imageCount = 0;
        if (mImageList == null || mImageList.size() == 0) {
            imageCount = 0;
        } else {
            imageCount = mImageList.size();
            if (mImageList.contains(mAddUploadInfo)) {
                imageCount -= 1;
            }
        }
        return imageCount;
    }

    /**
     * Returns a new list with the sentinel removed, so callers can change it without affecting the
     * adapter.
     */
    public List<ImageInfo> getImages() {
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        infos.addAll(mImageList);
        infos.remove(mAddUploadInfo);
        return infos;
    }

    /**
     * True only when at least one entry other than the sentinel exists.
     */
    public boolean hasImage() {
        if (mImageList.contains(mAddUploadInfo)) {
            if (mImageList.size() > 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (mImageList.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public OnImageCountChangedListener getImageCountChangedListener() {
        return mImageCountChangedListener;
    }

    public void setImageCountChangedListener(
            OnImageCountChangedListener mImageCountChangedListener) {
        this.mImageCountChangedListener = mImageCountChangedListener;
    }

    public interface OnImageCountChangedListener {
        void onImageCountChanged(int imageCount);
    }
}
