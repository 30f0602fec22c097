/*
 * Test detail screen on the shared detail base activity. It keeps a result model that it shares
 * with its adapter and fetches results in two ways. For multi-question tests, lookTestResult posts
 * every chosen option and shows the returned title, content and image in a TestResultDialog. For
 * input tests, sendInputResult posts the typed text one second later through InputRequestWorker.
 * onLoadDataSuccess fills the shared model and, for content type 8, prefetches GIFs into the
 * Fresco cache, while a keyboard resize listener clears the input's focus when the layout grows.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailInputResult;
import com.teldanex.miss8.bean.DetailTestResult;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailTestAdapter;
import com.teldanex.miss8.ui.uiaction.IDetailTestInputAction;
import com.teldanex.miss8.ui.uiaction.IDetailTestLookResultAction;
import com.teldanex.miss8.ui.view.KeyboardLinearLayout;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.util.FBclickAgentHelper;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTestAty extends DetailBaseAty implements IDetailTestInputAction,IDetailTestLookResultAction,KeyboardLinearLayout.OnResizeListener{
    /**
     * The adapter receives this same instance at construction and onLoadDataSuccess fills it in
     * place, so reassigning the field would cut the adapter off from later updates.
     */
    private DetailTestResult mResult=new DetailTestResult();
    /**
     * Written only after an input-test response reports success, and it holds the text that
     * produced that result.
     */
    private String lastInputContent;
    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * activity, so posted runnables run on that thread and may touch views.
     */
    private Handler UIHandler = new Handler();

    @Override
    protected DetailBaseAdapter newAdapter() {
        return new DetailTestAdapter(DetailTestAty.this, mInfo,mResult, mExamList, mCommentList);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // keyboard_resize_layout comes from the base class, and adding this listener routes its
        // size changes to onResizeChanged.
        keyboard_resize_layout.addOnResizeListener(this);
    }

    @Override
    protected void onLoadDataSuccess(JSONObject dataJsonObj) {
        mResult.resultTitle=dataJsonObj.optString("resultTitle");
        mResult.hasResult=dataJsonObj.optString("hasResult");
        mResult.resultContent=dataJsonObj.optString("resultContent");
        // Only the exact string "1" sets isGetResultFromServer. optString returns an empty string
        // when the key is missing, so in that case, or for any other value, the flag is left as it
        // was.
        if (mResult.hasResult!=null&&mResult.hasResult.equals("1")){
            mResult.isGetResultFromServer=true;
        }

        // 输入测试：预取GIF到缓存
        if (mInfo.contentType==8){
            // The fixed GIF is always prefetched. The first question's GIF is fetched too, but
            // only when its URL differs, so the same image is never requested twice.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://img.example/large/G004_M00_00_2D_wKgghlbiPvKqBcG2AA3BXIsiG6I942.gif"))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            imagePipeline.prefetchToBitmapCache(request, null);
            // An empty or null list skips the per-question prefetch, leaving only the fixed GIF.
            if (mExamList!=null&&mExamList.size()>0) {
                String gif_url = mExamList.get(0).img_gif_url;
                if(!"http://img.example/large/G004_M00_00_2D_wKgghlbiPvKqBcG2AA3BXIsiG6I942.gif".equals(gif_url)){
                    if (gif_url==null){
                        // A null URL becomes an empty string so that Uri.parse gets a non-null
                        // argument.
                        gif_url="";
                    }
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(gif_url))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    imagePipeline.prefetchToBitmapCache(request, null);
                }
            }
        }

    }

    @Override
    public void clickLookTestResult() {
        lookTestResult();
    }

    private void scrollTestResultView() {
        // The cast assumes the list uses a LinearLayoutManager. Each check below returns early, so
        // the list scrolls only when the last visible view carries the tag "TestResultViewHolder".
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerList.getLayoutManager();
        int position = manager.findLastVisibleItemPosition();
        View view = mRecyclerList.getLayoutManager().findViewByPosition(position);
        if(view == null ) return;
        Object value = view.getTag();
        if (value == null ) return;
        if (!(value instanceof String)) return;
        if (!value.equals("TestResultViewHolder")) return;

        mRecyclerList.scrollToPosition(position);
    }

    /**
     * 查看心理测试结果
     */
    private void lookTestResult(){
        // The loading dialog opens before the request, and both the success and error listeners
        // close it.
        showLoadingDialog();
        int counts = mExamList.size();
        //1.组装URL
        String url= "http://api.example:7808/api/content/selectMulti/"+mInfo.id+"/";

        //2.组装参数
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2009");
        JSONArray jsonArray = new JSONArray();

        // Builds one entry per question in list order. For example, two answered questions produce
        // optionIds [{threadTopicSubId: q1, threadTopicSubOptionId: o1}, {threadTopicSubId: q2,
        // threadTopicSubOptionId: o2}] inside customizedParams.
        for (int i = 0;i<counts;i++){
            JSONObject obj = new JSONObject();
            try {
                obj.put("threadTopicSubId",mExamList.get(i).id);
                obj.put("threadTopicSubOptionId",mExamList.get(i).userSelectOptionId);

            } catch (JSONException e) {
                // A failed put is only printed, and the object is still appended with whatever
                // fields it already holds.
                e.printStackTrace();
            }
            jsonArray.put(obj);
        }
        JSONObject customizedParamsObject = new JSONObject();
        try {
            customizedParamsObject.put("optionIds",jsonArray);
            jsonObject.put("customizedParams",customizedParamsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                // 关闭对话框
                hideLoadingDialog();

                // optInt returns 0 when "result" is absent, so a response without it takes the
                // failure branch.
                int resultCode = response.optInt("result");

                if (resultCode != 1){
                    ToastUtil.showShortToast("请求结果失败");
                    // On failure the shared model is marked as having no result.
                    mResult.hasResult = "0";
                }else {
                    // 展示结果

                    Gson gson = new Gson();
                    // The whole response is parsed again with Gson. The anonymous TypeToken
                    // subclass keeps the generic type so that data comes back as a
                    // DetailTestResult.
                    ResponseObject<DetailTestResult> result = gson.fromJson(response.toString(),new TypeToken<ResponseObject<DetailTestResult>>(){}.getType());
                    DetailTestResult data = result.data;
                    if (data != null) {
                        data.isGetResultFromServer = true;
                        // Skips the dialog when the activity is finishing, since a dialog needs a
                        // live window to attach to.
                        if (!isFinishing()) {
                            createDialog(data.resultTitle,data.resultContent,data.image_url).show();
                        }
                    }

                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingDialog();
                DetailTestAty.this.onErrorResponse(null, volleyError);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        // Tagging with the class name lets the request queue match all of this screen's requests
        // by one tag.
        request.setTag(this.getClass().getName());
        MainApplication.getApplication().getRequestQueue().add(request);
    }


    // 测试：点击'开始测试'按钮
    @Override
    public void sendInputResult(View v,final String inputContent) {
        // trim makes whitespace-only input count as empty, so it is rejected with a toast.
        if (inputContent.trim().equals("")){
            ToastUtil.showShortToast("请先按要求输入内容哦~");
            return;
        }

        // The input row is expected right after the header rows. If that holder is not laid out or
        // is another type, the method returns without sending anything.
        RecyclerView.ViewHolder viewHolder = mRecyclerList.findViewHolderForAdapterPosition(mAdapter.getHeaderViewCount());
        if(viewHolder==null){
            return;
        }
        if(!(viewHolder instanceof DetailTestAdapter.DetailTestInputViewHolder)){
            return;
        }

        final DetailTestAdapter.DetailTestInputViewHolder inputViewHolder = (DetailTestAdapter.DetailTestInputViewHolder)viewHolder;

        // isGifLoaded判断GIF图片是否下载完成隐藏静态图
        if (((DetailTestAdapter)mAdapter).isGifLoaded)
            inputViewHolder.img_input_static_bg.setVisibility(View.INVISIBLE);

        // The send button stays disabled until the success or error listener re-enables it, which
        // blocks repeat submissions while a request is pending.
        inputViewHolder.btn_send.setEnabled(false);
        //1.组装URL
        String url= "http://api.example:7808/api/content/getInputTestResult/"+mInfo.id+"/";

        //2.组装参数
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson(null);
        try {
            jsonObject.put("bindMessage",inputContent);

            CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<org.json.JSONObject>() {
                @Override
                public void onResponse(org.json.JSONObject response) {
                    // Both listeners restore the static image and the button, so the input row is
                    // reset whatever the outcome.
                    inputViewHolder.img_input_static_bg.setVisibility(View.VISIBLE);
                    inputViewHolder.btn_send.setEnabled(true);

                    // 展示结果
                    Gson gson = new Gson();
                    ResponseObject<DetailInputResult> responseResult = gson.fromJson(response.toString(),new TypeToken<ResponseObject<DetailInputResult>>(){}.getType());

                    // Any result other than 1 counts as a failure. In that case lastInputContent
                    // keeps its previous value and no dialog is shown.
                    if (responseResult.result != 1){
                        ToastUtil.showShortToast("请求结果失败");
                    }else {
                        // 记录上次调取服务器数据的内容
                        lastInputContent = inputContent;
                        DetailInputResult data = responseResult.data;
                        if (data != null) {
                            if (!isFinishing()) {
                                createDialog(data.title, data.content, data.image_url).show();
                            }
                        }
                    }
                }
            },new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    inputViewHolder.img_input_static_bg.setVisibility(View.VISIBLE);
                    inputViewHolder.btn_send.setEnabled(true);
                    // An error also marks the shared model as having no result before the base
                    // error handling runs.
                    mResult.hasResult = "0";
                    DetailTestAty.this.onErrorResponse(null, volleyError);
                }
            });
            request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
            request.setShouldCache(false);
            request.setTag(this.getClass().getName());
            // The request is not queued here. It is posted to the handler, and InputRequestWorker
            // adds it to the queue after 1000 ms.
            UIHandler.postDelayed(new InputRequestWorker(request),1000);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickInputEditText(View v) {
        FBclickAgentHelper.fbDetailInputClickInputEditText(mNews.id);
    }

    @Override
    public void onResizeChanged(int w, int h, int oldw, int oldh) {
        // The check is delayed 200 ms so that the layout settles first. A taller layout (h greater
        // than oldh) clears focus from the input field, while a shrink leaves focus as it is.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is looked up by id on each resize and null-checked, because the input
                // row may not be on screen.
                View et = findViewById(R.id.et_detail_test_input);
                if (et!=null){
                    EditText et_input = (EditText) et;
                    if (h>oldh){
                        et_input.clearFocus();
                    }
                }
            }
        },200);
    }

    private Dialog createDialog(String title,String content,String img_url){

        // The top bar is hidden while the dialog is up, and the dismiss listener below shows it
        // again.
        hideTopBar(true);

        TestResultDialog dialog = new TestResultDialog(this);
        dialog.setResultTitle(title);
        dialog.setResultContent(content);
        dialog.setResultImageUri(img_url);
        // Each share button is shown or hidden by the matching flag on mInfo.
        dialog.setShareQQVisibility(mInfo.canShareQQ);
        dialog.setShareQQSpaceVisibility(mInfo.canShareQQSpace);
        dialog.setShareSinaVisibility(mInfo.canShareSina);
        dialog.setShareWXFriendsVisibility(mInfo.canShareWXFriendsCircle);
        dialog.setShareWXVisibility(mInfo.canShareWX);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideTopBar(false);
            }
        });
        dialog.setOnShareItemClickListener(new TestResultDialog.OnShareItemClickListener() {
            @Override
            public void onItemClick(ShareTarget target) {
                // A guest is sent to login instead of sharing only while allMoney minus loseMoney
                // is positive. For example, allMoney 10 with loseMoney 4 gives 6, which opens
                // login, while 10 and 10 gives 0, which shares directly.
                if (LoginStateDao.isGuest() && mNews.allMoney-mNews.loseMoney>0){
                    startActivityForResult(LoginActivity.obtainIntent(getActivitySelf()), REQUEST_CODE_LOGIN);
                }else{
                    // The share passes the dialog's title, so the shared text matches the result
                    // being shown.
                    ShareUtil.shareTestResult(
                            getActivitySelf(),
                            getUMService(),
                            target,
                            mNews,
                            title
                    );
                }
            }
        });

        return dialog;
    }

    /**
     * Holds one prebuilt request. When the handler runs it, it adds the request to the queue and
     * records the start-button click for the current news id.
     */
    private class InputRequestWorker implements  Runnable{

        private CookieJsonObjectRequest request;

        InputRequestWorker(CookieJsonObjectRequest request){
            this.request = request;
        }

        @Override
        public void run() {
            MainApplication.getApplication().getRequestQueue().add(request);
            FBclickAgentHelper.fbDetailInputClickStartButton(mNews.id);
        }
    }

}
