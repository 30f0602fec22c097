/*
 * Base adapter for paged RecyclerView lists. Subclasses supply the view types, holders and
 * binding; this class keeps the data list, the paging cursor mBeginId and the sentinel object
 * mLoadingData. When the sentinel is in mDatas, it is drawn as a loading row. The public
 * notifyDataSetChanged(beginId, results) decides whether more pages should be requested, then
 * merges results. In refresh mode it replaces the list; otherwise it removes the sentinel, appends
 * the results and adds the sentinel back at the end. getBeginId supplies the cursor for the next
 * request, and taps on BaseClickViewHolder rows go to one OnItemClickListener.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Negative values, so subclass view types chosen from zero upward do not collide with them.
     */
    public static final int TYPE_HEADER_VIEW = -1;
    public static final int TYPE_DATA_VIEW = -2;
    public static final int TYPE_LOADING_VIEW = -3;

    protected List mDatas = new ArrayList<>();
    protected Context mContext;
    /**
     * A plain Object uses identity equals, so indexOf and remove match only this exact sentinel
     * instance and never a real data item.
     */
    private Object mLoadingData;
    private OnItemClickListener mItemClickListener;
    private boolean mIsRefreshing;
    private String mBeginId;
    protected boolean isRefreshMode;
    private LoadingViewHolder mLoadingViewHolder;
    protected boolean mNoNeedRequest;

    public BaseRecyclerViewAdapter(Context context){
        mContext = context;
        mLoadingData = new Object();
    }

    public void setRefreshMode(boolean refreshMode) {
        isRefreshMode = refreshMode;
    }

    public boolean isRefreshMode() {
        return isRefreshMode;
    }

    public boolean isNoNeedRequest() {
        return mNoNeedRequest;
    }

    public void setNoNeedRequest(boolean noNeedRequest) {
        mNoNeedRequest = noNeedRequest;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        RecyclerView.ViewHolder viewHolder;
        if(itemType == TYPE_LOADING_VIEW){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_view_loading, null);
            // Keeps a reference to the most recently created loading holder.
            mLoadingViewHolder = new LoadingViewHolder(itemView);
            viewHolder = mLoadingViewHolder;
        }else{
            viewHolder = onChildCreateViewHolder(viewGroup, itemType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof  LoadingViewHolder){
            LoadingViewHolder holder = (LoadingViewHolder) viewHolder;
            // Both branches give the same netloading text.
            holder.loadingText.setText(mIsRefreshing ? mContext.getString(R.string.netloading) : mContext.getString(R.string.netloading));
        }else{
            onChildBindViewHolder(viewHolder, position);
        }
    }

    public void removeData(int pos){
        mDatas.remove(pos);
    }

    @Override
    public int getItemViewType(int position) {
        int indexOfLoadingData = mDatas == null ? 0 : mDatas.indexOf(mLoadingData);
        // The loading row is the position whose index, minus the header rows, equals the
        // sentinel's index. For example, with no headers and 10 items plus the sentinel, position
        // 10 is TYPE_LOADING_VIEW.
        if(indexOfLoadingData >= 0 && indexOfLoadingData == position - getHeaderItemCount()){
            return TYPE_LOADING_VIEW;
        }
        return getChildItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public Object getItemAtPostion(int position){
        if(mDatas == null || mDatas.isEmpty()){
            return null;
        }else if(mDatas.indexOf(mLoadingData) != position && mDatas.size() > position && position >= 0){
            return mDatas.get(position);
        }
        return null;
    }

    public int getHeaderItemCount(){
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Total rows are the header rows plus every entry in mDatas, the sentinel included.
        count += getHeaderItemCount();
        if(mDatas != null){
            count += mDatas.size();
        }
        return count;
    }

    public String getBeginId() {
        // "0" asks for the first page. It is returned while refreshing or before any cursor has
        // been stored.
        if(isRefreshMode || TextUtils.isEmpty(mBeginId)){
            return "0";
        }
        return mBeginId;
    }

    public boolean isIsRefreshing() {
        return mIsRefreshing;
    }

    public void setIsRefreshing(boolean refreshing) {
        mIsRefreshing = refreshing;
    }

    public void clearData(){
        if(mDatas != null){
            // Drops the list rather than emptying it; the next merge creates a new one.
            mDatas = null;
        }
        mBeginId = null;
        mIsRefreshing = false;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(String mBeginId, List results){
        // 数据为空或没有beginId时，不再请求，也不显示加载项
        mNoNeedRequest = results.size() == 0 || TextUtils.isEmpty(mBeginId);
        notifyDataSetChanged(!mNoNeedRequest, mBeginId, results);
    }

    private void notifyDataSetChanged(boolean isNeedRequestData, String beginId, List results) {
        // A new list is started when none exists or when the cursor stored from the previous load
        // is "0"; data appended before is then discarded.
        if(results != null && (mDatas == null || "0".equals(this.mBeginId))){
            mDatas = new ArrayList();
        }
        if (results != null) {
            this.mBeginId = beginId;
            if (isRefreshMode) {
                isRefreshMode = false;
                // mDatas becomes the caller's own list object, so adding the sentinel below also
                // changes that list.
                mDatas = results;
                if (isNeedRequestData) {
                    mDatas.add(mLoadingData);
                }
                this.notifyDataSetChanged();
            } else {
                // The sentinel comes out before appending and goes back last, so the loading row
                // stays at the end. For example, 10 items plus the sentinel, with 5 more results,
                // become 15 items plus the sentinel.
                int indexOfLoading = mDatas.indexOf(mLoadingData);
                if (indexOfLoading >= 0) {
                    mDatas.remove(mLoadingData);
                }
                if (results.size() > 0) {
                    mDatas.addAll(results);
                }
                if (isNeedRequestData) {
                    mDatas.add(mLoadingData);
                }
                this.notifyDataSetChanged();
            }
        }
    }
    public abstract int getChildItemViewType(int position);
    public abstract RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup viewGroup, int itemType);
    public abstract void onChildBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    private class LoadingViewHolder extends RecyclerView.ViewHolder{

        private TextView loadingText;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView)itemView.findViewById(R.id.loadingText);
            // The loading holder is never recycled into other positions.
            setIsRecyclable(false);
        }
    }

    public class BaseClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public BaseClickViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener != null){
                // getAdapterPosition counts header rows and can be RecyclerView.NO_POSITION while
                // a layout is pending.
                mItemClickListener.onItemClick(this, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener{
        public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
