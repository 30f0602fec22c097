/*
 * Lets the user type feedback and posts it as JSON through the app's shared Volley request queue,
 * then reports the outcome. The send button's listener checks connectivity and non-empty input. It
 * then builds the body from the application's base JSON plus the trimmed text, attaches the stored
 * cookie and queues the request. The response and error callbacks never touch views; they post
 * message 0 for success or 1 for failure to the handler, which shows a toast and closes the screen
 * either way.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionActivity extends BaseActivity {

    private String TAG = OpinionActivity.class.getSimpleName();
    private ImageView imageview_left, imageview_right;
    private TextView textview, formclient_btsend;
    private Context context;
    private EditText et_opinioncontent;
    private ImageView title_imageview_wind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        init();
    }

    public void init() {
        // The click listener and the handler read this field, so it must be set before any click
        // can happen.
        context = this;
        TextView titleView = (TextView) findViewById(R.id.title_content);
        titleView.setText(R.string.feedback_title);

        formclient_btsend = (TextView) findViewById(R.id.formclient_btsend);
        et_opinioncontent = (EditText) findViewById(R.id.et_opinioncontent);

        // 发表
        formclient_btsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityUtil.isNetworkConnected(context)) {
                    String inputtext = et_opinioncontent.getText().toString()
                            .trim();

                    if (!TextUtils.isEmpty(inputtext)) {
                        // A tap judged too fast after the previous one is silently ignored, with
                        // no toast and no request.
                        if (!Util.isFastDoubleClick()) {

                            // The base JSON comes from the application for the given code, and the
                            // feedback text is added to it under bindMessage.
                            JSONObject crp = MainApplication.getApplication().getCRPJson("2008");

                            try {
                                // If this put fails, the stack trace is printed and the request is
                                // still sent without the text.
                                crp.put("bindMessage", inputtext);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            CookieJsonObjectRequest jsonRequest2 = new CookieJsonObjectRequest("http://feedback-api.example:7808/api/users/add/opinion", crp, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    try {
                                        // a result of 0 means the server rejected the feedback
                                        if (jsonObject.getInt("result") == 0) {
                                            handler.sendEmptyMessage(1);
                                        } else {
                                            handler.sendEmptyMessage(0);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply without an integer "result" field is treated the
                                        // same as a rejection.
                                        handler.sendEmptyMessage(1);
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network failures and error HTTP responses also count as
                                    // failure.
                                    handler.sendEmptyMessage(1);
                                }
                            });
                            // The request carries the saved session cookie from shared
                            // preferences.
                            jsonRequest2.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));

                            MainApplication.getApplication().getRequestQueue().add(jsonRequest2);
                        }
                    } else {
                        // Input of only spaces trims to empty and lands here; the 0 is
                        // Toast.LENGTH_SHORT.
                        Toast.makeText(OpinionActivity.this, context.getString(R.string.cannotbenull), 0).show();
                    }
                } else {
                    ToastUtil.showNetworkUnableToast(OpinionActivity.this);
                }
            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * and may touch the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(OpinionActivity.this, context.getString(R.string.sendok), 0).show();
                    // The activity finishes on success and on failure, so the user never stays to
                    // retry.
                    finish();
                    break;
                case 1:
                    Toast.makeText(OpinionActivity.this, context.getString(R.string.sendfail), 0).show();
                    finish();
                    break;
            }

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so a result posted just before destruction cannot toast or
        // call finish on a dead activity.
        handler.removeCallbacksAndMessages(null);
    }
}
