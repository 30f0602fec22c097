package com.teldanex.miss8.umeng.share;

import android.content.Context;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * Fills a ShareAction with the content of one kind of share. By default the content is a link
 * card (title, text, link, image), as QQ, QZone and WeChat show it; a platform factory overrides
 * what its platform shows differently.
 */
public abstract class AbsShareFactory {
    /** Same link UMShareService shortens for Sina, so it must stay equal to that one. */
    protected static final String POST_SHARE_URL = "http://static.shareapp.example/bapi/share/share.html?tid=";
    protected static final String APP_SHARE_URL = "http://static.shareapp.example/bapi/share/download.html";

    public ShareAction createAppContent(ShareAction shareAction) {
        return createContent(shareAction, getString(R.string.share_title_default),
                getString(R.string.share_content_default), null, APP_SHARE_URL);
    }

    public ShareAction createPostContent(ShareAction shareAction, int tid, String title, UMImage shareImg) {
        return createNewsContent(shareAction, title, shareImg, POST_SHARE_URL + tid);
    }

    public ShareAction createNewsContent(ShareAction shareAction, String title, UMImage shareImg, String shareUrl) {
        return createContent(shareAction, title, getString(R.string.share_content_default), shareImg, shareUrl);
    }

    public ShareAction createDrawTestContent(ShareAction shareAction, String title, String content, UMImage shareImg, String shareUrl) {
        return createContent(shareAction, title, getString(R.string.share_draw_result, content), shareImg, shareUrl);
    }

    protected ShareAction createContent(ShareAction shareAction, String title, String text, UMImage shareImg, String shareUrl) {
        return shareAction.withTitle(title).withText(text).withTargetUrl(shareUrl).withMedia(image(shareImg));
    }

    /** 没有图片时用应用图标 */
    protected static UMImage image(UMImage shareImg) {
        return shareImg != null ? shareImg : new UMImage(MainApplication.getApplication(), R.mipmap.ic_launcher);
    }

    protected static String getString(int resId, Object... formatArgs) {
        Context context = MainApplication.getApplication();
        return context.getString(resId, formatArgs);
    }
}
