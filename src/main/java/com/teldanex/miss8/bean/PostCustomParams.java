/*
 * Parameters for creating a post: title, body, verification code, user name and a list of images.
 */
package com.teldanex.miss8.bean;

import java.util.ArrayList;

public class PostCustomParams {

	public String subject; // 帖子标题
	public String content; // 帖子内容
	public String authcode; // 验证码
	public String userName; // 用户名字
	public ArrayList<GlobalImage> pics; //图片集合 {width,height,url...}

	/**
	 * 统一帖子图片对象
	 */
	public static class GlobalImage {
		/**
		 * Set only by the constructor; this class gives no accessors for them.
		 */
		private int width;
		private int height;
		private String uri;

		public GlobalImage(int width, int height, String uri) {
			super();
			this.width = width;
			this.height = height;
			this.uri = uri;
		}
	}

}
