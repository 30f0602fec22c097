/*
 * Shows column categories and editors in a six-span pull-to-refresh grid, and loads them over the
 * network. Once the activity exists, a refresh handler is installed and an automatic refresh is
 * posted. Each refresh calls the static getColumns with a listener that holds the fragment only
 * weakly. getColumns sends a cookie-bearing Volley GET, parses the reply with fastjson, and treats
 * only result == 1 as success. Success hands both lists to the adapter, and any outcome ends the
 * refresh spinner. Clicks on enabled items open a column or editor screen, depending on view type,
 * and log an analytics event.
 */
package com.teldanex.miss8.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ColumnsHome;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.EditorDetailActivity;
import com.teldanex.miss8.ui.activity.SingleColumnActivity;
import com.teldanex.miss8.ui.adapter.ColumnsCategoryAdapter;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ColumnsHomeFragment extends BaseFragment
        implements ColumnsCategoryAdapter.OnItemClickListener {

    private GridLayoutManager mGridLayoutManager;

    private PtrFrameLayout mRecyclerListPtr;

    private RecyclerView mRecyclerView;

    private ColumnsCategoryAdapter mAdapter;

    public static ColumnsHomeFragment newInstance(Bundle args) {
        ColumnsHomeFragment fragment = new ColumnsHomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_columns_home, null);
        mRecyclerListPtr = (PtrFrameLayout)layout.findViewById(R.id.ptr_main);
        mRecyclerView = (RecyclerView)layout.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Six spans (2 * 3) let a row be split into halves or thirds by the span lookup below.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2 * 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // With 6 spans, view type 1 takes 3 (two per row), types 2 and 3 take all 6 (full width),
        // and any other type takes 2 (three per row).
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mAdapter is assigned a few lines below; the lookup only runs when the grid lays
                // out, after the adapter has been set.
                int type = mAdapter.getItemViewType(position);
                int spanSize;
                int spanCount = mGridLayoutManager.getSpanCount();
                switch (type) {
                    case 1:
                        spanSize = spanCount / 2;
                        break;
                    case 2:
                    case 3:
                        spanSize = spanCount;
                        break;
                    default:
                        spanSize = spanCount / 3;
                        break;
                }

                return spanSize;
            }
        };
        mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mAdapter = new ColumnsCategoryAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each pull creates a new listener and request, so earlier listeners are not reused.
        mRecyclerListPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getColumns(new ColumnAsyncListener(ColumnsHomeFragment.this));
            }
        });
        // 进入页面就主动刷新
        mRecyclerListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerListPtr.autoRefresh();
            }
        }, 100L);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int adapterPosition) {
        // Type 1 rows are columns and type 0 rows are editors; clicks on any other type do
        // nothing.
        int dataType = mAdapter.getItemViewType(adapterPosition);
        if (dataType == 1) {

            ColumnsHome.ColumnCategory category = mAdapter
                    .getColumnAtAdapterPosition(adapterPosition);
            // Entries whose enableStatus is "0" or that have an empty id are ignored, with no
            // navigation and no event.
            if (category != null && !"0".equals(category.enableStatus)
                    && !TextUtils.isEmpty(category.id)) {
                Intent intent = SingleColumnActivity
                        .obtainIntentWithExtras(getActivity(), category.type, category.title,
                                category.image_url);
                startActivity(intent);

                /**
                 * 数据统计-点击专栏
                 */
                HashMap<String, String> map = new HashMap<String, String>(1);
                // Event 20001 records the clicked category's id.
                map.put("id", category.id);
                FBclickAgent.onEventValue(20001, map);
            }
        } else if (dataType == 0) {
            ColumnsHome.ColumnCompiler compiler = mAdapter
                    .getEditorAtAdapterPosition(adapterPosition);
            if (compiler != null && !"0".equals(compiler.enableStatus)
                    && !TextUtils.isEmpty(compiler.id)) {
                Intent intent = EditorDetailActivity.obtainIntent(getActivity(), compiler);
                startActivity(intent);

                /**
                 * 数据统计-点击编辑
                 */
                HashMap<String, String> map = new HashMap<String, String>(1);
                // The editor check above uses id, but event 20003 records compilerId.
                map.put("id", compiler.compilerId);
                FBclickAgent.onEventValue(20003, map);
            }
        }
    }

    /**
     * Static, so the request holds no fragment reference itself; the caller's listener decides
     * what to touch when the reply arrives.
     */
    public static void getColumns(final AsyncTaskListener<ColumnsHome> listener) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The TypeReference keeps the generic ResponseObject<ColumnsHome> type for
                // fastjson; any reply whose result is not 1 goes to onPostError with the parsed
                // object.
                ResponseObject<ColumnsHome> mColumns = JSON.parseObject(jsonObject.toString(),
                        new TypeReference<ResponseObject<ColumnsHome>>() {
                        });
                if (mColumns != null && mColumns.result == 1) {
                    listener.onPostSuccess(mColumns);
                } else {
                    listener.onPostError(mColumns);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures pass null, so onPostError implementations must cope with a
                // null responseObject.
                listener.onPostError(null);
            }
        };

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET,
                "http://service.example:7808//api/column/listWithCompiler",
                MainApplication.getApplication().getCRPJson(),
                responseListener, errorListener);

        // 增加cookie
        request.setCookie(SharedPreferencesUtils
                .getCookie(MainApplication.getApplication().getApplicationContext()));
        // Caching is off, so every refresh reaches the server instead of replaying an earlier
        // response.
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    private static class ColumnAsyncListener extends SimpleAsyncTaskListener<ColumnsHome> {

        /**
         * A weak reference lets a pending request outlive the fragment without keeping it alive;
         * both callbacks return early once it is collected or detached.
         */
        private WeakReference<ColumnsHomeFragment> fragmentReference;

        public ColumnAsyncListener(ColumnsHomeFragment fragment) {
            this.fragmentReference = new WeakReference<ColumnsHomeFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<ColumnsHome> responseObject) {
            ColumnsHomeFragment fragment = fragmentReference.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // Both lists from the response are handed to the adapter before the spinner is closed.
            fragment.mAdapter.notifyDataSetChanged(responseObject.data.listOfSpecialColumn,
                    responseObject.data.listOfSpecialColumnCompiler);
            fragment.mRecyclerListPtr.refreshComplete();
        }

        @Override
        public void onPostError(ResponseObject<ColumnsHome> responseObject) {
            ColumnsHomeFragment fragment = fragmentReference.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // The spinner is always stopped on failure, but the toast appears only when the device
            // has no connection; other failures stay silent.
            fragment.mRecyclerListPtr.refreshComplete();
            if (!ConnectivityUtil.isNetworkConnected(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(), R.string.toast_network_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
