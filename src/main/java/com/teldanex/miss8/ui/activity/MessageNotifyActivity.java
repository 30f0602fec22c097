/*
 * Shows a paged list of notifications fetched from the server, with pull-to-refresh and load-more
 * on scroll. onCreate wires the views and sends the first request. requestMessageData sends a GET
 * that carries the stored cookie, and its two listeners hold the activity weakly and hand replies
 * to doData, which feeds the adapter. mNoNeedRequest is shared state: an empty page sets it to
 * stop scroll loads, and pull-to-refresh clears it. The adapter's refreshing flag keeps requests
 * from overlapping, and both listeners clear it except on a 401, where loginForCookie is called
 * instead.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.MessageInform;
import com.teldanex.miss8.bean.MessageNotify;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.adapter.MessageNotifyAdapter;
import com.teldanex.miss8.ui.fragment.NewsFragment;
import com.teldanex.miss8.ui.view.LoadErrorViewController;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class MessageNotifyActivity extends BaseActivity implements MessageNotifyAdapter.OnItemClickListener{
	private ImageView mBackButton;
	
	private PtrClassicFrameLayout mPtrFrameLayout;
	private RecyclerView mRecyclerView;
	private GridLayoutManager mGridLayoutManager;
	private MessageNotifyAdapter mAdapter;

    private LoadErrorViewController mLoadErrorViewController;
    private FrameLayout mContentView;
    private FrameLayout mLoadErrorView;
    
    /**
     * Set once a page returns no messages; it blocks scroll-triggered loads until a
     * pull-to-refresh resets it.
     */
    private boolean mNoNeedRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagenotify);
		
		mLoadErrorViewController = new LoadErrorViewController(this);
		mContentView = (FrameLayout) findViewById(R.id.content_container);
		mLoadErrorView = (FrameLayout) findViewById(R.id.load_error_container);
		mLoadErrorView.addView(mLoadErrorViewController.getLoadErrorView());
		// The empty-state icon and text are set up front inside the load-error container.
		mLoadErrorViewController.setLoadErrorContent(R.drawable.icon_empty_notification, R.string.empty_notification);
		
		// Dismissed by cancelDialog in either listener, except in the 401 branch of ErrorListener.
		LoadingProgressDialog.showProgressDialog(this);

		((TextView)findViewById(R.id.title_content)).setText(R.string.message_notify);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// One span makes the grid behave as a single-column list; the span count of 1 also sets
		// the load-more threshold below.
		mGridLayoutManager = new GridLayoutManager(this, 1);
		mAdapter = new MessageNotifyAdapter(MessageNotifyActivity.this);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(mGridLayoutManager);
		mBackButton = (ImageView) findViewById(R.id.im_title_left);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last fully visible item is within one span of the end. With 20
                // items and span 1, position 19 triggers it (19 + 1 >= 20). The refreshing check
                // stops a second request while one is in flight.
                if (!mNoNeedRequest && (mGridLayoutManager.findLastCompletelyVisibleItemPosition() + mGridLayoutManager.getSpanCount() >= mGridLayoutManager.getItemCount()) && !mAdapter.isRefreshing()) {
                    mAdapter.setRefreshing(true);
                    // The adapter's begin id serves as the cursor for the next page.
                    requestMessageData(mAdapter.getBeginId());
                }
            }
        });
		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler(){
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset the end flag, put the adapter into refresh mode and request from "0" so
                // the list reloads from the first page.
                mNoNeedRequest = false;
				mAdapter.setRefreshing(true);
				mAdapter.setRefreshMode(true);
                requestMessageData("0");
			}
		});
		// The first load starts at the adapter's current begin id. The connectivity check after it
		// only shows a toast and does not cancel the request.
		mAdapter.setRefreshing(true);
		requestMessageData(mAdapter.getBeginId());
		if (!ConnectivityUtil.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.toast_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

    private void switchContainerView(boolean isShowContentView) {
        if (isShowContentView) {
            mContentView.setVisibility(View.VISIBLE);
            mLoadErrorView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mLoadErrorView.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition) {
		// View type 0 opens the system-message screen. Type 1 is a MessageInform row: contentType
		// 3 opens the post by tid, and any other type opens through NewsFragment only when
		// recommendContent is present.
		if (mAdapter.getItemViewType(adapterPosition) == 0) {
			Intent intent = new Intent(MessageNotifyActivity.this, SystemMessageNotifyActivity.class);
			startActivity(intent);
		} else if (1 == mAdapter.getItemViewType(adapterPosition)) {
			MessageInform messageInform = (MessageInform) mAdapter.getItemAtPostiion(adapterPosition);
			if (messageInform.contentType == 3) {
				Intent intent = PostDetailActivity.obtainIntentWithExtras(this, messageInform.tid);
				startActivity(intent);
			} else {
				if (messageInform.recommendContent != null) {
				    NewsFragment.gotoDetail(MessageNotifyActivity.this, messageInform.recommendContent);
				}
			}
		}
	}
	
    public void requestMessageData(String beginId) {
    	// beginId is appended as the final path segment and acts as the paging cursor.
    	String url = "http://service.example:7808//api/users//listOfNotify/" + beginId;
    	CookieJsonObjectRequest myReq = new CookieJsonObjectRequest(Request.Method.GET,
    			url, MainApplication.getApplication().getCRPJson(), 
    			new ListOfNotifyListener(this),
    			new ErrorListener(this));
    	myReq.setCookie(SharedPreferencesUtils.getCookie(this));
    	// With caching off, every scroll load and refresh goes to the server.
    	myReq.setShouldCache(false);
    	MainApplication.getApplication().getRequestQueue().add(myReq);
    }
    
    public void doData(JSONObject jsonObject) {
        Gson g = new Gson();
        // The whole reply is parsed by Gson into the generic ResponseObject<MessageNotify>.
        ResponseObject<MessageNotify> responseObject = g.fromJson(jsonObject.toString(), new TypeToken<ResponseObject<MessageNotify>>() {}.getType());
        if (responseObject != null) {
            int msgCount = responseObject.data.msgCount;
            List<MessageInform> messageList = responseObject.data.messageInform;
            // A null or empty list marks the end of the data. From then on the adapter keeps its
            // own begin id instead of taking the server's.
            if (messageList == null || messageList.isEmpty()) {
                mNoNeedRequest = true;
            }
            
            String beginId;
            if (mNoNeedRequest) {
                beginId = mAdapter.getBeginId();
            } else {
                beginId = responseObject.beginId;
            }
            // The first argument tells the adapter whether more pages may follow.
            mAdapter.notifyDataSetChanged(!mNoNeedRequest, beginId, msgCount, messageList);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending request does not keep it alive; once
     * the activity is collected, the reply is dropped.
     */
    private static class ListOfNotifyListener implements Response.Listener<JSONObject> {
        private final WeakReference<MessageNotifyActivity> mActivity;

        public ListOfNotifyListener(MessageNotifyActivity activity) {
            mActivity = new WeakReference<MessageNotifyActivity>(activity);
        }
        
        @Override
        public void onResponse(JSONObject response) {
            MessageNotifyActivity activity = mActivity.get();
            if (activity != null) {
                // Clears the loading state before doData, so a scroll event raised by the data
                // change can start the next page load.
                activity.mAdapter.setRefreshing(false);
                activity.mPtrFrameLayout.refreshComplete();
                LoadingProgressDialog.cancelDialog();
                activity.doData(response);
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private final WeakReference<MessageNotifyActivity> mActivity;

        public ErrorListener(MessageNotifyActivity activity) {
            mActivity = new WeakReference<MessageNotifyActivity>(activity);
        }
        
        @Override
        public void onErrorResponse(VolleyError error) {
            MessageNotifyActivity activity = mActivity.get();
            if (activity != null) {
                // On a 401 only loginForCookie runs; the refreshing flag, pull-to-refresh state
                // and dialog stay as they are.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                	activity.loginForCookie();
                } else {
                	activity.mAdapter.setRefreshing(false);
                	activity.mPtrFrameLayout.refreshComplete();
                    LoadingProgressDialog.cancelDialog();
                }
            }
        }
    }

}
