/*
 * Drives UMeng social sharing and third-party login for one Activity. Each public share method
 * builds a ShareAction through UMShareContentFactory. performShare then checks that the needed QQ
 * or WeChat client is installed and, for Sina, shortens the link through a Volley request. share
 * sends the action and reports success to the caller's ShareStateListener. Login stores one
 * LoginStateListener, authorizes with the platform, then fetches the user profile and passes its
 * map on in a UMLoginParams. The host Activity forwards onActivityResult through
 * authorizeCallBack, and release drops the Activity reference.
 */
package com.teldanex.miss8.umeng.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.teldanex.miss8.app.MainApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟分享方法
 */
public class UMShareService {
	/**
	 * Only one login listener is kept, and callbacks read this field when they fire. Starting a
	 * second login before the first finishes sends the first one's results to the newer listener.
	 */
	private LoginStateListener mStateListener;
	private Activity mActivity;

	public UMShareService(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 是否安装qq
	 */
	public boolean isQQClientInstalled() {
		return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ);
	}

	/**
	 * 是否安装微信
	 */
	public boolean isWXClientInstalled() {
		return UMShareAPI.get(mActivity).isInstall(mActivity,SHARE_MEDIA.WEIXIN);
	}

	/**
	 * 内容分享
	 *
	 * @param shareMedia
	 *            分享媒介
	 * @param title
	 *            分享标题
	 * @param shareImg
	 *            分享图片
	 * @param shareUrl
	 *            分享地址
	 * @param listener
	 *            分享状态监听
	 */

	public void performNewsShare(SHARE_MEDIA shareMedia, String title, UMImage shareImg, String shareUrl,
								 ShareStateListener listener) {

			ShareAction shareAction = new ShareAction(mActivity);
			// The factory fills the passed ShareAction for the platform. It returns null for
			// platforms it does not handle; then no share starts and the listener is not called.
			shareAction = new UMShareContentFactory(shareMedia).createNewsContent(shareAction,title,shareImg,shareUrl);
			if(shareAction!=null){
				performShare(shareMedia, shareAction, shareUrl, listener);
			}
	}
	/**
	 * 应用分享
	 * @param shareMedia
	 *            分享媒介
	 * @param listener
	 *            分享状态监听
	 */

	public void performAppShare( SHARE_MEDIA shareMedia, ShareStateListener listener){

			ShareAction shareAction = new ShareAction(mActivity);
			shareAction = new UMShareContentFactory(shareMedia).createAppContent(shareAction);
			if(shareAction!=null){
				performShare(shareMedia, shareAction, null, listener);
			}

	}

	/**
	 * 帖子分享
	 *
	 * @param shareMedia
	 *            分享媒介
	 * @param tid
	 *            内容id
	 * @param title
	 *            分享标题
	 * @param shareImg
	 *            分享图标
	 * @param listener
	 *            分享状态监听
	 */
	public void performPostShare(SHARE_MEDIA shareMedia, int tid, String title, UMImage shareImg,
			ShareStateListener listener) {
			ShareAction shareAction = new ShareAction(mActivity);
			shareAction = new UMShareContentFactory(shareMedia).createPostContent(shareAction,tid,title, shareImg);
			if(shareAction!=null){
				// This link is not given to the factory; performShare uses it only to shorten Sina
				// text. For example, tid 42 gives a link ending in ?tid=42, which is swapped for
				// its short form if it appears in the text.
				performShare(shareMedia, shareAction, "http://static.shareapp.example/bapi/share/share.html?tid="+tid, listener);
			}
	}

	/**
	 * 抽奖结果分享
	 *
	 * @param shareMedia
	 *            分享媒介
	 * @param title
	 *            分享标题
	 * @param content
	 *            分享内容
	 * @param shareImg
	 *            分享图标
	 * @param shareUrl
	 *            分享url
	 * @param listener
	 *            分享状态监听
	 */
	public void performDrawResultShare(SHARE_MEDIA shareMedia, String title, String content, UMImage shareImg, String shareUrl, ShareStateListener listener) {
		ShareAction shareAction = new ShareAction(mActivity);
		shareAction = new UMShareContentFactory(shareMedia).createDrawTestContent(shareAction, title,content, shareImg, shareUrl);
		if(shareAction!=null){
			performShare(shareMedia, shareAction, shareUrl, listener);
		}
	}

	private void performShare(final SHARE_MEDIA shareMedia,final ShareAction shareAction, final String shareUrl,
							  final ShareStateListener listener) {
		// QQ and QZone both need the QQ client, and WeChat and Moments both need WeChat. If the
		// client is missing, a toast is shown and the listener gets no callback.
		if((shareMedia == SHARE_MEDIA.QQ ||shareMedia==SHARE_MEDIA.QZONE)&& !isQQClientInstalled()){
			Toast.makeText(mActivity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
		}else if((shareMedia == SHARE_MEDIA.WEIXIN ||shareMedia==SHARE_MEDIA.WEIXIN_CIRCLE)&& !isWXClientInstalled()){
			Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}else{
			// Only Sina gets a shortened link. With a null or empty URL, as app sharing passes, it
			// shares directly.
			if(shareMedia==SHARE_MEDIA.SINA && !TextUtils.isEmpty(shareUrl)){
				// 新浪微博分享前先把链接转成短链接
				JsonArrayRequest request = null;
				try {
					request = new JsonArrayRequest("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long=" + URLEncoder.encode(shareUrl, "utf-8"), new Response.Listener<JSONArray>() {

						@Override
						public void onResponse(JSONArray array) {
							try {
								JSONObject temp = array.getJSONObject(0);
								String url_short = temp.getString("url_short");
								// The long URL is replaced only where it appears verbatim in the
								// text the factory built; otherwise the text stays unchanged.
								shareAction.withText(shareAction.getShareContent().mText.replace(shareUrl, url_short));
							} catch (JSONException e) {
								e.printStackTrace();
							}finally {
								// This call sits in finally, so an empty or malformed response,
								// where getJSONObject(0) or getString throws, still shares with
								// the original long link.
								share(shareMedia,shareAction,listener);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure also falls back to sharing the unshortened text.
							share(shareMedia,shareAction,listener);
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					share(shareMedia,shareAction,listener);
				}
				MainApplication.getApplication().getRequestQueue().add(request);
			}else{
				share(shareMedia,shareAction,listener);
			}
		}
	}

	private void share(final SHARE_MEDIA shareMedia,final ShareAction shareAction, final ShareStateListener listener) {
		// onCancel is empty and onError only shows a toast, so the caller's listener hears only
		// about successful shares. Throwables from the listener or a toast are reported to UMeng
		// analytics instead of escaping into the SDK callback.
		shareAction.setPlatform(shareMedia).setCallback(new UMShareListener() {

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable throwable) {
				try {
					Toast.makeText(mActivity, "分享异常", Toast.LENGTH_SHORT).show();
				} catch (Throwable t) {
					MobclickAgent.reportError(MainApplication.getApplication(), t);
				}
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				try {
					if (listener != null)
						listener.onShareComplete(shareMedia);
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
				} catch (Throwable t) {
					MobclickAgent.reportError(MainApplication.getApplication(), t);
				}
			}
		}).share();
	}

	/**
	 * qq授权登陆
	 */
	public void qqLogin(LoginStateListener stateListener) {
		// Without the QQ client, the listener is neither stored nor called.
		if (!isQQClientInstalled()) {
			Toast.makeText(mActivity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
		} else {
			this.mStateListener = stateListener;
			doOauthVerify(SHARE_MEDIA.QQ);
		}
	}

	/**
	 * 微信授权登陆
	 */
	public void wechatLogin(LoginStateListener stateListener) {
		if (!isWXClientInstalled()) {
			Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			this.mStateListener = stateListener;
			doOauthVerify(SHARE_MEDIA.WEIXIN);
		}
	}

	/**
	 * 新浪微博授权登陆
	 */
	public void sinaLogin(LoginStateListener stateListener) {
		// Unlike QQ and WeChat, Sina login has no client install check.
		this.mStateListener = stateListener;
		doOauthVerify(SHARE_MEDIA.SINA);
	}

	/**
	 * 登陆授权流程
	 */
	private void doOauthVerify(final SHARE_MEDIA shareMedia) {
		try {
			// After release() has cleared the Activity, login fails at once through onLoginError.
			if (mActivity == null) {
				if (mStateListener != null)
					mStateListener.onLoginError(shareMedia);
			} else {
					UMShareAPI.get(mActivity).doOauthVerify(mActivity,shareMedia, new UMAuthListener() {

								@Override
								public void onComplete(SHARE_MEDIA complete,int action, Map<String, String> result) {
									// Authorization alone does not count as login success. A
									// second call fetches the platform user info, and only that
									// result map reaches onLoginComplete.
									UMShareAPI.get(mActivity).getPlatformInfo(mActivity,complete, new UMAuthListener() {

													@Override
													public void onComplete(SHARE_MEDIA platform,	int action, Map<String, String> result) {
														try {
															// Unlike the other callbacks, this call has no null
															// check. A null listener throws here, the throw is
															// caught, and the check below then skips reporting.
															mStateListener.onLoginComplete(shareMedia,	new UMLoginParams(null, result, shareMedia));
														} catch (Throwable t) {
															if (mStateListener != null)
																mStateListener.onLoginError(shareMedia);
														}

													}

													@Override
													public void onError(SHARE_MEDIA platform, int action,
																		Throwable t) {
														if (mStateListener != null)
															mStateListener.onLoginError(shareMedia);

													}

													@Override
													public void onCancel(SHARE_MEDIA platform, int action) {
														if (mStateListener != null)
															mStateListener.onLoginCancel(shareMedia);
													}
												});
								}

								@Override
								public void onError(SHARE_MEDIA platform, int action,Throwable t) {
									if (mStateListener != null)
										mStateListener.onLoginError(shareMedia);
								}

								@Override
								public void onCancel(SHARE_MEDIA platform, int action) {
									if (mStateListener != null)
										mStateListener.onLoginCancel(shareMedia);
								}
							});
			}
		} catch (Throwable t) {
			// Catches anything the SDK throws synchronously while starting authorization and
			// reports it as a login error.
			t.printStackTrace();
			if (mStateListener != null)
				mStateListener.onLoginError(shareMedia);
		}
	}

	/**
	 * Forwards the Activity result to the SDK so the authorization listeners above can fire. The
	 * host Activity's onActivityResult must call this.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}

	public void release() {
		mActivity = null;
	}

	/**
	 * Abstract with empty defaults, so callers override only the events they need. This class
	 * never calls onLoginStart.
	 */
	public abstract static class LoginStateListener {
		public void onLoginStart(SHARE_MEDIA shareMedia) {
		}

		public void onLoginError(SHARE_MEDIA shareMedia) {
		}

		public void onLoginCancel(SHARE_MEDIA shareMedia) {
		}

		public void onLoginComplete(SHARE_MEDIA shareMedia,	UMLoginParams loginParams) {
		}
	}

	/**
	 * Of these methods, this class calls only onShareComplete. Start, error and cancel are never
	 * triggered by it.
	 */
	public abstract static class ShareStateListener {
		public void onShareStart(SHARE_MEDIA shareMedia) {
		}

		public void onShareError(SHARE_MEDIA shareMedia) {
		}

		public void onShareCancel(SHARE_MEDIA shareMedia) {
		}

		public void onShareComplete(SHARE_MEDIA shareMedia) {
		}
	}

}
