/*
 * Renders one reply as a single styled line in one TextView: the author's name, the connecting
 * text and the replied-to name, then the content capped at 140 characters, a small grey time, and
 * a delete icon for the logged-in user's own replies. setContent builds a SpannableStringBuilder
 * by calling the span helpers in a fixed order, each appending to the end. Later helpers rely on
 * what earlier ones wrote. Clickable spans on the two names and on the delete icon carry the row
 * position, comment index and reply index back to the IDetailCommentAction. LinkMovementMethod
 * lets taps on those spans reach their onClick.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.ui.uiaction.IDetailCommentAction;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.LoginStateDao;

public class DetailReplyView extends LinearLayout {
    private TextView tv_reply_content;

    public DetailReplyView(Context context) {
        super(context);
    }

    public DetailReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
    }

    public void setContent(DetailCommentBean comment, int adapterPosition, int commentIndex,
                           int replyIndex, IDetailCommentAction action) {
        LoginState loginState= LoginStateDao.obtainLoginState();
        String currentUserId = loginState.user_id;
        String userName = null;
        // The current user's own replies show a fixed self label in place of their nickname; the
        // same id comparison later decides whether the delete icon is added.
        if (currentUserId.equals(comment.userId)) {
            userName = "我";
        } else {
            userName = comment.userNickname;
        }

        SpannableStringBuilder replySp = new SpannableStringBuilder();
        // 追加回复人的姓名，接收回复人的姓名
        setUserSpan(replySp, userName, comment.userNicknameReceivedReply,
                adapterPosition, commentIndex, replyIndex, action);
        // 追加回复内容。最多展示140个字。
        setReplyContentSpan(replySp, comment.content);
        // 回复时间。
        String formatTime = CalendarUtil.getMM_dd(comment.publishTime);
        setReplyTimeSpan(replySp, formatTime);
        // 设置可点击
        tv_reply_content.setMovementMethod(LinkMovementMethod.getInstance());

        // This must run after setReplyTimeSpan, because the delete icon is laid over the builder's
        // last character, which is the trailing space that helper appends.
        if (comment.userId.equals(currentUserId)) {
            setDeleteSpan(replySp, adapterPosition, commentIndex, replyIndex,
                    action);
        }
        tv_reply_content.setText(replySp, TextView.BufferType.SPANNABLE);
    }

    /**
     * Span offsets start at 0, so this must be the first append to an empty builder. The
     * connecting text is two characters, so the second name starts at len1 + 2; for names of 3 and
     * 4 characters the spans cover 0–3 and 5–9. selectPosition 0 marks the first name and 1 the
     * second.
     */
    private int setUserSpan(SpannableStringBuilder replySp,
                            String firstUserName, String secondUserName, int adapterPosition,
                            int commentIndex, int replyIndex, IDetailCommentAction action) {
        replySp.append(String.format("%1$s回复%2$s：", firstUserName, secondUserName));
        int len1 = firstUserName.length();
        int len2 = secondUserName.length();
        replySp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, len1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replySp.setSpan(new ReplyClickableSpan(adapterPosition, commentIndex, replyIndex, 0,
                action), 0, len1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replySp.setSpan(new ForegroundColorSpan(Color.BLACK), len1 + 2, len1
                + 2 + len2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replySp.setSpan(new ReplyClickableSpan(adapterPosition, commentIndex, replyIndex, 1,
                        action), len1 + 2, len1 + 2 + len2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return replySp.length();
    }

    /**
     * Content longer than 140 characters is cut to its first 140 plus "...", so a 200-character
     * reply appends 143 characters; shorter text is appended unchanged.
     */
    private int setReplyContentSpan(SpannableStringBuilder replySp,
                                    String replyContent) {
        int len = replyContent.length();
        replySp.append(len > 140 ? replyContent.substring(0, 140) + "..."
                : replyContent);
        return replySp.length();
    }

    /**
     * Wraps the time in single spaces and styles only the time itself. With 20 characters already
     * in the builder and a 5-character time, the spans cover 21–26 and the builder ends at 27,
     * leaving the space at index 26 for setDeleteSpan. The size span is 10 dip because its second
     * argument is true.
     */
    private int setReplyTimeSpan(SpannableStringBuilder replySp,
                                 String formatTime) {
        int prevContentLen = replySp.length();
        int timeLen = formatTime.length();
        replySp.append(" ");
        replySp.append(formatTime);
        replySp.append(" ");
        replySp.setSpan(new ForegroundColorSpan(Color.LTGRAY),
                prevContentLen + 1, prevContentLen + 1 + timeLen,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replySp.setSpan(new AbsoluteSizeSpan(10, true), prevContentLen + 1,
                prevContentLen + 1 + timeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return replySp.length();
    }

    private void setDeleteSpan(SpannableStringBuilder replySp,
                               int adapterPosition, int commentIndex, int replyIndex,
                               IDetailCommentAction action) {
        // The drawable's bounds must be set before it is wrapped in an ImageSpan, because the span
        // draws and measures it by those bounds.
        Drawable d = MainApplication.getApplication().getResources()
                .getDrawable(R.drawable.detail_comment_delete);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new CenterVeiticalImageSpan(d);
        // Covers only the last character, replacing the trailing space with the icon, and puts the
        // delete click target on that same character.
        int start = replySp.length() - 1;
        int end = replySp.length();
        replySp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        replySp.setSpan(new ReplyDeleteClickableSpan(adapterPosition, commentIndex, replyIndex, action),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Click target for a name in the reply line; selectPosition tells clickToAtUser whether the
     * author (0) or the replied-to user (1) was tapped.
     */
    private static class ReplyClickableSpan extends ClickableSpan {
        private IDetailCommentAction mAction;
        private int positionInAdapter;
        private int positionInComments;
        private int replyPosition;
        private int selectPosition = -1;

        public ReplyClickableSpan(int itemPosition, int index, int replyPosition, int selectPosition,
                                  IDetailCommentAction action) {
            this.positionInAdapter = itemPosition;
            this.positionInComments = index;
            this.replyPosition = replyPosition;
            this.selectPosition = selectPosition;
            this.mAction = action;
        }

        @Override
        public void onClick(View widget) {
            if (mAction != null) {
                mAction.clickToAtUser(positionInAdapter, positionInComments,replyPosition,selectPosition);
            }
        }

        /**
         * Left empty so the default link styling (link color and underline) is not drawn; the name
         * keeps the black ForegroundColorSpan set over the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Click target for the delete icon, forwarding the row position, comment index and reply index
     * to clickToDeleteReply.
     */
    private static class ReplyDeleteClickableSpan extends ClickableSpan {
        private IDetailCommentAction mAction;
        private int adapterPosition;
        private int commentIndex;
        private int replyIndex;

        public ReplyDeleteClickableSpan(int adapterPosition, int commentIndex,
                                        int replyIndex, IDetailCommentAction action) {
            this.adapterPosition = adapterPosition;
            this.commentIndex = commentIndex;
            this.replyIndex = replyIndex;
            this.mAction = action;
        }

        @Override
        public void onClick(View widget) {
            mAction.clickToDeleteReply(adapterPosition, commentIndex, replyIndex);
        }
    }

}
