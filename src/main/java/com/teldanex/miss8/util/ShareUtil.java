/*
 * Builds the share image for a news item and passes it, with the title and link, to UMShareService
 * for the chosen platform, then records a share event through FBclickAgentHelper. shareNews sends
 * a plain news share and logs only when the target matches one of its five cases. shareTestResult
 * sends a result share with an extra title and always logs, using the target's own shareType.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.text.TextUtils;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public final class ShareUtil {

    public static void shareNews(Context context, UMShareService shareService, ShareTarget target, News news) {
        UMImage imageurl;
        // An empty or null image URL falls back to the app launcher icon, so every share carries
        // an image.
        if (TextUtils.isEmpty(news.image_url)) {
            imageurl = new UMImage(context, R.mipmap.ic_launcher);
        } else {
            imageurl = new UMImage(context, news.image_url);
        }

        // Stays -1 for any target outside the five cases below, which skips both the share and the
        // event. Codes sent per case: QQ 1, WEIXIN 2, QZONE 3, WEIXIN_CIRCLE 4, SINA 5.
        int shareType = -1;
        switch (target) {
            case SHARE_QQ:
                shareType = 1;
                shareService.performNewsShare(SHARE_MEDIA.QQ, news.title, imageurl, news.shareUrl, null);
                break;
            case SHARE_SINA:
                shareType = 5;
                shareService.performNewsShare(SHARE_MEDIA.SINA, news.title, imageurl, news.shareUrl, null);
                break;
            case SHARE_QQ_SPACE:
                shareType = 3;
                shareService.performNewsShare(SHARE_MEDIA.QZONE, news.title, imageurl, news.shareUrl, null);
                break;
            case SHARE_WX:
                shareType = 2;
                shareService.performNewsShare(SHARE_MEDIA.WEIXIN, news.title, imageurl, news.shareUrl, null);
                break;
            case SHARE_WX_FIRIENDS_CIRCLE:
                shareType = 4;
                shareService.performNewsShare(SHARE_MEDIA.WEIXIN_CIRCLE, news.title, imageurl, news.shareUrl, null);
                break;
        }

        if (shareType != -1) {
            FBclickAgentHelper.fbDetailShareEvent(news.id, news.contentType, shareType);
        }
    }

    /**
     * @param title 分析结果的分享标题
     */
    public static void shareTestResult(Context context, UMShareService shareService, ShareTarget target, News news, String title) {
        UMImage imageurl = TextUtils.isEmpty(news.image_url)
                ? new UMImage(context, R.mipmap.ic_launcher) : new UMImage(context, news.image_url);
        // Both news.title and the given result title go to performDrawResultShare; a target
        // outside these five cases sends nothing.
        switch (target) {
            case SHARE_QQ:
                shareService.performDrawResultShare(SHARE_MEDIA.QQ, news.title, title, imageurl, news.shareUrl, null);
                break;
            case SHARE_QQ_SPACE:
                shareService.performDrawResultShare(SHARE_MEDIA.QZONE, news.title, title, imageurl, news.shareUrl, null);
                break;
            case SHARE_SINA:
                shareService.performDrawResultShare(SHARE_MEDIA.SINA, news.title, title, imageurl, news.shareUrl, null);
                break;
            case SHARE_WX:
                shareService.performDrawResultShare(SHARE_MEDIA.WEIXIN, news.title, title, imageurl, news.shareUrl, null);
                break;
            case SHARE_WX_FIRIENDS_CIRCLE:
                shareService.performDrawResultShare(SHARE_MEDIA.WEIXIN_CIRCLE, news.title, title, imageurl, news.shareUrl, null);
                break;
        }


        // Runs after the switch for every target, matched or not, and takes the code from
        // target.shareType instead of a local mapping. The arguments here are content type then
        // id, the reverse of the order in the shareNews event call.
        FBclickAgentHelper.fbDetailLookResultShare(news.contentType, news.id, target.shareType);
    }

}
