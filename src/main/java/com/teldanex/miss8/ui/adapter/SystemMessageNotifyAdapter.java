/*
 * Shows system messages as rows inflated once and reused. Each row gets the item's content text
 * and its creation time, formatted by CalendarUtil.getMM_dd_HH_mm.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.SystemMessageNotifyBean.SystemMessageNotifyData;
import com.teldanex.miss8.util.CalendarUtil;

import java.util.List;

/**
 * System messages: the text of each and when it was sent.
 */
public class SystemMessageNotifyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SystemMessageNotifyData> mDatas;

	public SystemMessageNotifyAdapter(Context context, List<SystemMessageNotifyData> datas) {
		mInflater = LayoutInflater.from(context);
		// The caller's list is held as given, so later changes to it show up after
		// notifyDataSetChanged.
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_systemmessage, parent, false);
		}
		// Both text views are set on every bind, so a recycled row never keeps the previous
		// message.
		SystemMessageNotifyData data = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.systemmessagecontent)).setText(data.content);
		((TextView) convertView.findViewById(R.id.systemmessagenotifydate))
				.setText(CalendarUtil.getMM_dd_HH_mm(data.createTime));
		return convertView;
	}
}
