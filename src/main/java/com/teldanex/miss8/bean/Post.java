package com.teldanex.miss8.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Post implements Serializable {

	/**
	 * Fixed at 1L, so adding fields keeps older serialized posts readable. Incompatible changes
	 * need a new value.
	 */
	private static final long serialVersionUID               = 1L;

	public static final String SPECIAL_POLL                  = "poll"; //投票
	/**
	 * special is a string: normal posts carry "0" and polls carry "poll". Compare with equals.
	 */
	public static final String SPECIAL_NORMAL                = "0"; //普通贴

	public int    tid; // 帖子id
	public String title; // 帖子标题
	public long updateTime; // 最后一次更新时间
	public int fid; // 所属版块
	public int topped; // 是否为置顶
	public int replyNum; // 回复数量
	public String keyWord; // 帖子所属关键子
	public String special; //帖子类型 0 为普通 poll为投票
	public PollInfo pollInfo; // 投票的内容 list
	public String repliedUserId; // 被回复的用户id
	public String repliedUserName; // 被回复的用户姓名
	public String userId; // 回复人的id
	public String userName; // 回复人的姓名
	public String userImagePath; // 回复人的头像地址
	public int userStarLevel; // 回复人星级
	public long publishTime; // 回复时间
	public int floorNumber; // 楼层号
	// 0,1,2,3,4,5,7,12 各种帖子类型标记，
	// 0:无；1：精华；2：热帖；3：美文；4：专家；5：美帖；7：红帖6:今日美帖12：头条（一图）
	// 非图片帖中，7：红帖6:今日美帖12：头条（一图）不存在
	public ArrayList<Integer> listOfType;
	public int digest; // 是否精华
	public ArrayList<ImageInfo> pics; // 图片列表
	public int picNum; // 图片数量
	public String content; // 内容
	public int hasTitle; // 显示标题
	public int hits; // 点击量
	public int pid;

	/**
	 * 对于楼中楼评论而言，表示评论人对应楼层的楼层回复id
	 * 0:不支持回复; 1-99期间数字：对应楼层回复数; 100： 99+，代表有可能大于99;
	 */
	public int rpid;

	/**
	 * Nested floors reuse Post, so a post graph can nest, and it serializes recursively.
	 */
	public ArrayList<Post> replies; //楼层的楼中楼信息

	/**
	 * 对于楼中楼 而言 表示楼层的被赞数量
	 */
	public int  praiseNum;
	public boolean hasPraised;

}
