/*
 * Survey detail screen built on the shared detail base activity. It gives a survey adapter the
 * base's info, question and comment lists, and recomputes vote statistics on each question after
 * data loads. Each single selection is posted to the server as soon as it is made. The POST
 * response is ignored, and only errors are handed to the base error handler.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailSurveyAdapter;
import com.teldanex.miss8.ui.uiaction.IDetailSingleSelectAction;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import org.json.JSONObject;

/*
 *  问卷调查
 */
public class DetailSurveyAty extends DetailBaseAty implements IDetailSingleSelectAction {

    @Override
    protected DetailBaseAdapter newAdapter() {
        return new DetailSurveyAdapter(DetailSurveyAty.this,mInfo,mExamList,mCommentList);
    }

    @Override
    protected void onLoadDataSuccess(JSONObject dataJsonObj) {
        // Runs after a successful load so that every question's vote counts are ready before the
        // adapter shows them.
        for (ExamBean sub : mExamList){
            sub.statOptionVote();
        }
    }


    @Override
    public void select(int position, int index,View view,ViewGroup parent) {
        ExamBean threadTopicSub=mExamList.get(position);
        // The content id, question id and chosen option id all go in the path, and the option id
        // is read from the question itself. So userSelectOptionId must already be set on that
        // question when select is called.
        String url= "http://api.example:7808/api/content/selectOne/"+mInfo.id+"/"+threadTopicSub.id+"/"+threadTopicSub.userSelectOptionId;
        JSONObject jsonObject= MainApplication.getApplication().getCRPJson("2006");
        CookieJsonObjectRequest request=new CookieJsonObjectRequest(Request.Method.POST, url,jsonObject, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject jsonObject) {
                //nothing
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DetailSurveyAty.this.onErrorResponse(null,volleyError);
            }
        });
        // The stored session cookie is attached, and caching is off so that every selection
        // reaches the server.
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    @Override
    public boolean checkFinishedGuess() {
        // Always false here, so a survey never reports a finished guess.
        return false;
    }
}
