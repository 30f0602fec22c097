/*
 * Shows a news article. getData first fetches the article body from mNews.body_url, wraps it in an
 * ExamBean appended to mExamList, and then starts the base class's detail request whether or not
 * the body arrived. When that detail data loads, its listOfMoreNews array fills mNewsMoreList,
 * which is handed to the DetailNewsAdapter. onLookNews opens a chosen entry in a new instance of
 * this activity. Push-loaded content reloads only the body and clears the related list.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ArticleContent;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailNewsAdapter;
import com.teldanex.miss8.ui.uiaction.NewsClickAction;
import com.teldanex.miss8.util.FBclickAgentHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailNewsAty extends DetailBaseAty implements NewsClickAction{
    private List<News> mNewsMoreList = null;

    @Override
    protected DetailBaseAdapter newAdapter() {
        return new DetailNewsAdapter(this, mInfo, mExamList, mCommentList);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The ratio is stored as a string resource and parsed here; a non-numeric value would make
        // parseFloat throw.
        img_detail_head_img.setAspectRatio(Float.parseFloat(getResources().getString(R.string.detail_news_img_ratio)));
    }

    @Override
    protected void getData() {
        // true makes the detail request follow the body request.
        requestBody(true);
    }

    /** Loads the article's body, then, whether it came or not, (withDetailInfo) its head, more news and comments. */
    private void requestBody(final boolean withDetailInfo) {
        StringRequest request = new StringRequest(mNews.body_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (withDetailInfo) {
                            // Marks the first load only on the path that also fetches detail info.
                            mAdapter.setIsFirstLoaded(true);
                        }
                        Gson gson = new Gson();
                        ArticleContent articleContent = gson.fromJson(response, ArticleContent.class);
                        StringBuilder builder = new StringBuilder(articleContent.getContent());
                        // Removes the first header block, with 9 covering the length of
                        // "</header>", e.g. start 0 and end 20 delete characters 0 to 28; content
                        // lacking either tag is kept whole.
                        int start = builder.indexOf("<header>");
                        int end = builder.indexOf("</header>");
                        if (start >= 0 && end >= 0) {
                            builder.delete(start, end + 9);
                        }
                        articleContent.setContent(builder.toString().trim());
                        ExamBean examBean = new ExamBean();
                        examBean.articleContent = articleContent;
                        // The body joins the exam list as an extra ExamBean, so the adapter
                        // renders it with the other rows.
                        mExamList.add(examBean);

                        hideLoadingDialog();
                        mAdapter.notifyDataSetChanged();
                        if (withDetailInfo) {
                            requestDetailInfoWithType(true, mNews.id);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingDialog();
                        DetailNewsAty.this.onErrorResponse(null, error);
                        if (withDetailInfo) {
                            requestDetailInfoWithType(true, mNews.id);
                        }
                    }
                }){
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Forces a UTF-8 JSON Content-Type so StringRequest decodes the body as UTF-8
                // regardless of the charset the server sent.
                response.headers.put("Content-Type", "application/json; charset=UTF-8");
                return super.parseNetworkResponse(response);
            }
        };
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    @Override
    protected void onLoadPushContentNews() {
        super.onLoadPushContentNews();
        // Passing false reloads only the body; the related list is emptied because it belongs to
        // the previous article.
        requestBody(false);

        if (mNewsMoreList != null) {
            mNewsMoreList.clear();
        }
    }

    @Override
    protected void onLoadDataSuccess(JSONObject dataJsonObj) {
        super.onLoadDataSuccess(dataJsonObj);

        Gson gson = new Gson();
        // A missing key yields an empty string, which Gson turns into null, so an empty list is
        // used instead.
        List<News> newsList = gson.fromJson(dataJsonObj.optString("listOfMoreNews"), new TypeToken<List<News>>() {
        }.getType());
        if (newsList == null) {
            newsList = new ArrayList<News>();
        }

        // A single list object is kept, cleared and refilled, rather than replaced on each load.
        if (mNewsMoreList == null) {
            mNewsMoreList = new ArrayList<News>(newsList.size());
        } else {
            mNewsMoreList.clear();
        }

        mNewsMoreList.addAll(newsList);

        ((DetailNewsAdapter) mAdapter).setNewsMoreList(mNewsMoreList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((DetailNewsAdapter)mAdapter).onDestroy();
    }

    @Override
    public void onLookNews(int positionInNewsMore) {
        // The position indexes mNewsMoreList; the new activity receives targetUrl as its data and
        // the News as the "info" extra, and is started with request code 1.
        News news = mNewsMoreList.get(positionInNewsMore);

        Intent intent = new Intent(this, DetailNewsAty.class);
        intent.setData(Uri.parse(news.targetUrl));
        intent.putExtra("info", news);
        startActivityForResult(intent, 1);
        FBclickAgentHelper.fbNewsDetailLookMoreNews(news.id);
    }
}
