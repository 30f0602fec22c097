/*
 * Thin wrappers turn detail-page and video events into string maps and pass them to
 * FBclickAgent.onEventValue, which queues them for the batched log upload. Integer arguments go
 * through String.valueOf, so the UD object holds only string values such as
 * {"id":"42","type":"1"}.
 */
package com.teldanex.miss8.util;

import java.util.HashMap;

public final class FBclickAgentHelper {
	
	/**
	 * Share channel codes numerically equal to FBclickAgent's string SHARE_TYPE values, passed as
	 * shareType.
	 */
	public static final int SHARE_TYPE_QQ = 1;
	public static final int SHARE_TYPE_WX = 2;
	public static final int SHARE_TYPE_QQZONE = 3;
	public static final int SHARE_TYPE_EX_FRIENDS_CIRCLE = 4;
	public static final int SHARE_TYPE_SINA_WB = 5;
	
	/**
	 * Marks a share channel that matches none of the codes above.
	 */
	public static final int SHARE_TYPE_UNKNOWN = -1;
	/**
	 * 首页视频的播放。
	 * @param id 视频的id
	 */
	public static void fbVideoofHomePageEvent(String id) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		map.put("id", id);
		// Logs action 10003 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Video_Click, map);
	}
	
	/**
	 * 详情页分享
	 * @param id 视频 文章的id
	 * @param type 新闻还是视频的类型
	 */
	public static void fbDetailShareEvent(String id, int type, int shareType) {
		HashMap<String, String> map = new HashMap<String, String>(3);
		map.put("id", id);
		map.put("type", String.valueOf(type));
		map.put("shareType", String.valueOf(shareType));
		// Logs action 10004; id 42, type 1, shareType 2 gives keys id="42", type="1",
		// shareType="2".
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_Share,
				map);
	}
	/**
	 * 详情页的评论
	 * @param id  视频 文章的id
	 * @param type 新闻还是视频的类型
	 */
	public static void fbDetailCommentAndReplyEvent(String id, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		map.put("type", String.valueOf(type));
		// Logs action 10005 with id and type.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_Comment,
				map);
	}
	
	/**
	 * 视频详情页 
	 * @param id 视频 文章的id
	 */
	public static void fbVideoofDetailEvent(String id) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		map.put("id", id);
		// Logs action 10010 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_Video, map);
	}
	
	/**
	 * 停留详情页时间
	 * @param id 视频 文章的id
	 * @param type 新闻还是视频的类型
	 */
	public static void fbStayDetailEndTimeEvent(String id, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		map.put("type", String.valueOf(type));
		// Logs action 10009; ST and ET both equal the call time, so any stay duration must be
		// judged from when this is called.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_End,
				map);
	}
	
	/**
	 * 新闻点击更多消息
	 * @param id 新闻的id  是服务器家的id。不是评论的id
	 */
	public static void fbNewsDetailLookMoreNews(String id) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		// Logs action 10012 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_More_News, map);
	}
	
	/**
	 * 猜一猜手机点击了编辑框
	 * @param id 新闻的id  是服务器家的id。不是评论的id
	 */
	public static void fbDetailInputClickInputEditText(String id) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		// Logs action 10013 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Input_Detail_Edit, map);
	}
	
	/**
	 * 猜一猜 开始摇奖按钮
	 * @param id 新闻的id  是服务器家的id。不是评论的id
	 */
	public static void fbDetailInputClickStartButton(String id) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		// Logs action 10014 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Input_Detail_Button, map);
	}
	
	/**
	 * 我来答题点击开始答题
	 * @param id 新闻的id  是服务器家的id。不是评论的id
	 */
	public static void fbAnswerQuestionClickStart(String id) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		// Logs action 10016 with only the id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Answer_Detail_Button, map);
	}
	/**
	 * 列表页点击分享
	 * @param type 视频与文章
	 * @param id
	 * @param shareType 分享的类型
	 */
	public static void fbDetailLookResultShare(int type, String id, int shareType) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("id", id);
		map.put("type", String.valueOf(type));
		map.put("shareType", String.valueOf(shareType));
		// Logs action 10017; note the argument order is type before id.
		FBclickAgent.onEventValue(FBclickAgent.FB_UserActionID_Look_Detail_Result_Share, map);
	}
}
