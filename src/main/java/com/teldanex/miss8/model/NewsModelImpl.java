/*
 * Fetches news feeds and adverts with Volley, turns their JSON into News, BuyQuickItem and Advert
 * beans, and hands the results to presenter listeners. Every network call follows one pattern: it
 * builds a cookie-bearing request with Volley's cache off, treats result 0 as a server-reported
 * error, filters the data array by type, and then calls the listener. The first page of the
 * recommend feed and each non-empty advert response are also written to the files "news" and
 * "advert". loadCacheNews later rebuilds a feed from those two files on a background thread.
 */
package com.teldanex.miss8.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.BuyQuickItem;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.presenter.NewsPresenter;
import com.teldanex.miss8.util.FileUtils;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news model
 */
public class NewsModelImpl implements NewsModel {
    /**
     * Loads one page of the recommend feed. beginId is appended to the path as the paging cursor,
     * and "0" means the first page. On success the listener gets the next beginId, pageLimit,
     * lastFetchTime and a mixed list that starts with the quick-buy items and continues with the
     * filtered news.
     */
    @Override
    public void loadAllNews(final String beginId, final NewsPresenter.OnGetNewsListener listener) {
        String url = "http://api.newsapp.example:7808/api/look/listWithQuickBuy/" + beginId;
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson(""), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // Result 0 is the server's failure flag, and its message is passed on with a
                    // null VolleyError.
                    if (response.getInt("result") == 0) {
                        listener.onErrorResponse(response.getString("message"), null);
                    } else {
                        // The list is raw because it holds two bean types, BuyQuickItem and News.
                        ArrayList listOfContent = new ArrayList();

                        JSONArray jsonArrayOfContent = response.getJSONObject("data").getJSONArray("listOfRecommendContent");
                        jsonArrayToList(listOfContent,jsonArrayOfContent);

                        // Gson parses the quick-buy array from its string form. A JSON null there
                        // yields a null list, which the check below handles.
                        List<BuyQuickItem> listOfQuickBuy = new Gson().fromJson(response.getJSONObject("data").getString("listOfQuickBuy"),new TypeToken<List<BuyQuickItem>>(){}.getType());
                        if(listOfQuickBuy != null && !listOfQuickBuy.isEmpty()){
                            // addAll at index 0 keeps the quick-buy order and places those items
                            // ahead of the news. For example, quick-buy [Q1, Q2] and news [N1, N2,
                            // N3] give [Q1, Q2, N1, N2, N3].
                            listOfContent.addAll(0,listOfQuickBuy);
                        }

                        listener.onSuccess(response.getString("beginId"),response.getInt("pageLimit"),response.getLong("lastFetchTime"),listOfContent);
                        // Only a first-page response is written to the "news" file for
                        // loadCacheNews. The write runs on DEFAULT_EXECUTOR to keep disk I/O off
                        // the response thread, and it happens after the listener has been called.
                        if("0".equals(beginId)){
                            MainApplication.DEFAULT_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FileUtils.writeFile(MainApplication.getApplication(),"news",response.toString());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception becomes a fixed local error message, including a missing field
                    // or an exception thrown inside the listener's onSuccess. In that last case
                    // the listener sees both onSuccess and onErrorResponse.
                    e.printStackTrace();
                    listener.onErrorResponse("服务器数据错误",null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On transport or HTTP failure the message is null and the VolleyError carries the
                // cause.
                listener.onErrorResponse(null, error);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // Volley caching is off, so every page request goes to the server instead of reusing a
        // stored response.
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);

    }

    /**
     * Loads one page of a single column, with beginId and column both used as path segments.
     * Unlike loadAllNews, data is a plain array with no quick-buy part, and nothing is written to
     * a cache file.
     */
    @Override
    public void loadColumnNews(final String beginId, String column, final NewsPresenter.OnGetNewsListener listener) {
        String url = "http://api.newsapp.example:7808/api/look/listByType/" + beginId + "/" + column;
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(""), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result") == 0) {
                        listener.onErrorResponse(response.getString("message"), null);
                    } else {
                        ArrayList listOfContent = new ArrayList();

                        JSONArray jsonArrayOfContent = response.getJSONArray("data");
                        jsonArrayToList(listOfContent,jsonArrayOfContent);

                        listener.onSuccess(response.getString("beginId"),response.getInt("pageLimit"),response.getLong("lastFetchTime"),listOfContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onErrorResponse("服务器数据错误",null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(null, error);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);
    }

    /**
     * Same flow as loadColumnNews, but keyed by editor. beginId need not be final here because no
     * callback reads it.
     */
    @Override
    public void loadEditorNews(String beginId, String editor, final NewsPresenter.OnGetNewsListener listener) {

        String url = "http://api.newsapp.example:7808/api/look/listByCompiler/" + beginId + "/" + editor;
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(""), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("result") == 0) {
                        listener.onErrorResponse(response.getString("message"), null);
                    } else {
                        ArrayList listOfContent = new ArrayList();

                        JSONArray jsonArrayOfContent = response.getJSONArray("data");
                        jsonArrayToList(listOfContent,jsonArrayOfContent);

                        listener.onSuccess(response.getString("beginId"),response.getInt("pageLimit"),response.getLong("lastFetchTime"),listOfContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onErrorResponse("服务器数据错误",null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(null, error);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);

    }

    /**
     * Keeps only adverts whose type is 1, 2 or 3, mapping each one through Gson, and silently
     * drops the rest. A missing type field throws JSONException to the caller.
     */
    private void jsonArrayToAdvertList(ArrayList list,JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectContent = jsonArray.getJSONObject(i);
            int contentType = jsonObjectContent.getInt("type");
            //筛选出type为1,2,3的广告对象
            if (contentType == 1 || contentType == 2 || contentType == 3) {
                Advert advert = new Gson().fromJson(jsonObjectContent.toString(), Advert.class);
                list.add(advert);
            }
        }
    }

    /**
     * Appends a News for each element with contentType 1 to 10, in array order; for example, types
     * [1, 11, 3] add two News. Elements with other types are skipped. A missing contentType or a
     * non-object element throws JSONException, which fails the whole page in the calling method.
     */
    private void jsonArrayToList(ArrayList list,JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectContent = jsonArray.getJSONObject(i);
            int contentType = jsonObjectContent.getInt("contentType");
            //筛选出contentType为1,2,3,4,5,6,7,8,9,10的content对象
            if (contentType == 1 || contentType == 2 || contentType == 3 || contentType == 4 ||contentType == 5
                    || contentType == 6 || contentType == 7 || contentType == 8 || contentType == 9 || contentType == 10) {
                News news = new Gson().fromJson(jsonObjectContent.toString(), News.class);
                list.add(news);
            }
        }
    }



    /**
     * Rebuilds a first-page feed from the files written by loadAllNews and loadAdvert. Reading and
     * parsing happen in doInBackground. The fields below carry the result to onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    @Override
    public void loadCacheNews(final NewsPresenter.OnGetCacheNewsListener listener) {
        new AsyncTask<Integer,Integer,Boolean>(){
            // These fields are set in doInBackground and read in onPostExecute only when it
            // returned true.
            ArrayList listOfContent;
            String beginId;
            int pageLimit;

            @Override
            protected Boolean doInBackground(Integer... integers) {
                try {
                    String response = FileUtils.readFile(MainApplication.getApplication(),"news");
                    // A missing or empty cache file counts as failure and leads to onCacheError.
                    if(TextUtils.isEmpty(response)){
                        return false;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // A cached error response is treated the same as having no cache.
                    if (jsonObject.getInt("result") == 0) {
                        return false;
                    } else {

                        listOfContent = new ArrayList();
                        // Only listOfRecommendContent is read; the listOfQuickBuy part stored in
                        // the same response is not restored.
                        JSONArray jsonArrayOfContent = jsonObject.getJSONObject("data").getJSONArray("listOfRecommendContent");
                        jsonArrayToList(listOfContent,jsonArrayOfContent);
                        beginId = jsonObject.getString("beginId");
                        pageLimit = jsonObject.getInt("pageLimit");
                        // The advert cache is optional: a missing file, an error result or an
                        // empty array leaves the feed without adverts. Any parse exception,
                        // however, fails the whole cache load.
                        String advert_cache = FileUtils.readFile(MainApplication.getApplication(),"advert");
                        if(!TextUtils.isEmpty(advert_cache)){
                            JSONObject advert_json = new JSONObject(advert_cache);
                            if(advert_json.getInt("result") != 0){
                                ArrayList listOfAdvert = new ArrayList();
                                JSONArray advert_json_data = advert_json.getJSONArray("data");
                                if (advert_json_data != null && advert_json_data.length() != 0) {
                                    jsonArrayToAdvertList(listOfAdvert,advert_json_data);
                                    // The advert list is inserted as one element at index 0, not
                                    // spread out, so the cached feed looks like [advertList, N1,
                                    // N2, ...] and consumers must expect a nested list there.
                                    listOfContent.add(0,listOfAdvert);
                                }
                            }
                        }
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any I/O or JSON failure ends here and returns false.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean b) {
                super.onPostExecute(b);
                if(!b){
                    // Cache failures pass null because there is no VolleyError.
                    listener.onCacheError(null);
                }else{
                    // An exception thrown by onCacheSuccess is caught and reported through
                    // onCacheError, so the listener may receive both calls.
                    try {
                        listener.onCacheSuccess(beginId,pageLimit,listOfContent);
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onCacheError(null);
                    }
                }

            }
        }.execute();
    }

    /**
     * Fetches the advert list, filters it by type and stores the raw response for loadCacheNews.
     * Unlike the news loaders, only JSONException is caught here.
     */
    @Override
    public void loadAdvert(final NewsPresenter.OnGetAdvertListener listener) {
        CookieJsonObjectRequest request = new CookieJsonObjectRequest(Request.Method.POST, "http://api.newsapp.example:7808/api/op/contentNew/1", MainApplication.getApplication().getCRPJson("2001"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    if (response.getInt("result") == 0) {
                        listener.onGetAdvertErrorResponse(response.getString("message"), null);
                    } else {
                        ArrayList listOfContent = new ArrayList();

                        JSONArray jsonArrayOfContent = response.getJSONArray("data");
                        // An empty data array gives onGetAdvertSuccess(null) and leaves the
                        // previous advert file as it was. A non-empty array whose items all fall
                        // outside types 1 to 3 yields an empty list but is still cached.
                        if (jsonArrayOfContent != null && jsonArrayOfContent.length() != 0) {
                            jsonArrayToAdvertList(listOfContent,jsonArrayOfContent);
                            listener.onGetAdvertSuccess(listOfContent);
                            // The raw response is written, not the filtered list, after the
                            // listener has already been called, and loadCacheNews filters it
                            // again.
                            MainApplication.DEFAULT_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FileUtils.writeFile(MainApplication.getApplication(),"advert",response.toString());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            listener.onGetAdvertSuccess(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onGetAdvertErrorResponse("服务器数据错误", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure the message is null and the VolleyError is passed along.
                listener.onGetAdvertErrorResponse(null, error);
            }
        });
        request.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        request.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(request);

    }


}
