package com.teldanex.miss8.model;

import com.teldanex.miss8.presenter.NewsPresenter;

/**
 * The news Model
 */
public interface NewsModel {

    /**
     * Load all the news like the recommend pager
     */
    void loadAllNews(String beginId, NewsPresenter.OnGetNewsListener listener);

    /**
     * Load column news
     */
    void loadColumnNews(String beginId, String column, NewsPresenter.OnGetNewsListener listener);

    /**
     * load editor news
     */
    void loadEditorNews(String beginId, String editor, NewsPresenter.OnGetNewsListener listener);

    /**
     * Load cache news
     */
    void loadCacheNews(NewsPresenter.OnGetCacheNewsListener listener);

    /**
     * Load advert
     */
    void loadAdvert(NewsPresenter.OnGetAdvertListener listener);

}
