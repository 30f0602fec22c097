/*
 * Adds the replied-to user's id and name to the post parameters for a reply.
 */
package com.teldanex.miss8.bean;

public class PostReplyCommentCustomParams extends PostCustomParams {

	public String repliedUid;
	public String repliedUserName;

}
