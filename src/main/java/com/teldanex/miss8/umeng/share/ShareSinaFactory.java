package com.teldanex.miss8.umeng.share;

import com.teldanex.miss8.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * 新浪微博分享内容: Weibo shows no link card, so the link goes into the text (where UMShareService
 * replaces it with its short form) beside the image.
 */
public class ShareSinaFactory extends AbsShareFactory {

    @Override
    public ShareAction createDrawTestContent(ShareAction shareAction, String title, String content, UMImage shareImg, String shareUrl) {
        return shareAction.withText(getString(R.string.share_draw_result_sina, title, content, shareUrl)).withMedia(image(shareImg));
    }

    @Override
    protected ShareAction createContent(ShareAction shareAction, String title, String text, UMImage shareImg, String shareUrl) {
        return shareAction.withText(getString(R.string.share_content_sina, title, shareUrl)).withMedia(image(shareImg));
    }
}
