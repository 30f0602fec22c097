/*
 * Collects reply text and posts it to a community endpoint through Volley. onCreate copies the
 * extras set by obtainIntentWithExtras into fields, and the send button calls doReply, which
 * validates the text, reads the current nickname, shows a progress dialog and calls reply. reply
 * builds a JSON body from the application's base JSON plus a customizedParams object, sends a
 * cookie-bearing POST, parses the answer with Gson and routes it to the listener.
 * ReplyCommentListener holds the activity weakly, closes the dialog, shows a toast and, on
 * success, returns the created Post as the "reply" result and finishes.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.PostReplyCommentCustomParams;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity {

    /**
     * The keys are private, so only intents built by obtainIntentWithExtras carry values this
     * screen reads.
     */
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_USER_NAME = "userName";
    private static final String EXTRA_CONTENT_TYPE = "contentType";
    private static final String EXTRA_FID = "fid";
    private static final String EXTRA_TID = "tid";
    private static final String EXTRA_PID = "pid";

    private EditText mReplyEditText;
    private TextView mSendReplyButton;
    private ImageView mButtonBack;

    private int mContentType;
    private int mTid;
    private int mFid;
    private int mPid;
    private String mReplyUserName;
    private String mReplyUserId;
    /**
     * 获取回复的intent。
     */
    public static Intent obtainIntentWithExtras(Context context, int contentType, int tid, int fid, int pid, String userName,
            String userId) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_FID, fid);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_CONTENT_TYPE, contentType);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        ((TextView) findViewById(R.id.title_content)).setText(R.string.reply);

        mReplyEditText = (EditText) findViewById(R.id.replyEditText);

        mSendReplyButton = (TextView) findViewById(R.id.tv_title_right);
        mSendReplyButton.setVisibility(View.VISIBLE);
        mSendReplyButton.setText(R.string.send);
        mSendReplyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doReply();
            }
        });

        mButtonBack = (ImageView) findViewById(R.id.im_title_left);
        mButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Missing int extras default to 0 and missing strings to null; the nulls flow unchanged
        // into the request's custom params.
        mTid = intent.getIntExtra(EXTRA_TID, 0);
        mFid = intent.getIntExtra(EXTRA_FID, 0);
        mPid = intent.getIntExtra(EXTRA_PID, 0);
        mContentType = intent.getIntExtra(EXTRA_CONTENT_TYPE, 0);
        mReplyUserName = intent.getStringExtra(EXTRA_USER_NAME);
        mReplyUserId = intent.getStringExtra(EXTRA_USER_ID);
    }

    private void doReply() {
        // Trimming is used only for the emptiness test and the untrimmed text is sent: "  " shows
        // the empty-content toast, while " hi " is sent as " hi ".
        if (TextUtils.isEmpty(mReplyEditText.getText().toString().trim())) {
            Toast.makeText(this, R.string.toast_empty_post_content, Toast.LENGTH_SHORT).show();
        } else if(SharedPreferencesUtils.checkWord(this, mReplyEditText.getText().toString())&&SharedPreferencesUtils.checkWord(this, mReplyEditText.getText().toString())) { 
            LoginState loginState = LoginStateDao.obtainLoginState();
            String userName = loginState.nick_name;
            String content = mReplyEditText.getText().toString();
            // The dialog is shown before the request; both listener callbacks cancel it.
            LoadingProgressDialog.showProgressDialog(this);
            // Arguments follow reply's parameter order (contentType, fid, tid, pid), so mFid is
            // passed before mTid.
            reply(mContentType, mFid, mTid, mPid, mReplyUserId, mReplyUserName, userName, content, new ReplyCommentListener(
                    this));
        }
        else 
            Toast.makeText(this, R.string.toast_have_sensitive_word, Toast.LENGTH_SHORT).show();

    }

    public void reply(int contentType, int fid, int tid, int pid, String repliedUid,
            String repliedUserName, String userName, String content,
            final AsyncTaskListener<Post> listener) {
        PostReplyCommentCustomParams customParams = new PostReplyCommentCustomParams();
        customParams.userName = userName;
        customParams.content = content;
        customParams.repliedUid = repliedUid;
        customParams.repliedUserName = repliedUserName;

        // Gson parses the whole body into ResponseObject<Post>; only result == 1 counts as
        // success, and any other result, or a null parse, goes to onPostError.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(JSONObject response) {
                Gson g = new Gson();
                ResponseObject<Post> responseObject = g.fromJson(response.toString(),
                        new TypeToken<ResponseObject<Post>>() {
                        }.getType());
                if (responseObject != null && responseObject.result == 1) {
                    listener.onPostSuccess(responseObject);
                } else {
                    listener.onPostError(responseObject);
                }
            }
        };

        // Network and Volley failures reach onPostError with null, so every listener has to accept
        // a null object.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };

        // The ids fill the positional %d path segments in argument order, so reordering the
        // arguments changes which id lands in which segment.
        String url = String.format("http://bapi-api.example:7808/api/community/reply/%1$d/%2$d/%3$d/%4$d/%5$d",
                fid, tid, pid, contentType, tid);

        // The base JSON comes from the application object for the given code; only
        // customizedParams is added to it here.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson(
                "1602");
        try {
            // customParams is serialized with Gson and reparsed so it nests as a JSON object
            // rather than a string; on JSONException the trace is printed and the request is still
            // sent without customizedParams.
            jsonObject.put("customizedParams", new JSONObject(new Gson().toJson(customParams)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Method.POST, url, jsonObject,
                successListener, errorListener);
        // The stored cookie is attached to the request, and caching is disabled so each send goes
        // to the server.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication()
                .getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * 回复评论监听器
     */
    private static class ReplyCommentListener extends SimpleAsyncTaskListener<Post> {

        /**
         * The weak reference lets a finished activity be collected while the request is pending;
         * if it has been, the callbacks do nothing, including not cancelling the dialog.
         */
        WeakReference<Activity> activityReference;

        public ReplyCommentListener(Activity activity) {
            this.activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            Activity activity = activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity, activity.getString(R.string.toast_post_success),
                        R.drawable.icon_toast_success).show();
                Intent intent = new Intent();
                Bundle data = new Bundle();
                // The created post goes into the result under "reply" via putSerializable, and
                // RESULT_OK lets the caller pick it up in its result callback.
                data.putSerializable("reply", object.data);
                intent.putExtras(data);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            Activity activity = activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity, activity.getString(R.string.toast_post_failed),
                        R.drawable.icon_toast_error).show();
            }
        }

    }

}
