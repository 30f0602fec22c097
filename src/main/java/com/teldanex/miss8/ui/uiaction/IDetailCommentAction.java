/*
 * Actions a comment list forwards to its host: sharing, replying, deleting comments or replies,
 * mentioning a user, liking and reporting. Ids identify the comment, reply or user, and most
 * methods also pass a position.
 */
package com.teldanex.miss8.ui.uiaction;

import android.view.View;

import com.teldanex.miss8.bean.ShareTarget;

public interface IDetailCommentAction {
	
	void shareToExternalPlatform(ShareTarget target);

    void clickToReplyComment(int commentId,  int position);

    void clickToDeleteComment(int commentId, int position);

    void clickToDeleteReply(int commentId, int replyId, int position);

    void clickToAtUser(int commentId, int replyId, int userId, int position);

    /**
     * 点赞
     * @param objectId
     */
    void clickToThumbsUp(int objectId, int position, View thumbsView);
    
    void reportComment(int commentId, int position);
    
    void reportReply(int commentId, int replyId, int position);
}
