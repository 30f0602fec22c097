/*
 * Builds and publishes a vote post: a title, body text and two to four vote options, with one
 * image for the whole vote, an image on each filled option, or no images. Tapping an image slot
 * records the target in mSelectedItem and opens the base class's media dialog; the chosen image
 * returns through onActivityResult, option images first pass through a crop screen, and
 * updateImages places the image in its slot. On send, onPostSend validates the form into a
 * SubmitData and asks the base class for an auth code, then the images are compressed and uploaded
 * before the post is published through CommunityLocation. Network callbacks hold the fragment
 * weakly and report through mPublishPostHandler, which shows progress or errors, or returns the
 * created Post to the activity.
 */
package com.teldanex.miss8.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ParcelImageInfo;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.ImageCropActivity;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.ImageLoaderUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in the image fields, mSelectedItem and the vote-row flags, which
 * onSaveInstanceState and restoreUploadImages carry across recreation; submit state lives in
 * mSubmitData and mAuthCode.
 */
public class PostEditVoteFragment extends PostEditBaseFragment implements View.OnClickListener {

    /**
     * Bundle keys for saved state; an image key is written only when its slot holds an image, so
     * an absent key means an empty slot.
     */
    private static final String EXTRA_IMAGE1 = "voteImage1";
    private static final String EXTRA_IMAGE2 = "voteImage2";
    private static final String EXTRA_IMAGE3 = "voteImage3";
    private static final String EXTRA_IMAGE4 = "voteImage4";
    private static final String EXTRA_GLOBAL_IMAGE = "globalImage";
    private static final String EXTRA_PHOTO_URI = "photoUri";
    private static final String EXTRA_SELECTED_ITEM = "selectedItem";
    private static final String EXTRA_HAS_ITEM3 = "hasItem3";
    private static final String EXTRA_HAS_ITEM4 = "hasItem4";

    /**
     * Message codes handled by mPublishPostHandler; MSG_SUBMIT_ERROR may carry a server message
     * string in msg.obj.
     */
    private static final int MSG_SUBMIT_START = 4;
    private static final int MSG_SUBMIT_END = 5;
    private static final int MSG_SUBMIT_ERROR = 6;

    /**
     * Character limits applied as LengthFilters in onCreateView; INPUT_MAX_LENGTH_ITEM covers all
     * four vote option fields.
     */
    private static final int INPUT_MAX_LENGTH_TITLE = 40;
    private static final int INPUT_MAX_LENGTH_CONTENT = 140;
    private static final int INPUT_MAX_LENGTH_ITEM = 15;

    /**
     * Values of mSelectedItem: NONE means no pick is pending, 0 targets the whole-vote image, and
     * 1 to 4 target the matching vote option slot.
     */
    private static final int SELECT_ITEM_NONE = -1;
    private static final int SELECT_GLOBAL_ITEM = 0;
    private static final int SELECT_VOTE_ITEM1 = 1;
    private static final int SELECT_VOTE_ITEM2 = 2;
    private static final int SELECT_VOTE_ITEM3 = 3;
    private static final int SELECT_VOTE_ITEM4 = 4;

    private ScrollView mScrollView;
    private ViewGroup mEditFrame;
    private EditText mPostTitleEditText;
    private EditText mPostContentEditText;
    private TeldanexImageView mVoteGlobalImageView, mVoteItemImageView1, mVoteItemImageView2, mVoteItemImageView3,
            mVoteItemImageView4;
    private EditText mVoteItemEdit1, mVoteItemEdit2, mVoteItemEdit3, mVoteItemEdit4;
    private FrameLayout mVoteGlobalImageFrame, mVoteItemImageFrame1, mVoteItemImageFrame2, mVoteItemImageFrame3,
            mVoteItemImageFrame4;
    private Button mDelGlobalImageBtn, mDelItemImageBtn1, mDelItemImageBtn2, mDelItemImageBtn3, mDelItemImageBtn4;
    private TextView mAddButtonText;

    /**
     * Rows of the form; mVoteItem3 and mVoteItem4 start hidden and are revealed by the add button,
     * and mAddVoteItem holds that button.
     */
    private LinearLayout mGloableItem, mVoteItem1, mVoteItem2, mVoteItem3, mVoteItem4, mAddVoteItem;

    /**
     * Target URI returned by startTakePhoto, kept so the result with request code 16 can read the
     * photo and so it survives recreation.
     */
    private Uri mPhotoUri;
    /**
     * Picked images per slot; a non-null mGlobalImage excludes option images, because placing one
     * hides the other kind of slot.
     */
    private ImageInfo mGlobalImage;
    private ImageInfo mVoteImage1;
    private ImageInfo mVoteImage2;
    private ImageInfo mVoteImage3;
    private ImageInfo mVoteImage4;
    /**
     * Slot that the next returned image belongs to; updateImages resets it to NONE after placing
     * an image.
     */
    private int mSelectedItem = SELECT_ITEM_NONE;
    /**
     * True once the third or fourth vote row has been revealed, saved so the rows can be shown
     * again after recreation.
     */
    private boolean mHasVoteItem3, mHasVoteItem4;

    /**
     * Code supplied by the auth-code callback and sent with the post; it keeps its earlier value
     * when authentication passes without a new code.
     */
    private String mAuthCode;
    /**
     * Validated form built by checkContent; the upload callbacks later replace its image fields
     * with the uploaded images.
     */
    private SubmitData mSubmitData;

    public static PostEditVoteFragment newInstance() {
        PostEditVoteFragment fragment = new PostEditVoteFragment();
        return fragment;
    }

    /**
     * Binds every view, routes image, delete and add taps to this fragment's onClick, and caps
     * field lengths.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached by the fragment manager.
        View layout = inflater.inflate(R.layout.post_edit_vote_fragment, null);
        mScrollView = (ScrollView) layout.findViewById(R.id.scrollView);
        mEditFrame = (ViewGroup) layout.findViewById(R.id.editFrame);
        mPostTitleEditText = (EditText) layout.findViewById(R.id.postTitleEditText);
        mPostContentEditText = (EditText) layout.findViewById(R.id.postContentEditText);
        mVoteGlobalImageView = (TeldanexImageView) layout.findViewById(R.id.voteGlobalImage);
        mDelGlobalImageBtn = (Button) layout.findViewById(R.id.delGlobalImage);
        mVoteGlobalImageView.setOnClickListener(this);
        mDelGlobalImageBtn.setOnClickListener(this);
        mVoteItemEdit1 = (EditText) layout.findViewById(R.id.voteItemEdit1);
        mVoteItemImageView1 = (TeldanexImageView) layout.findViewById(R.id.voteItemImage1);
        mDelItemImageBtn1 = (Button) layout.findViewById(R.id.delItemImage1);
        mVoteItemImageView1.setOnClickListener(this);
        mDelItemImageBtn1.setOnClickListener(this);
        mVoteItemEdit2 = (EditText) layout.findViewById(R.id.voteItemEdit2);
        mVoteItemImageView2 = (TeldanexImageView) layout.findViewById(R.id.voteItemImage2);
        mDelItemImageBtn2 = (Button) layout.findViewById(R.id.delItemImage2);
        mVoteItemImageView2.setOnClickListener(this);
        mDelItemImageBtn2.setOnClickListener(this);
        mVoteItemEdit3 = (EditText) layout.findViewById(R.id.voteItemEdit3);
        mVoteItemImageView3 = (TeldanexImageView) layout.findViewById(R.id.voteItemImage3);
        mDelItemImageBtn3 = (Button) layout.findViewById(R.id.delItemImage3);
        mVoteItemImageView3.setOnClickListener(this);
        mDelItemImageBtn3.setOnClickListener(this);
        mVoteItemEdit4 = (EditText) layout.findViewById(R.id.voteItemEdit4);
        mVoteItemImageView4 = (TeldanexImageView) layout.findViewById(R.id.voteItemImage4);
        mDelItemImageBtn4 = (Button) layout.findViewById(R.id.delItemImage4);
        mVoteItemImageView4.setOnClickListener(this);
        mDelItemImageBtn4.setOnClickListener(this);
        mAddButtonText = (TextView) layout.findViewById(R.id.addVoteItemBtn);
        mAddButtonText.setOnClickListener(this);
        mGloableItem = (LinearLayout) layout.findViewById(R.id.globalItem);
        mVoteItem1 = (LinearLayout) layout.findViewById(R.id.voteItem1);
        mVoteItem2 = (LinearLayout) layout.findViewById(R.id.voteItem2);
        mVoteItem3 = (LinearLayout) layout.findViewById(R.id.voteItem3);
        mVoteItem4 = (LinearLayout) layout.findViewById(R.id.voteItem4);
        mAddVoteItem = (LinearLayout) layout.findViewById(R.id.addVoteItem);
        mVoteGlobalImageFrame = (FrameLayout) layout.findViewById(R.id.voteGlobalImageFrame);
        mVoteItemImageFrame1 = (FrameLayout) layout.findViewById(R.id.voteItemImageFrame1);
        mVoteItemImageFrame2 = (FrameLayout) layout.findViewById(R.id.voteItemImageFrame2);
        mVoteItemImageFrame3 = (FrameLayout) layout.findViewById(R.id.voteItemImageFrame3);
        mVoteItemImageFrame4 = (FrameLayout) layout.findViewById(R.id.voteItemImageFrame4);

        InputFilter[] filters1 = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_TITLE)};
        mPostTitleEditText.setFilters(filters1);

        InputFilter[] filters2 = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_CONTENT)};
        mPostContentEditText.setFilters(filters2);

        // A single filter array serves all four vote option fields.
        InputFilter[] filters3 = {new InputFilter.LengthFilter(INPUT_MAX_LENGTH_ITEM)};

        mVoteItemEdit1.setFilters(filters3);
        mVoteItemEdit2.setFilters(filters3);
        mVoteItemEdit3.setFilters(filters3);
        mVoteItemEdit4.setFilters(filters3);

        // One LayoutTransition animates the visibility changes made when slots, frames and rows
        // are shown or hidden.
        final LayoutTransition transition = new LayoutTransition();
        mEditFrame.setLayoutTransition(transition);
        mGloableItem.setLayoutTransition(transition);

        return layout;
    }

    /**
     * Runs after onCreateView, so restoreUploadImages can rely on the views being bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMediaDialog();
        setEditTextTouchListeners();
        restoreUploadImages(savedInstanceState);
    }

    /**
     * ImageInfo is wrapped in ParcelImageInfo so it can go into the Bundle; restoreUploadImages
     * reads these keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mGlobalImage != null) {
            outState.putParcelable(EXTRA_GLOBAL_IMAGE, new ParcelImageInfo(mGlobalImage));
        }
        if (mVoteImage1 != null) {
            outState.putParcelable(EXTRA_IMAGE1, new ParcelImageInfo(mVoteImage1));
        }
        if (mVoteImage2 != null) {
            outState.putParcelable(EXTRA_IMAGE2, new ParcelImageInfo(mVoteImage2));
        }
        if (mVoteImage3 != null) {
            outState.putParcelable(EXTRA_IMAGE3, new ParcelImageInfo(mVoteImage3));
        }
        if (mVoteImage4 != null) {
            outState.putParcelable(EXTRA_IMAGE4, new ParcelImageInfo(mVoteImage4));
        }
        if (mPhotoUri != null) {
            outState.putParcelable(EXTRA_PHOTO_URI, mPhotoUri);
        }
        // mSelectedItem is saved as well, so a pick still in progress when the activity is
        // recreated lands in the right slot.
        outState.putInt(EXTRA_SELECTED_ITEM, mSelectedItem);
        outState.putBoolean(EXTRA_HAS_ITEM3, mHasVoteItem3);
        outState.putBoolean(EXTRA_HAS_ITEM4, mHasVoteItem4);
        super.onSaveInstanceState(outState);
    }

    /**
     * With no saved state every slot shows the upload icon. Otherwise each saved image is routed
     * through updateImages by first setting mSelectedItem to its slot, because updateImages
     * decides the slot from mSelectedItem. Saving a whole-vote image also hides the option frames,
     * as in normal use.
     */
    private void restoreUploadImages(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            setAddImageIcon(mVoteGlobalImageView);
            setAddImageIcon(mVoteItemImageView1);
            setAddImageIcon(mVoteItemImageView2);
            setAddImageIcon(mVoteItemImageView3);
            setAddImageIcon(mVoteItemImageView4);
        } else {
            // A missing key leaves the slot empty, so it shows the upload icon.
            if (savedInstanceState.containsKey(EXTRA_GLOBAL_IMAGE)) {
                ParcelImageInfo parcelImageInfo = savedInstanceState.getParcelable(EXTRA_GLOBAL_IMAGE);
                this.mSelectedItem = SELECT_GLOBAL_ITEM;
                this.updateImages(new ImageInfo(parcelImageInfo));
            } else {
                setAddImageIcon(mVoteGlobalImageView);
            }

            if (savedInstanceState.containsKey(EXTRA_IMAGE1)) {
                ParcelImageInfo parcelImageInfo = savedInstanceState.getParcelable(EXTRA_IMAGE1);
                this.mSelectedItem = SELECT_VOTE_ITEM1;
                this.updateImages(new ImageInfo(parcelImageInfo));
            } else {
                setAddImageIcon(mVoteItemImageView1);
            }

            if (savedInstanceState.containsKey(EXTRA_IMAGE2)) {
                ParcelImageInfo parcelImageInfo = savedInstanceState.getParcelable(EXTRA_IMAGE2);
                this.mSelectedItem = SELECT_VOTE_ITEM2;
                this.updateImages(new ImageInfo(parcelImageInfo));
            } else {
                setAddImageIcon(mVoteItemImageView2);
            }

            if (savedInstanceState.containsKey(EXTRA_IMAGE3)) {
                ParcelImageInfo parcelImageInfo = savedInstanceState.getParcelable(EXTRA_IMAGE3);
                this.mSelectedItem = SELECT_VOTE_ITEM3;
                this.updateImages(new ImageInfo(parcelImageInfo));
            } else {
                setAddImageIcon(mVoteItemImageView3);
            }

            if (savedInstanceState.containsKey(EXTRA_IMAGE4)) {
                ParcelImageInfo parcelImageInfo = savedInstanceState.getParcelable(EXTRA_IMAGE4);
                this.mSelectedItem = SELECT_VOTE_ITEM4;
                this.updateImages(new ImageInfo(parcelImageInfo));
            } else {
                setAddImageIcon(mVoteItemImageView4);
            }

            // Read only after all images are restored, because each updateImages call resets
            // mSelectedItem to NONE and would otherwise overwrite the saved pending pick.
            mSelectedItem = savedInstanceState.getInt(EXTRA_SELECTED_ITEM, SELECT_ITEM_NONE);
            mPhotoUri = savedInstanceState.getParcelable(EXTRA_PHOTO_URI);

            mHasVoteItem3 = savedInstanceState.getBoolean(EXTRA_HAS_ITEM3, false);
            mHasVoteItem4 = savedInstanceState.getBoolean(EXTRA_HAS_ITEM4, false);
            // Row 4 can only be revealed after row 3, so showing row 4 also hides the add button,
            // matching onClick.
            if (mHasVoteItem3) {
                mVoteItem3.setVisibility(View.VISIBLE);
            }
            if (mHasVoteItem4) {
                mVoteItem4.setVisibility(View.VISIBLE);
                mAddVoteItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches one shared touch listener to the four vote option fields.
     */
    private void setEditTextTouchListeners() {
        // Scrolls the form down a little after a vote item gains touch focus
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                mScrollView.scrollBy(0, mGloableItem.getHeight());
                return false;
            }
        });

        final View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The 300 ms delay lets the touch finish before the scroll; the scroll
                        // distance is the height of the whole-vote image row.
                        handler.sendEmptyMessageDelayed(0, 300);
                }
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                return false;
            }
        };

        mVoteItemEdit1.setOnTouchListener(listener);
        mVoteItemEdit2.setOnTouchListener(listener);
        mVoteItemEdit3.setOnTouchListener(listener);
        mVoteItemEdit4.setOnTouchListener(listener);
    }

    /**
     * Passes three listeners to the base class's createMediaDialog; each one closes mUploadDialog
     * after acting.
     */
    private void initMediaDialog() {

        View.OnClickListener uploadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPickAndCropImage(1);
                mUploadDialog.cancel();
            }
        };

        View.OnClickListener cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The returned URI is stored because the photo result only reports success, and
                // onActivityResult reads the image back from this field.
                mPhotoUri = startTakePhoto();
                mUploadDialog.cancel();
            }
        };

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.cancel();
            }
        };

        super.createMediaDialog(uploadListener, cameraListener, cancelListener);
    }

    /**
     * An image tap opens the media dialog only when its slot is empty; a filled slot is cleared
     * through its delete button instead. mSelectedItem records which slot the result belongs to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voteGlobalImage:
                if (mGlobalImage == null) {
                    showMediaDialog();
                    mSelectedItem = SELECT_GLOBAL_ITEM;
                }
                break;
            case R.id.voteItemImage1:
                if (mVoteImage1 == null) {
                    showMediaDialog();
                    mSelectedItem = SELECT_VOTE_ITEM1;
                }
                break;
            case R.id.voteItemImage2:
                if (mVoteImage2 == null) {
                    showMediaDialog();
                    mSelectedItem = SELECT_VOTE_ITEM2;
                }
                break;
            case R.id.voteItemImage3:
                if (mVoteImage3 == null) {
                    showMediaDialog();
                    mSelectedItem = SELECT_VOTE_ITEM3;
                }
                break;
            case R.id.voteItemImage4:
                if (mVoteImage4 == null) {
                    showMediaDialog();
                    mSelectedItem = SELECT_VOTE_ITEM4;
                }
                break;
            // Clearing the whole-vote image shows all four option frames again, undoing the hiding
            // done in updateImages.
            case R.id.delGlobalImage:
                mGlobalImage = null;
                mVoteGlobalImageView.setScaleType(ImageView.ScaleType.CENTER);
                setAddImageIcon(mVoteGlobalImageView);
                mDelGlobalImageBtn.setVisibility(View.GONE);
                mVoteItemImageFrame1.setVisibility(View.VISIBLE);
                mVoteItemImageFrame2.setVisibility(View.VISIBLE);
                mVoteItemImageFrame3.setVisibility(View.VISIBLE);
                mVoteItemImageFrame4.setVisibility(View.VISIBLE);
                break;
            // Clearing an option image restores the upload icon, then switchGlobalImageView
            // decides whether the whole-vote slot can return.
            case R.id.delItemImage1:
                mVoteImage1 = null;
                mVoteItemImageView1.setScaleType(ImageView.ScaleType.CENTER);
                setAddImageIcon(mVoteItemImageView1);
                mDelItemImageBtn1.setVisibility(View.GONE);
                switchGlobalImageView();
                break;
            case R.id.delItemImage2:
                mVoteImage2 = null;
                mVoteItemImageView2.setScaleType(ImageView.ScaleType.CENTER);
                setAddImageIcon(mVoteItemImageView2);
                mDelItemImageBtn2.setVisibility(View.GONE);
                switchGlobalImageView();
                break;
            case R.id.delItemImage3:
                mVoteImage3 = null;
                mVoteItemImageView3.setScaleType(ImageView.ScaleType.CENTER);
                setAddImageIcon(mVoteItemImageView3);
                mDelItemImageBtn3.setVisibility(View.GONE);
                switchGlobalImageView();
                break;
            case R.id.delItemImage4:
                mVoteImage4 = null;
                mVoteItemImageView4.setScaleType(ImageView.ScaleType.CENTER);
                setAddImageIcon(mVoteItemImageView4);
                mDelItemImageBtn4.setVisibility(View.GONE);
                switchGlobalImageView();
                break;
            // Each press reveals the next hidden row: the first press shows row 3, the second
            // shows row 4 and hides the button, so at most four options exist.
            case R.id.addVoteItemBtn:
                if (mVoteItem3.getVisibility() == View.GONE) {
                    mVoteItem3.setVisibility(View.VISIBLE);
                    mHasVoteItem3 = true;
                } else if (mVoteItem4.getVisibility() == View.GONE) {
                    mVoteItem4.setVisibility(View.VISIBLE);
                    mAddVoteItem.setVisibility(View.GONE);
                    mHasVoteItem4 = true;
                }
                break;
        }
    }

    /**
     * Shows the upload icon centred, unscaled, as the empty-slot placeholder.
     */
    private void setAddImageIcon(TeldanexImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        TeldanexImageLoader.displayImage(ImageLoaderUtil.obtainResImageUri(R.drawable.icon_upload_image), imageView);
    }

    /**
     * The whole-vote slot comes back only when no option image remains; with images in slots 1 and
     * 3, deleting slot 1 keeps it hidden and deleting slot 3 shows it.
     */
    private void switchGlobalImageView() {
        boolean show = (mVoteImage1 == null && mVoteImage2 == null && mVoteImage3 == null && mVoteImage4 == null);
        mVoteGlobalImageFrame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Places imageInfo in the slot named by mSelectedItem, shows its delete button and resets
     * mSelectedItem to NONE. Whole-vote and option images exclude each other: the whole-vote image
     * hides the option frames, and any option image hides the whole-vote frame.
     */
    private void updateImages(ImageInfo imageInfo) {
        TeldanexImageView img = null;
        switch (mSelectedItem) {
            case SELECT_GLOBAL_ITEM:
                mVoteGlobalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clears the view's background now that it shows a real image.
                mVoteGlobalImageView.setBackgroundResource(0);
                mDelGlobalImageBtn.setVisibility(View.VISIBLE);
                mGlobalImage = imageInfo;
                img = mVoteGlobalImageView;
                mSelectedItem = SELECT_ITEM_NONE;
                mVoteItemImageFrame1.setVisibility(View.GONE);
                mVoteItemImageFrame2.setVisibility(View.GONE);
                mVoteItemImageFrame3.setVisibility(View.GONE);
                mVoteItemImageFrame4.setVisibility(View.GONE);
                break;
            case SELECT_VOTE_ITEM1:
                mVoteItemImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVoteItemImageView1.setBackgroundResource(0);
                mDelItemImageBtn1.setVisibility(View.VISIBLE);
                mVoteImage1 = imageInfo;
                img = mVoteItemImageView1;
                mSelectedItem = SELECT_ITEM_NONE;
                mVoteGlobalImageFrame.setVisibility(View.GONE);
                break;
            case SELECT_VOTE_ITEM2:
                mVoteItemImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVoteItemImageView2.setBackgroundResource(0);
                mDelItemImageBtn2.setVisibility(View.VISIBLE);
                mVoteImage2 = imageInfo;
                img = mVoteItemImageView2;
                mSelectedItem = SELECT_ITEM_NONE;
                mVoteGlobalImageFrame.setVisibility(View.GONE);
                break;
            case SELECT_VOTE_ITEM3:
                mVoteItemImageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVoteItemImageView3.setBackgroundResource(0);
                mDelItemImageBtn3.setVisibility(View.VISIBLE);
                mVoteImage3 = imageInfo;
                img = mVoteItemImageView3;
                mSelectedItem = SELECT_ITEM_NONE;
                mVoteGlobalImageFrame.setVisibility(View.GONE);
                break;
            case SELECT_VOTE_ITEM4:
                mVoteItemImageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mVoteItemImageView4.setBackgroundResource(0);
                mDelItemImageBtn4.setVisibility(View.VISIBLE);
                mVoteImage4 = imageInfo;
                img = mVoteItemImageView4;
                mSelectedItem = SELECT_ITEM_NONE;
                mVoteGlobalImageFrame.setVisibility(View.GONE);
                break;
            // With no pending slot nothing is stored and img stays null, so no image is loaded.
            default:
                break;
        }

        if (img != null) {
            // Decodes the image resized to 50 dp square, enough for the slot thumbnail.
            int size = DensityUtil.dip2px(getActivity(), 50.0F);
            final TeldanexImageView v = img;
            ResizeOptions options = new ResizeOptions(size, size);
            TeldanexImageLoader.displayImage(imageInfo.url, img, options,
                    new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                // Applies CENTER_CROP again when the load is submitted, so the loader does not
                // keep the centred placeholder scaling.
                @Override
                public void onSubmit(String id, Object callerContext) {
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        }
    }

    /**
     * Finishing with RESULT_CANCELED tells the calling activity that no post was made.
     */
    @Override
    public void onCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Reads all four option fields even when rows 3 and 4 are hidden; checkContent skips options
     * that have blank text and no image.
     */
    @Override
    public void onPostSend() {
        ArrayList<String> voteTextList = new ArrayList<String>();
        voteTextList.add(mVoteItemEdit1.getText().toString());
        voteTextList.add(mVoteItemEdit2.getText().toString());
        voteTextList.add(mVoteItemEdit3.getText().toString());
        voteTextList.add(mVoteItemEdit4.getText().toString());
        String content = mPostContentEditText.getText().toString();
        String title = mPostTitleEditText.getText().toString();

        ArrayList<ImageInfo> voteImageList = new ArrayList<ImageInfo>();
        if (mVoteImage1 != null) {
            voteImageList.add(mVoteImage1);
        }
        if (mVoteImage2 != null) {
            voteImageList.add(mVoteImage2);
        }
        if (mVoteImage3 != null) {
            voteImageList.add(mVoteImage3);
        }
        if (mVoteImage4 != null) {
            voteImageList.add(mVoteImage4);
        }

        // The four option images are passed in slot order, so checkContent can pair them by index
        // with voteTextList.
        mSubmitData = checkContent(title, content, mGlobalImage, voteTextList, mVoteImage1, mVoteImage2, mVoteImage3,
                mVoteImage4);
        // Validation failures have already shown a toast. On success the base class's getAuthCode
        // reports back through mAuthCodeProcessListener, which starts the upload and publish.
        if (mSubmitData != null) {
            getAuthCode(mAuthCodeProcessListener);
        }
    }

    /**
     * Returns null after showing a toast when the form is invalid. The option texts and option
     * images are paired by index, so both must have the same length (four here).
     */
    private SubmitData checkContent(String title, String content, ImageInfo global, ArrayList<String> voteItemTextList,
                                    ImageInfo... voteItemImageList) {
        // Body text is required; the title is not checked here.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.toast_empty_post_content, Toast.LENGTH_SHORT).show();
            return null;
        }

        // The option-image scan runs only without a whole-vote image, so hasItem stays false
        // whenever a whole-vote image exists.
        boolean hasGlobal = (global != null);
        boolean hasItem = false;
        if (!hasGlobal) {
            for (ImageInfo imageInfo : voteItemImageList) {
                if (imageInfo != null) {
                    hasItem = true;
                    break;
                }
            }
        }
        // Without a global image, every filled vote item must carry its own image
        boolean forceItem = !hasGlobal && hasItem;

        SubmitData submitData = new SubmitData();
        ArrayList<String> submitTextList = new ArrayList<String>();
        ArrayList<ImageInfo> submitImageList = new ArrayList<ImageInfo>();

        // Whole-vote image wins, then option images, then none; getCompressedImages and the upload
        // listener branch on this type.
        submitData.voteImageType = (hasGlobal ? SubmitData.VOTE_TYPE_GLOBAL_IMAGE : (hasItem
                ? SubmitData.VOTE_TYPE_ITEM_IMAGE : SubmitData.VOTE_TYPE_NO_IMAGE));
        submitData.titleText = title;
        submitData.contentText = content;
        submitData.globalImage = global;
        submitData.voteTextList = submitTextList;
        submitData.voteImageList = submitImageList;

        // An option counts when its trimmed text is non-empty or it has an image. A counted option
        // must have text, and with forceItem it also needs an image. The text is kept untrimmed.
        int count = 0;
        int length = voteItemTextList.size();
        for (int i = 0; i < length; i++) {
            String voteText = voteItemTextList.get(i);
            ImageInfo VoteImage = voteItemImageList[i];
            // Example without a whole-vote image: texts A and B with an image only on A gives
            // forceItem true, so B fails with error2; texts A and B with no images gives type
            // NO_IMAGE and count 2, so the form passes.
            if (!TextUtils.isEmpty(voteText.trim()) || VoteImage != null) {
                if (TextUtils.isEmpty(voteText.trim()) || (forceItem && VoteImage == null)) {
                    Toast.makeText(getActivity(), R.string.toast_publish_vote_error2, Toast.LENGTH_SHORT).show();
                    return null;
                }
                count++;
                submitTextList.add(voteText);
                if (VoteImage != null) {
                    submitImageList.add(VoteImage);
                }
            }
        }
        // Fewer than two usable options is rejected, so a vote always has two to four options.
        if (count < 2) {
            Toast.makeText(getActivity(), R.string.toast_publish_vote_error3, Toast.LENGTH_SHORT).show();
            return null;
        }
        return submitData;
    }

    /**
     * Shows the progress dialog first; a post with no images publishes at once, and any other type
     * publishes after the uploads finish.
     */
    private void publishPostAndSaveImages() {
        mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_START);
        if (mSubmitData.voteImageType == SubmitData.VOTE_TYPE_NO_IMAGE) {
            publishPost();
        } else {
            getCompressedImages();
        }
    }

    private void getCompressedImages() {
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
        // A whole-vote image is compressed alone; otherwise the validated option images are
        // compressed in order, and on success the compressed list goes on to upload.
        if (mSubmitData.voteImageType == SubmitData.VOTE_TYPE_GLOBAL_IMAGE) {
            ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
            imageList.add(mSubmitData.globalImage);
            super.compressAndSaveImages(imageList, listener);
        } else {
            super.compressAndSaveImages(mSubmitData.voteImageList, listener);
        }
    }

    /**
     * Starts one upload per compressed image. All listeners share imageUris and each is tagged
     * with its index, so results can be put back in order after they arrive.
     */
    private void uploadCompressedImages(List<ImageInfo> imageInfoList) {
        ArrayList<ImageInfo> imageUris = new ArrayList<ImageInfo>();
        int count = imageInfoList.size();
        for (int i = 0; i < count; i++) {
            ImageInfo imageInfo = imageInfoList.get(i);
            super.uploadImage(imageInfo, new UploadTaskListener(this, imageUris, i));
        }
    }

    /**
     * Sends the validated fields with the nick name of the stored login state. For image posts it
     * runs after the uploads, so the image fields hold uploaded images.
     */
    private void publishPost() {
        LoginState loginState = LoginStateDao.obtainLoginState();
        String nick = loginState.nick_name;
        CommunityLocation.publishVotePost(nick, mSubmitData.titleText, mSubmitData.contentText,
                mSubmitData.globalImage, mSubmitData.voteTextList, mSubmitData.voteImageList,
                mSubmitData.abortTimeMills, mAuthCode, new PublishPostListener(this));
    }

    /**
     * Handles one image upload and holds the fragment through a WeakReference, so a pending upload
     * does not keep it alive; if it has been collected, the result is dropped.
     */
    private static class UploadTaskListener extends OrderAsyncTaskListener<List<ImageInfo>> {

        WeakReference<PostEditVoteFragment> fragmentReference;
        ArrayList<ImageInfo> imageUris;

        public UploadTaskListener(PostEditVoteFragment fragment, ArrayList<ImageInfo> imageUris, int order) {
            super(order);
            this.fragmentReference = new WeakReference<PostEditVoteFragment>(fragment);
            this.imageUris = imageUris;
        }

        /**
         * Takes the first image in the response and stamps it with this listener's order value,
         * the index given in uploadCompressedImages.
         */
        @Override
        public void onPostSuccess(ResponseObject<List<ImageInfo>> result) {
            PostEditVoteFragment fragment = fragmentReference.get();
            if (fragment != null) {
                ImageInfo imageUri = result.data.get(0);
                imageUri.order = order;
                // A whole-vote post has a single upload, so its result replaces globalImage and
                // publishes at once.
                if (fragment.mSubmitData.voteImageType == SubmitData.VOTE_TYPE_GLOBAL_IMAGE) {
                    fragment.mSubmitData.globalImage = imageUri;
                    fragment.publishPost();
                } else if (fragment.mSubmitData.voteImageType == SubmitData.VOTE_TYPE_ITEM_IMAGE) {
                    imageUris.add(imageUri);
                    // Publish once every item image has been uploaded
                    if (imageUris.size() == fragment.mSubmitData.voteImageList.size()) {
                        // Uploads complete in arrival order, so the list goes through
                        // sortOrderImages before it replaces the local images in voteImageList.
                        fragment.sortOrderImages(imageUris);
                        fragment.mSubmitData.voteImageList = imageUris;
                        fragment.publishPost();
                    }
                } else {
                    // Only the two image types start uploads, so any other type is reported as a
                    // failure.
                    fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
                }
            }
        }

        /**
         * Each failed upload reports an error, which closes the progress dialog and shows the
         * failure toast.
         */
        @Override
        public void onPostError(ResponseObject<List<ImageInfo>> result) {
            PostEditVoteFragment fragment = fragmentReference.get();
            if (fragment != null) {
                fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
            }
        }
    }

    /**
     * Handles the publish response and hands it to mPublishPostHandler; like the upload listener
     * it holds the fragment weakly.
     */
    private static class PublishPostListener extends SimpleAsyncTaskListener<Post> {

        WeakReference<PostEditVoteFragment> fragmentReference;

        public PublishPostListener(PostEditVoteFragment fragment) {
            this.fragmentReference = new WeakReference<PostEditVoteFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<Post> result) {
            PostEditVoteFragment fragment = fragmentReference.get();
            if (fragment != null) {
                // A result code of 1 means success and carries the created Post; any other result
                // is an error, with the server's message when one is given.
                if (result != null && result.result == 1) {
                    Message message = fragment.mPublishPostHandler.obtainMessage(MSG_SUBMIT_END, result.data);
                    fragment.mPublishPostHandler.sendMessage(message);
                } else {
                    if (result != null && result.message != null) {
                        fragment.mPublishPostHandler.sendMessage(fragment.mPublishPostHandler.obtainMessage(
                                MSG_SUBMIT_ERROR, result.message));
                    } else {
                        fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
                    }
                }
            }
        }

        @Override
        public void onPostError(ResponseObject<Post> result) {
            PostEditVoteFragment fragment = fragmentReference.get();
            if (fragment != null) {
                if (result != null && result.message != null) {
                    fragment.mPublishPostHandler.sendMessage(fragment.mPublishPostHandler.obtainMessage(
                            MSG_SUBMIT_ERROR, result.message));
                } else {
                    fragment.mPublishPostHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
                }
            }
        }
    }

    /**
     * Both paths continue to publishPostAndSaveImages; only onSubmitAuthCode replaces mAuthCode.
     */
    private AuthCodeProcessListener mAuthCodeProcessListener = new AuthCodeProcessListener() {

        @Override
        public void onSubmitAuthCode(String authCode) {
            mAuthCode = authCode;
            publishPostAndSaveImages();
        }

        @Override
        public void onAuthPass() {
            publishPostAndSaveImages();
        }
    };

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the fragment; network
     * callbacks post here so the dialog, toasts and activity calls happen on that thread.
     */
    private Handler mPublishPostHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_START:
                    LoadingProgressDialog.showProgressDialog(getActivity());
                    break;
                case MSG_SUBMIT_END:
                    LoadingProgressDialog.cancelDialog();
                    NewsToast.makeAlertToast(getActivity(), getString(R.string.toast_post_success),
                            R.drawable.icon_toast_success).show();
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    // The created Post goes back to the caller under the key "post" with
                    // RESULT_OK, and the activity then finishes.
                    args.putSerializable("post", (Post) msg.obj);
                    intent.putExtras(args);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                case MSG_SUBMIT_ERROR:
                    LoadingProgressDialog.cancelDialog();
                    // A server message in msg.obj is shown as is; with no message the generic
                    // failure text is used.
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        NewsToast.makeAlertToast(getActivity(), getString(R.string.toast_post_failed),
                                R.drawable.icon_toast_error).show();
                    } else {
                        NewsToast.makeAlertToast(getActivity(), message, R.drawable.icon_toast_error).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the crop screen for an option image; the cropped result comes back with request code
     * 10.
     */
    private void startCropImage(Uri dataUri) {
        Intent intent = ImageCropActivity.obtainIntentWidthExtras(getActivity(), dataUri, 264, 176);
        startActivityForResult(intent, 10);
    }

    /**
     * Any Throwable here, such as a null data intent, is reported to MobclickAgent and swallowed,
     * so a bad result leaves the form as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results with code 15 carry a "uris" string list, and only its first entry is used.
            if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                List<String> results = data.getStringArrayListExtra("uris");
                if (results != null) {
                    ImageInfo imageInfo = getImageInfoFormUri(results.get(0));
                    // Option images go to the crop screen first, and mSelectedItem stays set until
                    // the crop result arrives; the whole-vote image skips cropping and is placed
                    // directly.
                    if (mSelectedItem != SELECT_GLOBAL_ITEM) {
                        startCropImage(Uri.parse(imageInfo.url));
                    } else {
                        updateImages(imageInfo);
                    }
                }
            } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
                // Code 16 reads the image from mPhotoUri, which is cleared afterwards so a later
                // result cannot reuse it.
                if (mPhotoUri != null) {
                    ImageInfo imageInfo = getImageInfoFromFileUri(mPhotoUri);
                    if (mSelectedItem != SELECT_GLOBAL_ITEM) {
                        startCropImage(Uri.parse(imageInfo.url));
                    } else {
                        updateImages(imageInfo);
                    }
                    mPhotoUri = null;
                }
            } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                // Code 10 is the crop result from startCropImage; updateImages puts it in the slot
                // that mSelectedItem still names.
                Uri uri = data.getData();
                if (uri != null) {
                    ImageInfo imageInfo = getImageInfoFromFileUri(uri);
                    updateImages(imageInfo);
                }
            }
        } catch (Throwable t) {
            MobclickAgent.reportError(MainApplication.getApplication(), t);
        }
    }

    /**
     * Output of checkContent: the post fields, which image type the post uses, and the option
     * lists; its image fields are replaced by uploaded images before publishing.
     */
    public static class SubmitData {
        public static final int VOTE_TYPE_NO_IMAGE = 0;
        public static final int VOTE_TYPE_GLOBAL_IMAGE = 1;
        public static final int VOTE_TYPE_ITEM_IMAGE = 2;
        /**
         * Default for abortTimeMills; the shown code never assigns abortTimeMills, so publishPost
         * always sends this value.
         */
        public static final long REGULAR_ABORT_TIME = 1999999999000L;

        /**
         * One of the three VOTE_TYPE constants, chosen in checkContent.
         */
        int voteImageType;
        String titleText;
        String contentText;
        ImageInfo globalImage;
        ArrayList<String> voteTextList;
        /**
         * Option images in slot order for counted options; after upload this holds the sorted
         * uploaded images.
         */
        ArrayList<ImageInfo> voteImageList;
        long abortTimeMills = REGULAR_ABORT_TIME;
    }
}
