/*
 * Shows a money ranking in which every row is a MoneyDetailRank entry rendered by MyViewHolder.
 * The rank comes purely from the position in mDatas: the first three rows get medal backgrounds,
 * and the rest get a numbered badge.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.MoneyDetailRank;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.Util;

public class MoneyDetailRankAdapter extends BaseRecyclerViewAdapter{
	
	
	public MoneyDetailRankAdapter(Context context) {
		super(context);
	}
	
	// -2: rank entry
	@Override
	public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int itemType) {
		RecyclerView.ViewHolder holder=null;
		if(itemType==-2)
		{
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_money_datail_rank, null);
			holder = new MyViewHolder(itemView);
		}
		return holder;
	}

	@Override
	public void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if(viewHolder instanceof MyViewHolder)
		{
			MyViewHolder commodityViewHolder = (MyViewHolder)viewHolder;
			final MoneyDetailRank detail = (MoneyDetailRank) mDatas.get(position);
			// Each branch sets both text and background, because a recycled holder may still carry
			// a medal or number from a previous row.
			if(position==0)
			{
				commodityViewHolder.rank.setText("");
				commodityViewHolder.rank.setBackgroundResource(R.drawable.icon_rank_1);
			}else if(position==1){
				commodityViewHolder.rank.setText("");
				commodityViewHolder.rank.setBackgroundResource(R.drawable.icon_rank_2);
			}else if(position==2){
				commodityViewHolder.rank.setText("");
				commodityViewHolder.rank.setBackgroundResource(R.drawable.icon_rank_3);
			}else{
				// The rank shown is the position plus one, so position 3 shows 4.
				commodityViewHolder.rank.setText(""+(position+1));
				commodityViewHolder.rank.setBackgroundResource(R.drawable.bg_rank);
			}
			commodityViewHolder.money.setText(Util.formatMoney(detail.user_money)+"元");
			commodityViewHolder.name.setText(detail.nick_name);
			
			TeldanexImageLoader.displayImage(detail.image_url, commodityViewHolder.image);
		}
	}

	@Override
	public int getChildItemViewType(int position) {
		// A single row type for every position, matching the only type onChildCreateViewHolder
		// builds.
		return -2;
	}

	
	private class MyViewHolder extends BaseClickViewHolder
	{	
		private TextView rank;
		private TeldanexImageView image;
		private TextView name;
		private TextView money;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			rank = (TextView) itemView.findViewById(R.id.rank);
			image = (TeldanexImageView) itemView.findViewById(R.id.image);
			name = (TextView) itemView.findViewById(R.id.name);
			money = (TextView) itemView.findViewById(R.id.money);
		}
	}
	
}
