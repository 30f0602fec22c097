/*
 * Presents a dialog of share targets and, when one is tapped, hands the share to UMShareService
 * and records an analytics event. Callers normally use one of the two static helpers, which
 * construct the dialog, store either post details or app mode, then show it; the setters must run
 * before a tap, since onClick reads the stored type and post fields. The constructor inflates the
 * layout and wires each target to onClick. onClick checks that the needed client is installed,
 * maps the tapped view to a SHARE_MEDIA value, calls performShare and closes the dialog.
 * performShare then passes the same platform and type to setClickAgent to report the event.
 */
package com.teldanex.miss8.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.FBclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

/**
 * 实现第三方分享对话框
 */
public class ThirdPartyShareDialog extends Dialog implements View.OnClickListener {
    /** 分享app*/
    public static final int SHARE_TYPE_APP = 0;
    /** 分享帖子*/
    public static final int SHARE_TYPE_POST = 1;

    /**
     * Used only to show the Toasts in onClick.
     */
    private Context mContext;
    /**
     * Does the actual share and the client-installed checks; supplied by the caller and must be
     * non-null before any target is tapped.
     */
    private UMShareService mUMService;
    /** 分享类型*/
    private int mShareType;

    // ------------ 分享帖子的信息 ----------------
    private String mTitle;
    /**
     * Filled only by setPostShare; in app mode they keep their defaults (null and 0) and
     * performShare does not read them.
     */
    private UMImage mUmImage;
    private int mPostId;


    /**
     * Builds the dialog, records the post, then shows it, so the fields are set before any click
     * can arrive.
     */
    public static void performPostShare(Context context, UMShareService umShareService, int postId, String title, UMImage umImage) {
        ThirdPartyShareDialog shareDialog = new ThirdPartyShareDialog(context, umShareService);
        shareDialog.setPostShare(postId, title, umImage);
        shareDialog.show();
    }

    /**
     * Same sequence as performPostShare, but selects app mode, so no post content is passed on.
     */
    public static void performAppShare(Context context, UMShareService umShareService) {
        ThirdPartyShareDialog shareDialog = new ThirdPartyShareDialog(context, umShareService);
        shareDialog.setAppShare();
        shareDialog.show();
    }

    /**
     * Builds the view and listeners at once, so the dialog is ready before show() is called.
     */
    public ThirdPartyShareDialog(Context context, UMShareService umService) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        mUMService = umService;
        init(context);
    }

    /**
     * Switches the dialog to post mode; calling it again overwrites the previous post, and the
     * last call wins.
     */
    public void setPostShare(int postId, String title, UMImage umImage) {
        mShareType = SHARE_TYPE_POST;
        mTitle = title;
        mPostId = postId;
        mUmImage = umImage;
    }

    /**
     * Only changes the type and leaves any earlier post fields in place; since mShareType starts
     * at 0, which equals SHARE_TYPE_APP, a dialog with neither setter called also shares the app.
     */
    public void setAppShare() {
        mShareType = SHARE_TYPE_APP;
    }


    private void init(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // MATCH_PARENT by WRAP_CONTENT params passed to setContentView decide its size.
        View layout = inflater.inflate(R.layout.share_dialog, null);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.login_dialog_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here. The vertical offset is set to the full display height.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        this.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        this.setCanceledOnTouchOutside(true);

        // Every target and the cancel button share this dialog as listener, and onClick tells them
        // apart by view id, so a new target needs both a listener here and a case there.
        TextView circleTextView = (TextView) layout.findViewById(R.id.tv_circle);
        circleTextView.setOnClickListener(this);
        TextView wechatTextView = (TextView) layout.findViewById(R.id.tv_wechat);
        wechatTextView.setOnClickListener(this);
        TextView qqTextView = (TextView) layout.findViewById(R.id.tv_qq);
        qqTextView.setOnClickListener(this);
        TextView sinaTextView = (TextView) layout.findViewById(R.id.tv_xinlang);
        sinaTextView.setOnClickListener(this);
        Button cancelButton = (Button) layout.findViewById(R.id.cancle_button);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for cancel and unknown ids, and that is what keeps the share step at the end
        // of this method from running.
        SHARE_MEDIA platform = null;
        switch (v.getId()) {
            case R.id.tv_circle:
                // WEIXIN_CIRCLE and WEIXIN need the same client check; when it fails, a Toast is
                // shown and the method returns with the dialog still open.
                if (!mUMService.isWXClientInstalled()) {
                    Toast.makeText(mContext, "您还未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case R.id.tv_wechat:
                if (!mUMService.isWXClientInstalled()) {
                    Toast.makeText(mContext, "您还未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                platform = SHARE_MEDIA.WEIXIN;
                break;

            case R.id.tv_qq:
                if (!mUMService.isQQClientInstalled()) {
                    Toast.makeText(mContext, "您还未安装QQ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 分享到QQ
                platform = SHARE_MEDIA.QQ;
                break;

            case R.id.tv_xinlang:
                // SINA has no install check, so it is shared whichever clients are present.
                platform = SHARE_MEDIA.SINA;
                break;

            case R.id.cancle_button:
                // Uses dismiss rather than cancel, and platform stays null, so nothing is shared.
                dismiss();
                break;

            default:
                break;
        }

        if (platform != null) {
            // Shares first, then cancel closes the dialog; a missing client returned earlier, so
            // that case never reaches here.
            performShare(platform);
            cancel();
        }
    }

    private void performShare(SHARE_MEDIA platform) {
        // A type matching neither constant shares nothing, but setClickAgent still runs with it.
        switch (mShareType) {
            case SHARE_TYPE_APP:
                mUMService.performAppShare(platform, null);
                break;
            case SHARE_TYPE_POST:
                mUMService.performPostShare(platform, mPostId, mTitle, mUmImage, null);
                break;
        }
        setClickAgent(platform, mShareType);

    }

    /**
     * Reports one analytics event per share: the event id depends on the share type, a shareType
     * code string depends on the platform, and post shares also carry the post id. Example: post
     * 42 shared to SINA sends 30003 with {id="42", shareType="5"}. A platform without a branch
     * sends no event.
     */
    private void setClickAgent(SHARE_MEDIA platform, int shareType) {
        switch (shareType) {
            case SHARE_TYPE_APP:
                if (platform == SHARE_MEDIA.QQ) {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    map.put("shareType", "1");
                    FBclickAgent.onEventValue(40012, map);
                }
                else if (platform == SHARE_MEDIA.WEIXIN) {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    map.put("shareType", "2");
                    FBclickAgent.onEventValue(40012, map);
                }
                else if (platform == SHARE_MEDIA.QZONE) {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    map.put("shareType", "3");
                    FBclickAgent.onEventValue(40012, map);
                }
                else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    map.put("shareType", "4");
                    FBclickAgent.onEventValue(40012, map);
                }
                else if (platform == SHARE_MEDIA.SINA) {
                    HashMap<String, String> map = new HashMap<String, String>(1);
                    map.put("shareType", "5");
                    FBclickAgent.onEventValue(40012, map);
                }
                break;
            case SHARE_TYPE_POST:
                if (platform == SHARE_MEDIA.QQ) {
                    HashMap<String, String> map = new HashMap<String, String>(2);
                    map.put("id", String.valueOf(mPostId));
                    map.put("shareType", "1");
                    FBclickAgent.onEventValue(30003, map);
                }
                else if (platform == SHARE_MEDIA.WEIXIN) {
                    HashMap<String, String> map = new HashMap<String, String>(2);
                    map.put("id", String.valueOf(mPostId));
                    map.put("shareType", "2");
                    FBclickAgent.onEventValue(30003, map);
                }
                else if (platform == SHARE_MEDIA.QZONE) {
                    HashMap<String, String> map = new HashMap<String, String>(2);
                    map.put("id", String.valueOf(mPostId));
                    map.put("shareType", "3");
                    FBclickAgent.onEventValue(30003, map);
                }
                else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    HashMap<String, String> map = new HashMap<String, String>(2);
                    map.put("id", String.valueOf(mPostId));
                    map.put("shareType", "4");
                    FBclickAgent.onEventValue(30003, map);
                }
                else if (platform == SHARE_MEDIA.SINA) {
                    HashMap<String, String> map = new HashMap<String, String>(2);
                    map.put("id", String.valueOf(mPostId));
                    map.put("shareType", "5");
                    FBclickAgent.onEventValue(30003, map);
                }
                break;
        }

    }


}
