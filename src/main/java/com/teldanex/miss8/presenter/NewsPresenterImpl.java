/*
 * Routes every news request to NewsModelImpl with itself as the callback, and turns the model's
 * answers into calls on the single NewsView. All three network news loads share onSuccess and
 * onErrorResponse, so the view treats their results alike. Cached news has its own path through
 * setCacheNews. Adverts arrive through setAdvert.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;
import com.teldanex.miss8.model.NewsModel;
import com.teldanex.miss8.model.NewsModelImpl;
import com.teldanex.miss8.ui.uiaction.NewsView;

import java.util.ArrayList;

public class NewsPresenterImpl implements NewsPresenter, NewsPresenter.OnGetNewsListener, NewsPresenter.OnGetCacheNewsListener, NewsPresenter.OnGetAdvertListener {

    private NewsView newsView;
    private NewsModel newsModel;

    public NewsPresenterImpl(NewsView newsLoad) {
        this.newsView = newsLoad;
        this.newsModel = new NewsModelImpl();
    }

    ///////////////////////////////////////////////////////////////////////////
    // methods of newsmodel.
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void getAllNews(String beginId) {
        newsModel.loadAllNews(beginId, this);
    }

    @Override
    public void getColumnNews(String beginId, String columnId) {
        newsModel.loadColumnNews(beginId, columnId, this);
    }

    @Override
    public void getEditorNews(String beginId, String editorId) {
        newsModel.loadEditorNews(beginId, editorId, this);
    }

    @Override
    public void getCacheNews() {
        newsModel.loadCacheNews(this);
    }

    @Override
    public void getAdvert() {
        newsModel.loadAdvert(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // methods of newsLoad
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onSuccess(String beginId, int success, long serverTime, ArrayList newsLists) {
        // The news list is handed to the view before the server time; both come from the same
        // response.
        newsView.setNews(beginId, success, newsLists);
        newsView.setSeverTime(serverTime);
    }

    @Override
    public void onErrorResponse(String error_message, VolleyError error) {
        newsView.onErrorResponse(error_message, error);
    }

    @Override
    public void onCacheSuccess(String beginId, int success, ArrayList mNewsLists) {
        newsView.setCacheNews(beginId, success, mNewsLists);
    }

    @Override
    public void onCacheError(String error_message) {
        // A cache failure is reported through setCacheNews with a null beginId, code 0 and a null
        // list, not through an error method, and the message is dropped. The view has to read a
        // null list as meaning no cached news.
        newsView.setCacheNews(null, 0, null);
    }

    @Override
    public void onGetAdvertSuccess(ArrayList newsAdvertLists) {
        newsView.setAdvert(newsAdvertLists);
    }

    @Override
    public void onGetAdvertErrorResponse(String error_message, VolleyError error) {
        // Advert failures share the news error method, so the view sees an advert error the same
        // way as a failed news load.
        newsView.onErrorResponse(error_message, error);
    }
}
