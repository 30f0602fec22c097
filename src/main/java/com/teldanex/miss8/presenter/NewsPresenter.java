/*
 * Declares the news screen's requests: all news and news for a column or an editor (all paged by
 * beginId), cached news, and adverts. Three listeners return the results. Network news also
 * carries the server time. Cached news has an error path with only a message and no Volley error.
 * Adverts return just a list.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface NewsPresenter {

    /**
     * 获取全部动态新闻
     *
     * @param beginId beginId
     */
    void getAllNews(String beginId);

    /**
     * 获取栏目新闻
     *
     * @param beginId beginId
     * @param type    type
     */
    void getColumnNews(String beginId, String type);

    /**
     * 获取编辑者推荐
     *
     * @param beginId beginId
     * @param id      id
     */
    void getEditorNews(String beginId, String id);

    /**
     * 获取本地缓存新闻
     */
    void getCacheNews();

    /**
     * 获取广告资源
     */
    void getAdvert();

    interface OnGetNewsListener {

        void onSuccess(String beginId, int success, long serverTime, ArrayList mNewsLists);

        void onErrorResponse(String error_message, VolleyError error);
    }

    interface OnGetCacheNewsListener {

        void onCacheSuccess(String beginId, int success, ArrayList mNewsLists);

        void onCacheError(String error_message);
    }

    interface OnGetAdvertListener {

        void onGetAdvertSuccess(ArrayList mNewsAdvertLists);

        void onGetAdvertErrorResponse(String error_message, VolleyError error);
    }
}
