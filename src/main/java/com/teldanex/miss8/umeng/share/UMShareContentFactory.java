/*
 * Picks a per-platform share builder for one of five platforms (QQ, QZone, WeChat, WeChat Moments,
 * Sina) and hands each kind of share content to it. The constructor records the platform in a
 * static field, so every instance reads the value set by the most recently constructed one;
 * UMShareService constructs an instance and uses it at once. Each create method makes a fresh
 * platform factory, passes its arguments on unchanged and returns that factory's ShareAction. For
 * any other platform it returns null, which UMShareService treats as nothing to share.
 */
package com.teldanex.miss8.umeng.share;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public  class UMShareContentFactory extends AbsShareFactory{

	/**
	 * Static, so all instances share it even though the constructor assigns it through this.
	 * Constructing a factory for WEIXIN after one for QQ makes both dispatch to the WeChat
	 * builder.
	 */
	private static SHARE_MEDIA mCurrentShareMedia; // 当前分享平台
	public UMShareContentFactory(SHARE_MEDIA umediaType) {
		this.mCurrentShareMedia=umediaType;
	}




	/**
	 * Enum constants are compared by identity. A null or unlisted platform falls through every
	 * branch and yields null rather than an exception.
	 */
	@Override
	 public ShareAction createAppContent(ShareAction shareAction) {
		ShareAction shareAction2 = null;
		if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QQ) {
			shareAction2 = new ShareQQFactory().createAppContent(shareAction);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QZONE) {
			shareAction2 = new ShareQZoneFactory().createAppContent(shareAction);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN) {
			shareAction2 = new ShareWeiXinFactory().createAppContent(shareAction);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			shareAction2 = new ShareWeiXinCircleFactory().createAppContent(shareAction);
		}else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.SINA) {
			shareAction2 = new ShareSinaFactory().createAppContent(shareAction);
		}
		return shareAction2;
	}

	/**
	 * Same dispatch as createAppContent. tid, title and image go to the chosen builder untouched,
	 * and UMShareService separately builds the Sina link from the same tid.
	 */
	@Override
	 public ShareAction createPostContent(ShareAction shareAction, int tid, String title, UMImage shareImg) {
		ShareAction shareAction2 = null;
		if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QQ) {
			shareAction2 = new ShareQQFactory().createPostContent(shareAction, tid,title, shareImg);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QZONE) {
			shareAction2 = new ShareQZoneFactory().createPostContent(shareAction, tid,title, shareImg);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN) {
			shareAction2 = new ShareWeiXinFactory().createPostContent(shareAction, tid,title, shareImg);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			shareAction2 = new ShareWeiXinCircleFactory().createPostContent(shareAction, tid,title, shareImg);
		}else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.SINA) {
			shareAction2 = new ShareSinaFactory().createPostContent(shareAction, tid,title, shareImg);
		}
		return shareAction2;
	}
	
	/**
	 * The platform builder decides how title, image and link are placed in the ShareAction; this
	 * method only chooses which builder runs.
	 */
	@Override
	 public ShareAction createNewsContent(ShareAction shareAction, String title, UMImage shareImg, String shareUrl) {
		ShareAction shareAction2 = null;
		if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QQ) {
			shareAction2 = new ShareQQFactory().createNewsContent(shareAction, title,shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QZONE) {
			shareAction2 = new ShareQZoneFactory().createNewsContent(shareAction, title,shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN) {
			shareAction2 = new ShareWeiXinFactory().createNewsContent(shareAction, title,shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			shareAction2 = new ShareWeiXinCircleFactory().createNewsContent(shareAction, title,shareImg, shareUrl);
		}else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.SINA) {
			shareAction2 = new ShareSinaFactory().createNewsContent(shareAction, title,shareImg, shareUrl);
		}
		return shareAction2;
	}
	
	/**
	 * Draw result sharing adds a content text to the news arguments. The selection and the null
	 * result for unlisted platforms match the other methods.
	 */
	@Override
	 public ShareAction createDrawTestContent(ShareAction shareAction, String title, String content, UMImage shareImg, String shareUrl) {
		ShareAction shareAction2 = null;
		if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QQ) {
			shareAction2 = new ShareQQFactory().createDrawTestContent(shareAction, title, content, shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.QZONE) {
			shareAction2 = new ShareQZoneFactory().createDrawTestContent(shareAction, title, content, shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN) {
			shareAction2 = new ShareWeiXinFactory().createDrawTestContent(shareAction, title, content, shareImg, shareUrl);
		} else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			shareAction2 = new ShareWeiXinCircleFactory().createDrawTestContent(shareAction, title, content, shareImg, shareUrl);
		}else if (UMShareContentFactory.mCurrentShareMedia == SHARE_MEDIA.SINA) {
			shareAction2 = new ShareSinaFactory().createDrawTestContent(shareAction, title, content, shareImg, shareUrl);
		}
		return shareAction2;
	}
	
	

}
