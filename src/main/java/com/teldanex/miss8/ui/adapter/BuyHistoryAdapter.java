/*
 * Shows a purchase history list on top of BaseRecyclerViewAdapter. Every row the base class does
 * not treat as the loading row is TYPE_DATA_VIEW. Each is created as a clickable MyViewHolder and
 * bound from the BuyHistory at the same index in mDatas. Paging, the loading row and click
 * dispatch all come from the base class.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BuyHistory;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.Util;

public class BuyHistoryAdapter extends BaseRecyclerViewAdapter {

    public BuyHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int itemType) {
        MyViewHolder viewHolder = null;
        // Any other type gets a null holder; getChildItemViewType only ever returns
        // TYPE_DATA_VIEW.
        if(itemType == TYPE_DATA_VIEW){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_history, null);
            viewHolder = new MyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof MyViewHolder){
            MyViewHolder commodityViewHolder = (MyViewHolder)viewHolder;
            // position indexes mDatas directly, which matches because the base class reports no
            // header rows; the loading sentinel is bound by the base class before reaching here.
            BuyHistory detail = (BuyHistory)mDatas.get(position);
            // The formatted amount is followed by the 元 (yuan) unit.
            commodityViewHolder.price.setText(Util.formatMoney(detail.payMoney)+"元");
            commodityViewHolder.title.setText(detail.title);
            TeldanexImageLoader.displayImage(detail.image_url, commodityViewHolder.image);
            // Status 0 shows the in-progress text on a yellow oval; every other value shows the
            // success text on a gray oval.
            if (detail.status == 0) {
                commodityViewHolder.status.setText(R.string.me_buy_history_progress);
                commodityViewHolder.status.setBackgroundResource(R.drawable.bg_yellow_oval);
            } else {
                commodityViewHolder.status.setText(R.string.me_buy_history_success);
                commodityViewHolder.status.setBackgroundResource(R.drawable.bg_gray_oval);
            }
            // Both branches set visibility, so a recycled row never keeps the previous item's flag
            // state.
            if(detail.flag == 1){
                commodityViewHolder.flag.setVisibility(View.VISIBLE);
            }else{
                commodityViewHolder.flag.setVisibility(View.GONE);
            }
            // createTime is passed as is to CalendarUtil for a year-to-minute display.
            commodityViewHolder.date.setText(CalendarUtil.get_yyyy_MM_dd_HH_mm(detail.createTime));
        }
    }

    @Override
    public int getChildItemViewType(int position) {
        return TYPE_DATA_VIEW;
    }

    /**
     * Extending BaseClickViewHolder makes the whole row tappable and reports taps to the adapter's
     * OnItemClickListener.
     */
    private class MyViewHolder extends BaseRecyclerViewAdapter.BaseClickViewHolder{

        private TextView date;
        private TextView title;
        private TeldanexImageView image;
        private TextView price;
        private TextView status;
        private View flag;

        public MyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (TeldanexImageView)itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            status = (TextView) itemView.findViewById(R.id.status);
            flag = itemView.findViewById(R.id.flag);
        }
    }
}
