/*
 * Popup listing image folders, each row showing a thumbnail of the folder's first image, its image
 * count and name, with a check mark on the current folder. Tapping a row moves the mark in the
 * inner adapter, reports that position to the OnFolderChangedListener if one is set, and closes
 * the popup at once. Tapping the frame view closes it without reporting. setDatas swaps in a new
 * folder list along with its current position.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BrowserFolder;
import com.teldanex.miss8.bean.BrowserImage;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.List;

public class BrowserFolderPopWindow extends BasePopupWindowForListView<BrowserFolder> implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private ListView mListView;
	private PopListAdapter mListAdapter;
    private View mLinearLayout;
    /**
     * Thumbnail edge in pixels, converted from 55 dp; it is assigned only after the base
     * constructor, which runs initViews, returns.
     */
    private int mImageSize;

    private OnFolderChangedListener mListener;

	/**
	 * convertView must already contain the listview and frame ids that initViews looks up.
	 */
	public BrowserFolderPopWindow(Context context, int width, int height, List<BrowserFolder> datas, View convertView)
	{
		super(convertView, width, height, true, datas);
        mImageSize = DensityUtil.dip2px(context, 55);
	}

	@Override
	public void initViews()
	{		
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new PopListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setItemsCanFocus(false);

        mLinearLayout = findViewById(R.id.frame);
	}

	@Override
	public void initEvents()
	{		
		mListView.setOnItemClickListener(this);
        // Only the frame view gets this click listener, so onClick needs no id check.
        mLinearLayout.setOnClickListener(this);
	}

    @Override
    public void onClick(View v)
    {
        dismiss();
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row is marked before reporting, so getSelectedPosition returns the tapped position;
		// for example, tapping the third folder reports 2.
		mListAdapter.setSelectedPosition(position);

        if (mListener != null)
        {
            mListener.onSelected(mListAdapter.getSelectedPosition());
        }

        // Closes the popup even when no listener is set.
        dismiss();
	}
		
		
	/**
	 * 更新视图数据
	 * @param datas
	 * @param currentPosition
	 */
	public void setDatas(List<BrowserFolder> datas, int currentPosition)
	{
		this.mDatas = datas;
		// The list is assigned before setSelectedPosition because that method's
		// notifyDataSetChanged redraws the rows from the new list.
		mListAdapter.setSelectedPosition(currentPosition);
		mListView.smoothScrollToPosition(currentPosition);
	}
	
		
	//=====================//	
	
	/**
	 * 选中文件夹时调用的回调接口
	 */
	public interface OnFolderChangedListener
	{
		void onSelected(int position);
	}

    public OnFolderChangedListener getFolderChangedListener()
    {
        return mListener;
    }

    public void setFolderChangedListener(OnFolderChangedListener listener)
    {
        this.mListener = listener;
    }
		
	private class PopListAdapter extends BaseAdapter
	{
		/**
		 * -1 means no folder is checked, so every row hides its mark.
		 */
		int selectedPosition = -1;
		
		@Override
		public int getCount()
		{
            return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHoler holder = null;
			 
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.browse_folder_pop_window_item, null);
				holder = new ViewHoler(convertView);	
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHoler) convertView.getTag();
			}
			// INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows
			// line up. Both branches run because rows are recycled.
			if(position == selectedPosition)
			{
                holder.checkedImage.setVisibility(View.VISIBLE);
			}
			else
			{
                holder.checkedImage.setVisibility(View.INVISIBLE);
			}
			BrowserFolder browserFolder = mDatas.get(position);
            BrowserImage browserImage = browserFolder.getFirstImage();

            // getFirstImage must return an image, since its URL is read directly; the image loads
            // into a square target of mImageSize pixels.
            TeldanexImageLoader.displayImage(browserImage.getUrl(), holder.folderImage, mImageSize, mImageSize);

            // The count is the size of the folder's image list; for example, 12 images show as
            // 12张.
            holder.fileCountText.setText(browserFolder.getImages().size() + "张");
            holder.folderNameText.setText(browserFolder.getFolderName());

			return convertView;
		}
		
		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		public void setSelectedPosition(int selectedPosition)
		{
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}

		class ViewHoler 
		{
            TextView folderNameText;
            TextView fileCountText;
            TeldanexImageView folderImage;
            ImageView checkedImage;

			public ViewHoler(View convertView)
			{
                folderNameText = (TextView) convertView.findViewById(R.id.folderNameText);
                fileCountText = (TextView) convertView.findViewById(R.id.fileCountText);
                folderImage = (TeldanexImageView) convertView.findViewById(R.id.folderImage);
                checkedImage = (ImageView) convertView.findViewById(R.id.checkedImage);
			}
		}
	}
}
