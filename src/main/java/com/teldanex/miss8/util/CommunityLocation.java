/*
 * Wraps the community server endpoints: post lists, thread detail, reply lists, praise, polls,
 * publishing, replies, deletion, image upload, captcha fetch and user blocking. Most methods build
 * a CookieJsonObjectRequest with the stored session cookie and a JSON body from MainApplication's
 * getCRPJson, turn off Volley caching and add it to the application's shared request queue. Each
 * call therefore returns at once and the result arrives later through the listener passed in.
 * Success handlers parse the reply with Gson into a ResponseObject of the expected payload type,
 * and several write calls hand it to onPostSuccess only when its result field equals 1. Image
 * uploads skip Volley and run as AsyncTasks on the shared thread pool.
 */
package com.teldanex.miss8.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.AuthCode;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.MyPost;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.PostCustomParams;
import com.teldanex.miss8.bean.PostDetail;
import com.teldanex.miss8.bean.PostReplyCommentCustomParams;
import com.teldanex.miss8.bean.PostVoteCustomParams;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.PostAsyncTaskListener;
import com.teldanex.miss8.volley.AuthCodeByteRequest;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区类接口封装;
 */
public class CommunityLocation {
    private static final String URL_BASE = "api/community";

    /**
     * Sort order for getRepliesList; the chosen value is formatted into the reply-list path as its
     * third number.
     */
    public static int POST_SORTTYPE_ASC = 1; // 正序排
    public static int POST_SORTTYPE_DESC = 2; // 倒序排

    /**
     * Direction codes for the type argument of getCommunityList, which becomes the first path
     * number of the list request; getPostList sends POST_LIST_LOAD_NEW and getPostListPrevious
     * sends POST_LIST_LOAD_PREVIOUS.
     */
    public static final int POST_LIST_LOAD_PREVIOUS = 1; //获取大于minId的末尾的N条记录
    public static final int POST_LIST_LOAD_NEW = 2; //获取小于maxId的末尾的N条记录


    /**
     * Fixed number that replyPost and replyComment place in the reply path just before the
     * trailing tid.
     */
    private static final int  postContentType= 3;


    //往前刷
    public static void getPostList(String minId, String maxId, AsyncTaskListener<List<Post>> listener) {
        // Thin wrapper that fixes the direction code to POST_LIST_LOAD_NEW; the ids pass through
        // unchanged and empty ones become "0" further down.
        getCommunityList(minId, maxId, POST_LIST_LOAD_NEW, listener);
    }

    /**
     * 根据id获取大于/小于id的记录
     * @param minId
     * @param maxId
     * @param listener
     */
    //往后刷
    public static void getPostListPrevious(String minId, String maxId, AsyncTaskListener<List<Post>> listener) {
        // Same request as getPostList except the direction code is POST_LIST_LOAD_PREVIOUS, so the
        // two differ only in the first path number.
        getCommunityList(minId, maxId, POST_LIST_LOAD_PREVIOUS, listener);
    }

    /**
     * Shared body of both post-list calls: builds the Gson and Volley callbacks, normalises the
     * ids, formats the list path and queues a GET; the listener is final so the anonymous
     * callbacks can capture it.
     */
    private static void getCommunityList(String minId, String maxId, int type, final AsyncTaskListener<List<Post>> listener) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type ResponseObject of
                // List of Post at runtime; a raw class would leave Gson filling the list with maps
                // instead of Post objects.
                Type type = new TypeToken<ResponseObject<List<Post>>>() {
                }.getType();
                ResponseObject<List<Post>> list = gson.fromJson(response.toString(), type);
                // The parsed object is passed on without checking its result field, so the
                // listener must inspect result itself.
                listener.onPostSuccess(list);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is discarded; the listener gets null for any network or HTTP
                // failure and cannot tell the causes apart.
                listener.onPostError(null);
            }
        };
        // Empty or null ids are replaced by "0" so the path never has an empty segment;
        // getPostList(null, "120") sends list type 2 with ids 0 and 120.
        if (TextUtils.isEmpty(minId)) {
            minId = "0";
        }
        if (TextUtils.isEmpty(maxId)) {
            maxId = "0";
        }
        // %1$d needs an int and type is one; the two ids are strings and are inserted exactly as
        // given, without number checks or escaping.
        String  url = String.format("http://service.example:7808/api/community/listWithPoll/%1$d/%2$s/%3$s",type,minId,maxId);
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson("1600"), successListener, errorListener);
        // The cookie read from SharedPreferencesUtils is what links this request to the logged-in
        // session; without it the server sees an anonymous client.
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // With caching off, Volley always goes to the network, so a refresh never shows a stale
        // cached list.
        postFaceAsk.setShouldCache(false);
        // Adding to the shared queue starts the request asynchronously; nothing is returned here
        // and the outcome arrives only through the callbacks above.
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //获取自己发布的贴子
    public static void getMyPostList(String offset, final AsyncTaskListener<MyPost> listener){
        // Fetches the current user's own threads, one page per offset; the payload is a single
        // MyPost object rather than a list.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<MyPost>>() {
                }.getType();
                ResponseObject<MyPost> list = gson.fromJson(response.toString(), type);
                listener.onPostSuccess(list);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Like the list calls, failures reach the listener as null.
                listener.onPostError(null);
            }
        };
        // A missing offset defaults to "0", which asks for the first page.
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        // The offset is appended as text, so a caller passing "20" requests the page starting at
        // that value.
        String url = "http://service.example:7808//api/users/listOfMyThread/" + offset;
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //获取某条贴子的详细信息
    public static void getCommunityThread(int tid, final PostAsyncTaskListener<PostDetail> listener) {
        // Loads one thread's detail by tid; it is the only call here whose listener is a
        // PostAsyncTaskListener.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<PostDetail>>() {
                }.getType();
                ResponseObject<PostDetail> list = gson.fromJson(response.toString(), type);
                listener.onPostSuccess(list);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other calls, the VolleyError itself is forwarded so the caller can
                // read status codes or the cause.
                listener.onPostError(error);
            }
        };

        // The numeric tid is the only path parameter; tid 42 ends the path in threadDetailInfo/42.
        String url = String.format("http://service.example:7808/api/community/threadDetailInfo/%1$d",tid);
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //获取某条贴子对应的回复列表
    public static void getRepliesList(int tid, int minPid,int sortType, final AsyncTaskListener<List<Post>> listener) {
        // Loads one page of replies to thread tid, starting after minPid and ordered by sortType.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<List<Post>>>() {
                }.getType();
                ResponseObject<List<Post>> list = gson.fromJson(response.toString(), type);
                listener.onPostSuccess(list);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // All three values are ints placed in order; tid 42, minPid 0 and POST_SORTTYPE_DESC
        // produce threadPostsList/42/0/2.
        String  url = String.format("http://service.example:7808/api/community/threadPostsList/%1$d/%2$d/%3$d",tid,minPid,sortType);
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.GET, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //点赞某个贴子
    public static void doPraise(int tid, final AsyncTaskListener<Post> listener){
        // Likes a thread; unlike the read calls, this handler checks the server's result code
        // before reporting success.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);

                // Only a non-null reply with result 1 counts as success; any other code, such as
                // 0, goes to onPostError with the parsed object so the caller can show the
                // server's message, while null is kept for transport failures.
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // POST with the tid appended to the path; the body is the getCRPJson object built with the
        // argument "2105".
        String url = "http://service.example:7808/api/community/praise/tid/" + tid;
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2105"), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    // 发帖
    public static void publishNormalPost(String userName, String title, String text,List<ImageInfo> imageList,String authCode
            , final AsyncTaskListener<Post> listener) {
        // Builds the customizedParams bean from the form; the user name and content are always
        // set, even when null.
        PostCustomParams postCustomParams = new PostCustomParams();
        postCustomParams.userName = userName;
        postCustomParams.content = text;

        // Subject and authcode are filled only when non-empty; Gson skips null fields by default,
        // so an empty title or captcha leaves the key out of the body entirely.
        if(!TextUtils.isEmpty(title)){
            postCustomParams.subject = title;
        }

        if(!TextUtils.isEmpty(authCode)){
            postCustomParams.authcode = authCode;
        }

        // The pics array exists only when at least one image was given; each ImageInfo is copied
        // into a GlobalImage with its width, height and uri in that order.
        if (imageList != null && !imageList.isEmpty()){
            ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<>();
            postCustomParams.pics = pics;
            for (ImageInfo imageInfo : imageList) {
                PostCustomParams.GlobalImage globalImage = new PostCustomParams.GlobalImage(imageInfo.width, imageInfo.height, imageInfo.uri);
                pics.add(globalImage);
            }
        }
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                // Same rule as doPraise: result 1 is success, anything else returns the parsed
                // reply to onPostError.
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // The request body is the common getCRPJson object for "2101" with the serialised post
        // merged in under the customizedParams key.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2101");
        try {
            // Gson output is re-parsed into an org.json JSONObject so customizedParams is sent as
            // a nested object, not as a quoted string.
            String json = new Gson().toJson(postCustomParams);
            jsonObject.put("customizedParams", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://service.example:7808/api/community/publish";
        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener,
                errorListener);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
    }

    // 发表投票帖
    public static void publishVotePost(String userName, String titleText, String contentText,
                                       ImageInfo globalImage,
                                       ArrayList<String> itemTextList, ArrayList<ImageInfo> itemImageList,
                                       long endTime,
                                       String authCode, final AsyncTaskListener<Post> listener){
        // Builds poll parameters; subject and authcode follow the same non-empty rule as
        // publishNormalPost.
        PostVoteCustomParams postCustomParams = new PostVoteCustomParams();
        postCustomParams.userName = userName;
        postCustomParams.content = contentText;

        if(!TextUtils.isEmpty(titleText)){
            postCustomParams.subject = titleText;
        }

        if(!TextUtils.isEmpty(authCode)){
            postCustomParams.authcode = authCode;
        }

        //默认新式;0:无任何图片,新式;1:附带全局图片;2:样式每个投票选项的内容带有图片
        int pollType = 0;
        // itemImageList must not be null, since isEmpty is called on it whenever no global image
        // is given.
        if (globalImage == null && itemImageList.isEmpty()){
            // Mode selection: no images gives 0, a global image gives 1 even if item images also
            // exist, and item images alone give 2.
            pollType= 0;
        }else if (globalImage != null){
            pollType = 1;
        }else {
            pollType = 2;
        }

        // Only mode 1 fills pics, with exactly one entry; in mode 2 the images travel inside the
        // options instead.
        if(pollType == 1){
            ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<>();
            PostCustomParams.GlobalImage image = new PostCustomParams.GlobalImage(globalImage.width,globalImage.height,globalImage.uri);
            pics.add(image);
            postCustomParams.pics = pics;
        }

        //选项,数组;每个对象元素的格式
        ArrayList<PostVoteCustomParams.VoteOption> options = new ArrayList<>();
        // One option per text entry; in mode 2 item image i is paired with text i, so
        // itemImageList needs at least as many entries as itemTextList, and other modes send an
        // empty image string.
        int len = itemTextList.size();
        for(int i = 0; i < len; i++){
            PostVoteCustomParams.VoteOption option = new PostVoteCustomParams.VoteOption(itemTextList.get(i),pollType == 2 ? itemImageList.get(i).uri :"");
            options.add(option);
        }

        postCustomParams.options = options;
        postCustomParams.pollType = pollType;
        // endTime is taken as milliseconds and sent as whole seconds; 90500 becomes 90, since
        // integer division drops the remainder.
        postCustomParams.endTime = endTime / 1000;

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                // Success again requires result 1; any other reply goes to onPostError with the
                // parsed object.
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // Uses the same "2101" getCRPJson body as a normal post, but sends it to the publishPoll
        // endpoint.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2101");
        try {
            String json = new Gson().toJson(postCustomParams);
            jsonObject.put("customizedParams", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://service.example:7808/api/community/publishPoll";
        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener,
                errorListener);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
    }

    //对帖子进行投票
    public static void postVote(int tid,int selectId,final AsyncTaskListener<Object> listener){
        // Casts a vote for option selectId in thread tid; the payload type is Object because only
        // the result code matters to callers.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Object>>() {
                }.getType();
                ResponseObject<Object> baseResult = gson.fromJson(response.toString(), type);

                // Result 1 means the vote was accepted; any other code reaches onPostError with
                // the server's reply.
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // Both ids are appended as path segments, tid first and then the option id.
        String url = "http://service.example:7808/api/community/selectOption/" + tid + "/" + selectId;
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2106"), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);

    }

    //回复帖子
    public static void replyPost(int fid, int tid, String userName, String content,List<ImageInfo> imageList, final AsyncTaskListener<Post> listener){
        // Reply bean holds the user name, content and optional pics; unlike a new post it has no
        // subject or authcode.
        PostCustomParams postCustomParams = new PostCustomParams();
        postCustomParams.userName = userName;
        postCustomParams.content = content;

        // Images are copied the same way as in publishNormalPost, and an empty list leaves pics
        // null so the key is omitted.
        if (imageList != null && !imageList.isEmpty()){
            ArrayList<PostCustomParams.GlobalImage> pics = new ArrayList<>();
            postCustomParams.pics = pics;
            for (ImageInfo imageInfo : imageList) {
                PostCustomParams.GlobalImage globalImage = new PostCustomParams.GlobalImage(imageInfo.width, imageInfo.height, imageInfo.uri);
                pics.add(globalImage);
            }
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // tid appears twice in the path; fid 5 and tid 42 give reply/5/42/3/42, where 3 is
        // postContentType.
        String url = String.format("http://service.example:7808/api/community/reply/%1$d/%2$d/%3$d/%4$d",fid,tid,postContentType,tid);

        // Reply bodies use the getCRPJson object for "2100", with the params merged under
        // customizedParams as in publishing.
        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2100");
        try {
            String json = new Gson().toJson(postCustomParams);
            jsonObject.put("customizedParams", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener,
                errorListener);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
    }

    //回复帖子的某条回复
    public static void replyComment(int fid, int tid,int pid, String repliedUid,String repliedUserName,String userName, String content, final AsyncTaskListener<Post> listener){
        // Reply aimed at another reply: the bean records who is being answered through repliedUid
        // and repliedUserName; this call sends no images.
        PostReplyCommentCustomParams postReplyCommentCustomParams = new PostReplyCommentCustomParams();
        postReplyCommentCustomParams.userName = userName;
        postReplyCommentCustomParams.content = content;
        postReplyCommentCustomParams.repliedUid = repliedUid;
        postReplyCommentCustomParams.repliedUserName = repliedUserName;

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // The target reply id pid sits between tid and the content type; fid 5, tid 42 and pid 7
        // give reply/5/42/7/3/42.
        String url = String.format("http://service.example:7808/api/community/reply/%1$d/%2$d/%3$d/%4$d/%5$d",fid,tid,pid,postContentType,tid);

        JSONObject jsonObject = MainApplication.getApplication().getCRPJson("2100");
        try {
            String json = new Gson().toJson(postReplyCommentCustomParams);
            // Serialised the same way as replyPost, but from the comment bean, so the replied-user
            // fields travel inside customizedParams.
            jsonObject.put("customizedParams", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener,
                errorListener);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
    }

    //删除帖子
    public static void deletePost(int fid,int tid,final AsyncTaskListener<Post> listener){
        // Deletes a whole thread; the reply is checked for result 1 like the other write calls.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // Path pairs labelled segments, so fid 5 and tid 42 give delete/fid/5/tid/42.
        String url = String.format("http://service.example:7808/api/community/delete/fid/%1$d/tid/%2$d",fid,tid);
        // Thread deletion sends the getCRPJson body for "2103", while deleteReply uses "2104".
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2103"), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //删除回复帖子
    public static void deleteReply(int fid,int pid,final AsyncTaskListener<Post> listener){
        // Deletes one reply, identified by pid within forum fid; the success rule is the same as
        // deletePost.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Post>>() {
                }.getType();
                ResponseObject<Post> baseResult = gson.fromJson(response.toString(), type);
                if (baseResult != null && baseResult.result == 1) {
                    listener.onPostSuccess(baseResult);
                } else {
                    listener.onPostError(baseResult);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // Same path shape as deletePost with pid in place of tid: delete/fid/5/pid/7.
        String url = String.format("http://service.example:7808/api/community/delete/fid/%1$d/pid/%2$d",fid,pid);
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson("2104"), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //点赞某个回复帖子
    public static void praiseReply(int pid,final AsyncTaskListener<Object> listener){
        // Likes a single reply by pid.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Object>>() {
                }.getType();
                ResponseObject<Object> baseResult = gson.fromJson(response.toString(), type);
                // No result check here: any parsed reply goes to onPostSuccess, so the caller must
                // read result to learn whether the like was accepted.
                listener.onPostSuccess(baseResult);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        String url = "http://service.example:7808/api/community/praisePosts/pid/" + pid;
        // Uses the no-argument getCRPJson, unlike doPraise, which passes "2105".
        CookieJsonObjectRequest postFaceAsk = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson(), successListener, errorListener);
        postFaceAsk.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        postFaceAsk.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(postFaceAsk);
    }

    //上传帖子图片
    public static void uploadPostImages(ImageInfo imageInfo, final AsyncTaskListener<List<ImageInfo>> listener){
        // Only the image uri is passed to the upload task; the listener later receives a list of
        // ImageInfo from it.
        Util.UploadAsyncTask uploadAsyncTask = new Util.UploadAsyncTask("http://service.example:7808/api/community/file/uploadWithUser", imageInfo.uri, listener);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several uploads run in parallel,
        // whereas plain execute would queue them one after another on the serial executor.
        uploadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//多个线程并发执行
    }

    //上传图片
    public static void uploadImages(ImageInfo imageList, final AsyncTaskListener<List<ImageInfo>> listener) {
        // Same upload flow as uploadPostImages but to a different endpoint; the parameter is a
        // single ImageInfo despite its name.
        Util.UploadAsyncTask uploadAsyncTask = new Util.UploadAsyncTask("http://service.example:7808/api/fbattention/file/upload", imageList.uri, listener);
        uploadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//多个线程并发执行
    }

    //获取发帖验证码
    public static void getAuthCode(final AuthCode.AuthCodeListener listener){
        // Requests the captcha image as raw bytes and routes the outcome to one of four listener
        // methods.
        AuthCodeByteRequest.AuthCodeRequestListener successListener = new AuthCodeByteRequest.AuthCodeRequestListener() {
            @Override
            public void onResponse(byte[] bytes) {
                // The HTTP status read from mResponse decides the branch: 200 wraps the bytes in
                // an AuthCode and calls onVerify, while any other status that reaches this success
                // callback calls onPass.
                if (mResponse.statusCode == 200){
                    // 不通过 -> 弹验证码
                    listener.onVerify(new AuthCode(bytes));
                }else {
                    // 通过 -> 直接提交
                    listener.onPass();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The networkResponse null check is needed because timeouts and lost connections
                // carry no response; only a 401 is reported as onSessionError, and every other
                // failure goes to onError.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401){
                    listener.onSessionError();
                }else {
                    // 判定异常
                    listener.onError();
                }
            }
        };
        String url = "http://service.example:7808/api/community/authcode";
        // This request is not a CookieJsonObjectRequest, so the cookie is set below as a plain
        // header.
        AuthCodeByteRequest authCodeByteRequest = new AuthCodeByteRequest(Request.Method.GET, url,successListener,errorListener);
        HashMap<String, String> headers=new HashMap<>();
        // The stored cookie is sent under the Cookie header name so the server can tie the captcha
        // to the session.
        headers.put("Cookie",SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        authCodeByteRequest.setHeaders(headers);
        authCodeByteRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(authCodeByteRequest);
    }

    //拉黑用户
    public static void banUserPost(String userId, final AsyncTaskListener<Object> listener) {
        // Blocks another user; the reply is passed on without a result check, as in praiseReply.
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseObject<Object>>() {
                }.getType();
                ResponseObject<Object> baseResult = gson.fromJson(response.toString(), type);
                    listener.onPostSuccess(baseResult);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };
        // Unlike the other write calls, the body is a new JSONObject holding only shield_user_id,
        // not the getCRPJson object.
        String url = "http://service.example:7808//api/users/shield";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shield_user_id", userId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The cookie, no-cache and queue steps match the other Volley calls, so blocking follows
        // the same asynchronous callback flow.
        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(Request.Method.POST, url, jsonObject, successListener, errorListener);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
    }

}
