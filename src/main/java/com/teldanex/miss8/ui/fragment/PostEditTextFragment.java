/*
 * Drives a compose screen that creates a new post or replies to a post, a comment or a nested
 * comment. The launching intent's action picks the mode; it is stored in mIntentAction and checked
 * again at every later step. onActivityCreated sets hints, length limits and which widgets show
 * for that mode, and onPostSend validates the text and starts the matching request. New posts and
 * post replies may carry images, which are picked or photographed through the base class's media
 * dialog, compressed, uploaded one by one, then put back into their picked order before the post
 * request is sent. Progress and outcome of those two modes pass through mPublishPostHandler, while
 * comment replies report straight to the activity through their own listeners.
 */
package com.teldanex.miss8.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ParcelImageInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.adapter.PostUploadImageAdapter;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖上传图片操作就是从相册文件选择照片，或者拍照
 */
public class PostEditTextFragment extends PostEditBaseFragment implements
        AdapterView.OnItemClickListener,
        PostUploadImageAdapter.OnImageCountChangedListener {

    /**
     * Caps the title field in NEW_POST mode only; InputFilter.LengthFilter drops characters beyond
     * the cap rather than rejecting the whole edit.
     */
    public static final int INPUT_MAX_LENGTH_NEW_POST_TITLE = 40;
    /**
     * Content cap for a new post. The three 140 limits below apply to the content field in the
     * three reply modes, where the title field is hidden.
     */
    public static final int INPUT_MAX_LENGTH_NEW_POST_CONTENT = 5000;
    public static final int INPUT_MAX_LENGTH_REPLY_POST = 140;
    public static final int INPUT_MAX_LENGTH_REPLY_COMMENT = 140;
    public static final int INPUT_MAX_LENGTH_REPLY_SUBCOMMENT = 140;

    /**
     * What codes for mPublishPostHandler: START shows the progress dialog, END carries the created
     * Post in msg.obj, and ERROR may carry a message String.
     */
    private static final int MSG_SUBMIT_START = 4;
    private static final int MSG_SUBMIT_END = 5;
    private static final int MSG_SUBMIT_ERROR = 6;

    /**
     * Keys into the saved-instance Bundle, written in onSaveInstanceState and read back in
     * restoreUploadImages.
     */
    private static final String EXTRA_IMAGES = "imageInfo";
    private static final String EXTRA_PHOTO_URI = "photoUri";

    /**
     * Takes no arguments; the mode is read later from the host activity's intent, not from
     * fragment arguments.
     */
    public static PostEditTextFragment newInstance() {
        PostEditTextFragment fragment = new PostEditTextFragment();
        return fragment;
    }

    private GridView mUploadImageGrid;
    private EditText mPostContentEditText;
    private EditText mPostTitleEditText;
    private View mEditDivider;
    private TextView mUploadText;
    /**
     * Format string with two placeholders, filled in onImageCountChanged with the chosen count and
     * the number of slots left.
     */
    private String uploadHintFormat;

    private PostUploadImageAdapter mUploadImageAdapter;

    /**
     * Set only when the user submits a code through the auth dialog. It is passed with every
     * publishPost call and stays null when the auth check passes without a code.
     */
    private String mAuthCode;
    /**
     * Decides the mode everywhere: setup, send validation, the upload callback and the END message
     * all compare it against the same action strings.
     */
    private String mIntentAction;
    /**
     * Null in NEW_POST mode; in the reply modes its fid and tid address every reply request.
     */
    private Post mOriginPost;
    /**
     * Filled only in the two comment modes, where it supplies the replied-to id, user id and user
     * name.
     */
    private Post mRepliedPost;
    /**
     * Target of a camera capture, held between launching the camera and onActivityResult. It is
     * also saved with the instance state because the fragment can be recreated before the photo
     * comes back.
     */
    private Uri mPhotoUri;

    // 处理发帖/回帖的进度、成功与失败
    private Handler mPublishPostHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages can arrive after the fragment is detached; with no activity they are
            // dropped, so no dialog or toast is touched.
            if (getActivity() != null) {
                switch (msg.what) {
                    case MSG_SUBMIT_START:
                        LoadingProgressDialog.showProgressDialog(getActivity());
                        break;
                    // Ends both the NEW_POST and REPLY_POST flows. msg.obj is the Post returned by
                    // the server, and it goes back to the caller under a key that depends on the
                    // mode.
                    case MSG_SUBMIT_END: {
                        LoadingProgressDialog.cancelDialog();
                        NewsToast.makeAlertToast(getActivity(),
                                getString(R.string.toast_post_success),
                                R.drawable.icon_toast_success).show();
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        if ("com.teldanex.bapi.NEW_POST".equals(mIntentAction)) {
                            data.putSerializable("post", (Post) msg.obj);
                            intent.putExtras(data);
                        } else if ("com.teldanex.bapi.REPLY_POST".equals(mIntentAction)) {
                            data.putSerializable("reply", (Post) msg.obj);
                            intent.putExtras(data);
                        }
                        // Any other action leaves the intent without extras, but RESULT_OK is
                        // still set before the activity closes.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        break;
                    }
                    case MSG_SUBMIT_ERROR: {
                        LoadingProgressDialog.cancelDialog();
                        // Upload and compression failures send an empty message, so obj is null
                        // and the generic failure text is shown; only PublishPostListener supplies
                        // a server message.
                        String message = (String) msg.obj;
                        if (TextUtils.isEmpty(message)) {
                            NewsToast.makeAlertToast(getActivity(),
                                    getString(R.string.toast_post_failed),
                                    R.drawable.icon_toast_error).show();
                            break;
                        }
                        NewsToast.makeAlertToast(getActivity(), message,
                                R.drawable.icon_toast_error).show();
                        break;
                    }
                    default:
                        break;
                }
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout attributes are not resolved
        // against a container.
        View layout = inflater.inflate(R.layout.post_edit_text_fragment, null);
        mUploadImageGrid = (GridView) layout.findViewById(R.id.upload_image_grid);
        mPostContentEditText = (EditText) layout.findViewById(R.id.postContentEditText);
        mPostTitleEditText = (EditText) layout.findViewById(R.id.postTitleEditText);
        mEditDivider = layout.findViewById(R.id.editDivider);
        mUploadText = (TextView) layout.findViewById(R.id.uploadHintText);
        uploadHintFormat = getResources().getString(R.string.upload_image_hint);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化对话框
        initMediaDialog();

        // The adapter must exist before the mode branches below, since restoreUploadImages adds
        // saved images into it.
        mUploadImageAdapter = new PostUploadImageAdapter(getActivity());
        mUploadImageAdapter.setImageCountChangedListener(this);
        mUploadImageGrid.setAdapter(mUploadImageAdapter);
        mUploadImageGrid.setOnItemClickListener(this);

        // An action outside the four handled ones configures nothing and leaves the layout's
        // defaults untouched.
        Intent intent = getActivity().getIntent();
        mIntentAction = intent.getAction();
        if ("com.teldanex.bapi.NEW_POST".equals(mIntentAction)) {
            // 发布新帖
            mOriginPost = null;
            mPostContentEditText.setHint(R.string.new_post_hint);
            // LengthFilter counts chars of the CharSequence, so the limit is measured in UTF-16
            // units.
            InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_NEW_POST_CONTENT)};
            mPostContentEditText.setFilters(filters);
            filters = new InputFilter[]{new InputFilter.LengthFilter(INPUT_MAX_LENGTH_NEW_POST_TITLE)};
            mPostTitleEditText.setFilters(filters);
            // 恢复图片选择状态
            restoreUploadImages(savedInstanceState);
        } else if ("com.teldanex.bapi.REPLY_POST".equals(mIntentAction)) {
            // 回复帖子
            mOriginPost = (Post) intent.getSerializableExtra("originPost");
            // A reply cannot be addressed without the origin post, so the activity closes. The
            // application context lets the toast outlive the finishing activity.
            if (mOriginPost == null) {
                // 参数错误
                Toast.makeText(MainApplication.getApplication(), "帖子数据错误", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                mPostContentEditText.setHint(R.string.reply_post_hint);
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_REPLY_POST)};
                mPostContentEditText.setFilters(filters);
                // Replies have no title: replyPost never reads the title field.
                mPostTitleEditText.setVisibility(View.GONE);
                mEditDivider.setVisibility(View.GONE);
                // 恢复图片选择状态
                restoreUploadImages(savedInstanceState);
            }
        } else if ("com.teldanex.bapi.REPLY_COMMENT".equals(mIntentAction)) {
            // 回复评论
            mRepliedPost = (Post) intent.getSerializableExtra("repliedPost");
            mOriginPost = (Post) intent.getSerializableExtra("originPost");
            if (mOriginPost == null) {
                // 参数错误
                Toast.makeText(MainApplication.getApplication(), "帖子数据错误", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                // The hint names the user being answered. Unlike REPLY_POST, no saved images are
                // restored here, and the grid is made INVISIBLE, which keeps its space; the
                // sub-comment mode below uses GONE instead.
                mPostContentEditText.setHint(String.format(getString(R.string.reply_comment_hint), mRepliedPost.userName));
                mUploadImageGrid.setVisibility(View.INVISIBLE);
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_REPLY_COMMENT)};
                mPostContentEditText.setFilters(filters);
                mPostTitleEditText.setVisibility(View.GONE);
                mEditDivider.setVisibility(View.GONE);
            }
        } else if ("com.teldanex.bapi.REPLY_SUBCOMMENT".equals(mIntentAction)) {
            // 回复楼中楼评论
            mRepliedPost = (Post) intent.getSerializableExtra("repliedPost");
            // Same setup as REPLY_COMMENT except that the grid is removed with GONE; the two modes
            // also differ later in which id of mRepliedPost is sent.
            mOriginPost = (Post) intent.getSerializableExtra("originPost");
            if (mOriginPost == null) {
                // 参数错误
                Toast.makeText(MainApplication.getApplication(), "帖子数据错误", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                mPostContentEditText.setHint(String.format(getString(R.string.reply_comment_hint), mRepliedPost.userName));
                InputFilter[] filters = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_REPLY_SUBCOMMENT)};
                mPostContentEditText.setFilters(filters);
                mUploadImageGrid.setVisibility(View.GONE);
                mPostTitleEditText.setVisibility(View.GONE);
                mEditDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 恢复已经选择的图片
     */
    private void restoreUploadImages(Bundle savedInstanceState) {
        // Null on first creation, so nothing is restored then. An empty or missing saved list adds
        // nothing, but the photo URI is still read, so a camera result can arrive after
        // recreation.
        if (savedInstanceState != null) {
            ArrayList<ParcelImageInfo> parcelImageInfos = savedInstanceState.getParcelableArrayList(EXTRA_IMAGES);
            if (parcelImageInfos != null && !parcelImageInfos.isEmpty()) {
                // 还原图片选择状态
                ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                for (ParcelImageInfo parcelImageInfo : parcelImageInfos) {
                    // Each ParcelImageInfo maps to one ImageInfo, and the saved order is kept.
                    imageInfos.add(new ImageInfo(parcelImageInfo));
                }
                mUploadImageAdapter.addImages(imageInfos);
            }
            mPhotoUri = savedInstanceState.getParcelable(EXTRA_PHOTO_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast requires the adapter to hand back an ArrayList. Entries are converted to
        // ParcelImageInfo because a Bundle list needs Parcelable items.
        ArrayList<ImageInfo> imageInfos = (ArrayList<ImageInfo>) mUploadImageAdapter.getImages();
        // Nothing is written when no images are chosen; restoreUploadImages treats the missing key
        // the same as an empty list.
        if (!imageInfos.isEmpty()) {
            // 保存已经选择的图片
            ArrayList<ParcelImageInfo> parcelImageInfos = new ArrayList<>();
            for (ImageInfo imageInfo : imageInfos) {
                parcelImageInfos.add(new ParcelImageInfo(imageInfo));
            }
            outState.putParcelableArrayList(EXTRA_IMAGES, parcelImageInfos);
        }
        if (mPhotoUri != null) {
            outState.putParcelable(EXTRA_PHOTO_URI, mPhotoUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingProgressDialog.cancelDialog();
        // Removing every pending message with a null token stops a queued END or ERROR from
        // showing toasts or finishing the activity after destruction. In-flight network listeners
        // still check getActivity themselves.
        mPublishPostHandler.removeCallbacksAndMessages(null);
    }

    // 初始化对话框
    private void initMediaDialog() {
        // 从相册选取图片的监听事件
        View.OnClickListener uploadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining slots: with 2 images already chosen, the picker is asked for at most
                // IMAGE_SIZE_LIMIT minus 2.
                int countLimit = PostUploadImageAdapter.IMAGE_SIZE_LIMIT - mUploadImageAdapter.getImageCount();
                startPickAndCropImage(countLimit);
                mUploadDialog.cancel();
            }
        };
        // 拍摄图片的监听事件
        View.OnClickListener cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is kept in this field, not in the result intent, because the handling of
                // request 16 in onActivityResult reads it from here.
                mPhotoUri = startTakePhoto();
                mUploadDialog.cancel();
            }
        };
        // 取消监听事件
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.cancel();
            }
        };
        // Each of the three listeners cancels mUploadDialog after acting, so the dialog does not
        // stay open after a choice.
        createMediaDialog(uploadListener, cameraListener, cancelListener);
    }

    @Override
    public void onPostSend() {
        // Emptiness is judged on trimmed text, so whitespace-only content is refused; the new-post
        // length check below uses the untrimmed length.
        if (TextUtils.isEmpty(mPostContentEditText.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.toast_empty_post_content, Toast.LENGTH_SHORT).show();
        } else if (SharedPreferencesUtils.checkWord(getActivity(),
                mPostContentEditText.getText().toString())
                && SharedPreferencesUtils.checkWord(getActivity(),
                mPostTitleEditText.getText().toString())) {
            // Reached only when checkWord returned true for both content and title; the title is
            // checked even in reply modes, where its field is hidden. With no network, nothing is
            // sent and no progress dialog appears.
            if (!ConnectivityUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showNetworkUnableToast(getActivity());
                return;
            }
            // New posts need a content length of at least 10 counted with spaces, so "abc" with 8
            // surrounding spaces (length 11) passes. Passing goes through getAuthCode, whose
            // listener continues in publishPostAndSaveImages.
            if ("com.teldanex.bapi.NEW_POST".equals(mIntentAction)) {
                // 发布新帖
                if (mPostContentEditText.getText().length() < 10) {
                    Toast.makeText(getActivity(), R.string.toast_less_post_content, Toast.LENGTH_SHORT).show();
                } else {
                    getAuthCode(mAuthCodeProcessListener);
                }
            } else if ("com.teldanex.bapi.REPLY_POST".equals(mIntentAction)) {
                // 回复帖子
                mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_START);
                // 如果有添加图片，则上传图片
                if (mUploadImageAdapter.hasImage()) {
                    // The START message sent above keeps the dialog up through compression and
                    // upload, and UploadTaskListener then calls replyPost with the sorted list.
                    getCompressedImages();
                } else {
                    replyPost(null);
                }
            } else if ("com.teldanex.bapi.REPLY_COMMENT".equals(mIntentAction)) {
                // 回复评论
                replyComment();
            } else if ("com.teldanex.bapi.REPLY_SUBCOMMENT".equals(mIntentAction)) {
                // 回复楼中楼评论
                replySubComment();
            }
        } else {
            Toast.makeText(getActivity(), R.string.toast_have_sensitive_word, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        // An explicit RESULT_CANCELED tells the caller that nothing was posted.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    // 压缩并保存图片
    private void getCompressedImages() {
        // Compression runs in the base class. On success the compressed images are the ones
        // uploaded; on failure an empty ERROR shows the generic failure text.
        OnImageSaveListener listener = new OnImageSaveListener() {
            @Override
            public void onSaveSuccess(List<ImageInfo> imageList) {
                uploadCompressedImages(imageList);
            }

            @Override
            public void onSaveError() {
                mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
            }
        };
        List<ImageInfo> imageList = mUploadImageAdapter.getImages();
        super.compressAndSaveImages(imageList, listener);
    }


    /**
     * One instance per image. All instances of a round share the same imageUris list and
     * limitSize, and each carries its own index as order.
     */
    private static class UploadTaskListener extends OrderAsyncTaskListener<List<ImageInfo>> {

        /**
         * Held weakly so a pending upload does not keep a closed fragment alive; once the
         * reference is cleared, the callbacks do nothing.
         */
        WeakReference<PostEditTextFragment> fragmentReference;
        ArrayList<ImageInfo> imageUris;
        int limitSize;

        public UploadTaskListener(PostEditTextFragment fragment,
                ArrayList<ImageInfo> imageUris, int limitSize, int order) {
            super(order);
            fragmentReference = new WeakReference<>(fragment);
            this.imageUris = imageUris;
            this.limitSize = limitSize;
        }

        @Override
        public void onPostSuccess(ResponseObject<List<ImageInfo>> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // Only the first ImageInfo of the response is used. Its order is overwritten with
                // this upload's index so that sorting can restore the picked sequence.
                ImageInfo imageUri = object.data.get(0);
                imageUri.order = order;
                imageUris.add(imageUri);
                // Publishing starts only once this round's own list reaches limitSize, the number
                // of images in the round.
                if (imageUris.size() >= limitSize) {
                    // Uploads may finish in any order. With 3 images completing as 2, 0, 1, the
                    // list holds orders [2,0,1] when it reaches size 3, and sorting makes it
                    // [0,1,2] before the request is sent.
                    fragment.sortOrderImages(imageUris);
                    if ("com.teldanex.bapi.NEW_POST".equals(fragment.mIntentAction)) {
                        // 发布新帖
                        fragment.publishPost(imageUris);
                    } else if ("com.teldanex.bapi.REPLY_POST".equals(fragment.mIntentAction)) {
                        // 回复帖子
                        fragment.replyPost(imageUris);
                    }
                }
            }
        }

        @Override
        public void onPostError(ResponseObject<List<ImageInfo>> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // A failed upload reports an error at once. The other uploads of the round may
                // still succeed, but the list then never reaches limitSize, so no publish follows.
                fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
            }
        }
    }

    // 上传图片
    private void uploadCompressedImages(List<ImageInfo> imageInfoList) {
        // A fresh list is made for each round, so a send after an error does not mix in results
        // from an earlier attempt.
        ArrayList<ImageInfo> imageUris = new ArrayList<>();
        int size = imageInfoList.size();
        for (int i = 0; i < size; i++) {
            ImageInfo imageInfo = imageInfoList.get(i);
            // i becomes the order and the total count becomes the threshold; 4 images start 4
            // uploads with orders 0 to 3, and publishing waits for the fourth success.
            super.uploadImage(imageInfo, new UploadTaskListener(this, imageUris, imageInfoList.size(), i));
        }
    }

    // 验证码处理回调
    private PostEditBaseFragment.AuthCodeProcessListener mAuthCodeProcessListener = new PostEditBaseFragment.AuthCodeProcessListener() {

        // Both auth outcomes end in publishPostAndSaveImages. When no code was needed, mAuthCode
        // keeps whatever it already held, which is null on a first attempt.
        @Override
        public void onAuthPass() {
            // 不需要输入验证码而通过
            publishPostAndSaveImages();
        }

        @Override
        public void onSubmitAuthCode(String authCode) {
            // 需要验证码而输入并通过
            mAuthCode = authCode;
            publishPostAndSaveImages();
        }
    };

    /**
     * Shows progress, then either compresses and uploads the images, whose last success calls
     * publishPost with the sorted list, or publishes at once with a null image list.
     */
    private void publishPostAndSaveImages() {
        // 发送消息
        mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_START);
        // 如果有添加图片，则上传图片
        if (mUploadImageAdapter.hasImage()) {
            getCompressedImages();
        } else {
            publishPost(null);
        }
    }

    private void publishPost(List<ImageInfo> imageList) {
        // Author is the logged-in nickname. Title and content are read when this runs, which for
        // posts with images is after the last upload succeeds.
        LoginState loginState = LoginStateDao.obtainLoginState();
        String author = loginState.nick_name;
        String title = mPostTitleEditText.getText().toString();
        String content = mPostContentEditText.getText().toString();
        // 启动发帖任务
        CommunityLocation.publishNormalPost(author, title, content, imageList, mAuthCode,
                new PublishPostListener(this));
    }

    /**
     * Forwards the result to mPublishPostHandler instead of touching views, so all UI work for new
     * posts happens in its handleMessage.
     */
    private static class PublishPostListener extends
            SimpleAsyncTaskListener<Post> {

        WeakReference<PostEditTextFragment> fragmentReference;

        public PublishPostListener(PostEditTextFragment fragment) {
            fragmentReference = new WeakReference<PostEditTextFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                Message message = fragment.mPublishPostHandler
                        .obtainMessage(MSG_SUBMIT_END, object.data);
                fragment.mPublishPostHandler.sendMessage(message);
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // A server message travels in msg.obj and becomes the toast text; without one, the
                // handler falls back to the generic failure text.
                if (object != null && object.message != null) {
                    fragment.mPublishPostHandler.
                            sendMessage(fragment.mPublishPostHandler.
                                    obtainMessage(MSG_SUBMIT_ERROR, object.message));
                } else {
                    fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
                }
            }
        }
    }

    private void replyPost(List<ImageInfo> imageList) {
        // Any Throwable while reading the login state or starting the request closes the activity
        // without setting a result, which the caller receives as RESULT_CANCELED. The progress
        // dialog is then dismissed by onDestroy.
        try {
            LoginState loginState = LoginStateDao.obtainLoginState();
            String author = loginState.nick_name;
            String content = mPostContentEditText.getText().toString();
            // 启动回复任务
            CommunityLocation.replyPost(mOriginPost.fid, mOriginPost.tid,
                    author, content, imageList, new ReplyPostListener(this));
        } catch (Throwable e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Same forwarding as PublishPostListener, but errors always show the generic text because no
     * message is attached.
     */
    private static class ReplyPostListener extends SimpleAsyncTaskListener<Post> {

        WeakReference<PostEditTextFragment> fragmentReference;

        public ReplyPostListener(PostEditTextFragment fragment) {
            fragmentReference = new WeakReference<PostEditTextFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                Message message = fragment.mPublishPostHandler
                        .obtainMessage(MSG_SUBMIT_END, object.data);
                fragment.mPublishPostHandler.sendMessage(message);
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            PostEditTextFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
            }
        }
    }

    /**
     * Comment replies bypass mPublishPostHandler. This listener holds the activity weakly and
     * itself dismisses the dialog, shows the toast and finishes with the new Post under the same
     * reply key that REPLY_POST uses.
     */
    private static class ReplyCommentListener extends SimpleAsyncTaskListener<Post> {

        WeakReference<Activity> activityReference;

        public ReplyCommentListener(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            Activity activity = (Activity) activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity,
                        activity.getString(R.string.toast_post_success),
                        R.drawable.icon_toast_success).show();
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("reply", object.data);
                intent.putExtras(data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            // On failure the activity stays open with the text intact, so the user can send again.
            Activity activity = (Activity) activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity,
                        activity.getString(R.string.toast_post_failed),
                        R.drawable.icon_toast_error).show();
            }
        }
    }

    /**
     * Same behaviour as ReplyCommentListener, used for the sub-comment request.
     */
    private static class ReplySubCommentListener extends SimpleAsyncTaskListener<Post> {

        WeakReference<Activity> activityReference;

        public ReplySubCommentListener(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> object) {
            Activity activity = (Activity) activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity,
                        activity.getString(R.string.toast_post_success),
                        R.drawable.icon_toast_success).show();
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("reply", object.data);
                intent.putExtras(data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> object) {
            Activity activity = (Activity) activityReference.get();
            if (activity != null) {
                LoadingProgressDialog.cancelDialog();
                NewsToast.makeAlertToast(activity,
                        activity.getString(R.string.toast_post_failed),
                        R.drawable.icon_toast_error).show();
            }
        }
    }

    /**
     * The dialog is shown directly rather than through MSG_SUBMIT_START, because the result comes
     * back through ReplyCommentListener, not the handler.
     */
    private void replyComment() {
        LoginState loginState = LoginStateDao.obtainLoginState();
        String author = loginState.nick_name;
        String content = mPostContentEditText.getText().toString();
        // 启动回复任务
        LoadingProgressDialog.showProgressDialog(getActivity());
        // Addresses the reply by the origin post's fid and tid plus the replied post's pid and its
        // author's id and name.
        CommunityLocation.replyComment(mOriginPost.fid, mOriginPost.tid,
                mRepliedPost.pid, mRepliedPost.userId, mRepliedPost.userName,
                author, content, new ReplyCommentListener(getActivity()));
    }

    private void replySubComment() {
        LoginState loginState = LoginStateDao.obtainLoginState();
        String author = loginState.nick_name;
        String content = mPostContentEditText.getText().toString();
        // 启动回复任务
        LoadingProgressDialog.showProgressDialog(getActivity());
        // Same request as replyComment, but it identifies the replied entry by rpid instead of
        // pid.
        CommunityLocation.replyComment(mOriginPost.fid, mOriginPost.tid,
                mRepliedPost.rpid, mRepliedPost.userId, mRepliedPost.userName,
                author, content, new ReplySubCommentListener(getActivity()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only items of view type 0 open the media dialog; clicks on other types do nothing here.
        int type = mUploadImageAdapter.getItemViewType(position);
        if (type == 0) {
            // 显示对话框
            showMediaDialog();
        }
    }

    @Override
    public void onImageCountChanged(int count) {
        // Reads the count from the adapter rather than the count argument; with 3 images, the text
        // gets 3 and IMAGE_SIZE_LIMIT minus 3.
        mUploadText.setText(String.format(uploadHintFormat, mUploadImageAdapter.getImageCount(), PostUploadImageAdapter.IMAGE_SIZE_LIMIT - mUploadImageAdapter.getImageCount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any failure while reading the result or building ImageInfo is reported to Umeng
        // analytics instead of crashing. For request 15, images converted before a failure are not
        // added, because addImages runs only after the loop.
        try {
            // 15: 从相册选取图片，16: 拍照
            if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                // Gallery results arrive as a list of URI strings under the uris extra; if the
                // list is missing, nothing is added.
                ArrayList<String> uris = intent.getStringArrayListExtra("uris");
                if (uris != null) {
                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                    for (String uri : uris) {
                        ImageInfo imageInfo = getImageInfoFormUri(uri);
                        imageInfos.add(imageInfo);
                    }
                    mUploadImageAdapter.addImages(imageInfos);
                }
            } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
                // The file URI comes from mPhotoUri, set when the camera was launched. It is
                // cleared after use so a later result cannot add the same photo twice.
                if (mPhotoUri != null) {
                    ImageInfo imageInfo = getImageInfoFromFileUri(mPhotoUri);
                    mUploadImageAdapter.addImage(imageInfo);
                    mPhotoUri = null;
                }
            }
        } catch (Throwable t) {
            MobclickAgent.reportError(MainApplication.getApplication(), t);
        }
    }

}
