/*
 * Lists balance changes under a header row that shows the current balance and a withdraw button.
 * Data comes from the base adapter's mDatas: index 0 is read as a Map with "myMoney", "limitMoney"
 * and "info" entries, and later indexes as MoneyDetail records. getChildItemViewType returns -1
 * for position 0 and -2 for the rest. When mDatas holds only the header it returns
 * TYPE_ITEM_EMPTY_CONTENT instead, and getItemCount adds one row so that empty-state view has a
 * slot.
 */
package com.teldanex.miss8.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.MoneyDetail;
import com.teldanex.miss8.ui.activity.MoneyDetailWithdrawInfoActivity;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class MoneyDetailAdapter extends BaseRecyclerViewAdapter{
	
	public final static int TYPE_ITEM_EMPTY_CONTENT = 1;
	
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public MoneyDetailAdapter(Context context) {
		super(context);
	}
	
	public int getItemCount() {
		// With only the header in mDatas, one more than the base count is reported so an
		// empty-state row can follow the header.
		return mDatas!=null&&mDatas.size()==1?super.getItemCount()+1:super.getItemCount();
	}

	// -2: money entry, -1: header
	@Override
	public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int itemType) {
		RecyclerView.ViewHolder holder=null;
		if(itemType==-2)
		{
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_money_datail, null);
			holder = new MyViewHolder(itemView);
		}else if(itemType==-1)
		{
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_money_datail_header, null);
			holder = new HeaderViewHolder(itemView);
		}else if(itemType==TYPE_ITEM_EMPTY_CONTENT){
			View convertView = View.inflate(mContext, R.layout.load_error, null);
			holder = new EmptyContentViewHolder(convertView);
		}
		// Stays null for any type not handled above.
		return holder;
	}

	@Override
	public void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if(viewHolder instanceof MyViewHolder)
		{
			MyViewHolder commodityViewHolder = (MyViewHolder)viewHolder;
			final MoneyDetail detail = (MoneyDetail) mDatas.get(position);
			
			commodityViewHolder.content.setText(detail.opertion_type);
			// createdTime is read as epoch milliseconds and shown as year-month-day.
			commodityViewHolder.date.setText(simpleDateFormat.format(new Date(detail.createdTime)));
			
			// Zero and positive amounts get a leading plus in red; negative amounts use the second
			// color. Both are followed by the yuan suffix.
			if(detail.money>=0)
			{
				commodityViewHolder.money.setText(Html.fromHtml("<font color=\"#ff0000\">+"+Util.formatMoney(detail.money)+"</font>元"));
			}else{
				commodityViewHolder.money.setText(Html.fromHtml("<font color=\"#06ab86\">"+Util.formatMoney(detail.money)+"</font>元"));
			}
		}else if(viewHolder instanceof HeaderViewHolder){
			HeaderViewHolder headerViewHolder = (HeaderViewHolder)viewHolder;
			
			final Map map = (Map) mDatas.get(position);
			// The map value is cast to Double, unboxed, then narrowed to float; a missing key or a
			// non-Double value fails here.
			final float totle = (float) (double)(Double)map.get("myMoney");
			headerViewHolder.money.setText("¥"+Util.formatMoney(totle));
			headerViewHolder.btn_withdraw.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Opens the withdraw screen with the balance, the limitMoney value and the
					// info list, waiting for a result with request code 0. mContext must be an
					// Activity for the cast to succeed.
					FBclickAgent.onEventValue(40015);
					((Activity)mContext).startActivityForResult(MoneyDetailWithdrawInfoActivity.obtainIntent(mContext, totle, (float) (double)(Double)map.get("limitMoney"), (ArrayList)map.get("info")),0);
				}
			});
		}else if(viewHolder instanceof EmptyContentViewHolder){
			 EmptyContentViewHolder mEmptyContentViewHolder = (EmptyContentViewHolder) viewHolder;
			 // The empty row reads nothing from mDatas, so its position past the end of the list
			 // is never used as an index.
			 mEmptyContentViewHolder.setData();
		}
	}

	@Override
	public int getChildItemViewType(int position) {
		// Example: an mDatas of size 1 gives a header at position 0 and the empty row at position
		// 1; size 3 gives the header and then two entries.
		return position==0?-1:(mDatas.size()==1?TYPE_ITEM_EMPTY_CONTENT:-2);
	}

	class EmptyContentViewHolder extends RecyclerView.ViewHolder{

		private TextView textView;
		
		public EmptyContentViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.load_error_text);
			textView.setPadding(0, DensityUtil.dip2px(mContext, 100), 0, 0);
		}
		
		public void setData(){
			textView.setText(R.string.empty_change);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty_change_detail, 0, 0);
		}
	}
	
	private class MyViewHolder extends BaseClickViewHolder
	{	
		private TextView date;
		private TextView content;
		private TextView money;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			content = (TextView) itemView.findViewById(R.id.content);
			date = (TextView) itemView.findViewById(R.id.date);
			money = (TextView) itemView.findViewById(R.id.money);
		}
	}
	
	private class HeaderViewHolder extends RecyclerView.ViewHolder
	{	
		private TextView money;
		private Button btn_withdraw;
		
		public HeaderViewHolder(View itemView) {
			super(itemView);
			money = (TextView) itemView.findViewById(R.id.money);
			btn_withdraw = (Button) itemView.findViewById(R.id.btn_withdraw);
		}
	}
	
}
