/*
 * Popup that lists choices held as maps, lets the user highlight one row and confirm it. Tapping a
 * row only moves the highlight in the inner adapter. The positive button then passes the stored
 * type string and the highlighted position to the OnSelectedListener and closes the popup. The
 * negative button or the frame view closes it without reporting. setDatas swaps in a list, sets
 * the starting highlight and records the type; it needs the list view that initViews creates
 * during construction.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.HashMap;
import java.util.List;

public class AddressPopWindow extends BasePopupWindowForListView<HashMap> implements AdapterView.OnItemClickListener, View.OnClickListener
{

	private ListView mListView;
	private PopListAdapter mListAdapter; 
	
	private Button mPositiveButton;
	private Button mNegitiveButton;
	private View mFrameLayout;
	private OnSelectedListener mListener;

    /**
     * Every map must hold KEY_CONTENT, since getView calls toString on its value. KEY_DRAWABLE is
     * optional and, when present, must be an Integer drawable resource id.
     */
    public static final String KEY_CONTENT = "content";
    public static final String KEY_VALUE = "value";
    public static final String KEY_DRAWABLE = "drawable";

    public static final String TYPE_SEX = "sex";
    public static final String TYPE_AGE = "age";

    /**
     * Caller-supplied tag set by setDatas and passed back unchanged in onSelected, so one listener
     * can tell which list was confirmed; it stays null until setDatas runs.
     */
    private String type;


    /**
     * The base class takes its context from convertView, which must already contain the listview,
     * positiveButton, negativeButton and frame ids that initViews looks up.
     */
    public AddressPopWindow(Context context, int width, int height, List<HashMap> datas, View convertView)
	{
		super(convertView, width, height, true, datas);
	}

	@Override
	public void initViews()
	{		
		// Runs from the base constructor, before this class's constructor body. These fields have
		// no initializers, so the values assigned here are not reset after super returns.
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new PopListAdapter();
		mListView.setAdapter(mListAdapter);
		// Keeps focus off row children so taps reach onItemClick.
		mListView.setItemsCanFocus(false);
		
		mPositiveButton = (Button) findViewById(R.id.positiveButton);
		mNegitiveButton = (Button) findViewById(R.id.negativeButton);
		mFrameLayout = findViewById(R.id.frame);
	}

	@Override
	public void initEvents()
	{		
		mListView.setOnItemClickListener(this);
		
		mPositiveButton.setOnClickListener(this);
		mNegitiveButton.setOnClickListener(this);
		mFrameLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Reports the highlighted position even if no row was ever tapped; it is -1 until
			// setDatas or a tap sets it.
			case R.id.positiveButton:
                if (mListener != null)
                {
                    mListener.onSelected(type, mListAdapter.getSelectedPosition());
                }
				// Closes the popup whether or not a listener is set.
				dismiss();
				break;
			case R.id.negativeButton:
				dismiss();
				break;
			case R.id.frame:
				dismiss();
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only moves the highlight and redraws; nothing is reported until the positive button is
		// pressed.
		mListAdapter.setSelectedPosition(position);
	}
		
		
	/**
	 * 更新视图数据
	 * @param datas
	 * @param currentPosition
	 */
	public void setDatas(List<HashMap> datas, int currentPosition, String type)
	{
		// The list is assigned before setSelectedPosition because that method's
		// notifyDataSetChanged redraws from the new list. For example, passing 3 highlights the
		// fourth row and scrolls toward it.
		this.mDatas = datas;
		mListAdapter.setSelectedPosition(currentPosition);
		mListView.smoothScrollToPosition(currentPosition);
        this.type = type;
	}
	
		
	//=====================//	
	
	/**
	 * 选中条目时调用的回调接口
	 */
	public interface OnSelectedListener
	{
		void onSelected(String type, int position);
	}

    /**
     * Returns the listener stored by setSelectedListener, or null if none was set.
     */
    public OnSelectedListener getCalendarSelectedListener()
    {
        return mListener;
    }

    public void setSelectedListener(OnSelectedListener listener)
    {
        this.mListener = listener;
    }
		
	private class PopListAdapter extends BaseAdapter
	{
		/**
		 * -1 means no row is highlighted; it never matches a real position, so every row draws
		 * unselected.
		 */
		int selectedPosition = -1;
		
		@Override
		public int getCount()
		{
            // A null list counts as zero rows, so the list shows as empty.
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
			 
			// A recycled row reuses its cached holder, so findViewById runs only when a row is
			// first inflated.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_window_text_item, null);
				holder = new ViewHoler(convertView);	
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHoler) convertView.getTag();
			}
			// Both branches set the background and the text color, because a recycled row may
			// still carry the other state.
			if(position == selectedPosition)
			{
				// 0x19000000 is black at alpha 0x19, about 10 percent opacity, shown behind darker
				// 0xff333333 text. Other rows get a transparent background and lighter 0xff999999
				// text.
				holder.converView.setBackgroundColor(0x19000000);
				
				holder.textView.setTextColor(0xff333333);
			}
			else
			{
				holder.converView.setBackgroundColor(Color.TRANSPARENT);
				holder.textView.setTextColor(0xff999999);
			}
			HashMap calendar = mDatas.get(position);
			
			holder.textView.setText(calendar.get(KEY_CONTENT).toString());

			// The else branch clears any icon left on a recycled row.
			if (calendar.containsKey(KEY_DRAWABLE))
			{
                Drawable drawable = context.getResources().getDrawable((Integer) calendar.get(KEY_DRAWABLE));
                // setCompoundDrawables needs explicit bounds, here the drawable's minimum size.
                // The icon sits left of the text with 10 px padding.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.textView.setCompoundDrawables(drawable, null, null, null);
                holder.textView.setCompoundDrawablePadding(10);
			}
			else
			{
				holder.textView.setCompoundDrawables(null, null, null, null);
			}

			return convertView;
		}
		
		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		public void setSelectedPosition(int selectedPosition)
		{
			this.selectedPosition = selectedPosition;
			// notifyDataSetChanged makes the list redraw its rows, so the highlight change
			// appears.
			notifyDataSetChanged();
		}

		class ViewHoler 
		{
			View converView;
			TextView textView;
			
			public ViewHoler(View convertView)
			{
				converView = convertView;
				textView = (TextView) convertView.findViewById(R.id.textView);
			}
		}
				
	}
	
}
