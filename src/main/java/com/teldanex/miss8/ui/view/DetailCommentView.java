/*
 * Binds one comment record to a row: the author's icon, nickname, time and text, a thumbs-up or
 * delete button depending on whether the logged-in user wrote it, and a stacked list of replies.
 * Child views are looked up once in onFinishInflate, so the class must be inflated from a layout
 * holding those IDs before setContent is called. setContent reads the login state to pick the
 * button, then rebuilds the reply container by inflating one DetailReplyView per reply. It passes
 * the row position, comment index and reply index along so that taps on a reply reach the action
 * callback with enough context.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.ui.uiaction.IDetailCommentAction;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DetailCommentView extends LinearLayout {
	private TeldanexImageView img_detail_comment_user_icon;
	private TextView tv_detail_comment_user_nickname;
	private TextView tv_detail_comment_time;
	private TextView tv_detail_comment_content;
	private ViewGroup layout_replies_container;
	private Button btn_detail_comment_thumbup;
	private Button btn_detail_comment_delete;
	/**
	 * Holds the reply views created by the latest setContent call; it is cleared and refilled
	 * together with the container's children.
	 */
	private List<DetailReplyView> replyViews = new LinkedList<DetailReplyView>();

	public DetailCommentView(Context context) {
		super(context);
	}

	public DetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		img_detail_comment_user_icon = (TeldanexImageView) findViewById(R.id.img_detail_comment_user_icon);
		tv_detail_comment_user_nickname = (TextView) findViewById(R.id.tv_detail_comment_user_nickname);
		tv_detail_comment_time = (TextView) findViewById(R.id.tv_detail_comment_time);
		tv_detail_comment_content = (TextView) findViewById(R.id.tv_detail_comment_content);
		layout_replies_container = (ViewGroup) findViewById(R.id.layout_replies_container);
		btn_detail_comment_thumbup = (Button) findViewById(R.id.btn_detail_comment_thumbsup);
		btn_detail_comment_delete = (Button) findViewById(R.id.btn_detail_comment_delete);
	}

	/**
	 * Exactly one of the two buttons is shown. INVISIBLE rather than GONE keeps the hidden
	 * button's space, so the row layout stays the same for own and others' comments.
	 */
	public void enableCurrentUser(boolean isCurrentUser) {
		if (isCurrentUser) {
			btn_detail_comment_delete.setVisibility(View.VISIBLE);
			btn_detail_comment_thumbup.setVisibility(View.INVISIBLE);
		} else {
			btn_detail_comment_thumbup.setVisibility(View.VISIBLE);
			btn_detail_comment_delete.setVisibility(View.INVISIBLE);
		}
	}

	public void setContent(DetailCommentBean comment, int adapterPosition,
			int commentIndex, IDetailCommentAction action) {
		TeldanexImageLoader.displayImage(comment.userIconUri,
				img_detail_comment_user_icon);
		tv_detail_comment_user_nickname
				.setText(comment.userNickname == null ? "佚名"
						: comment.userNickname);
		tv_detail_comment_time.setText(CalendarUtil
				.getMM_dd_HH_mm(comment.publishTime));
		tv_detail_comment_content.setText(comment.content == null ? ""
				: comment.content);
		// The author check compares the logged-in user's id with the comment's userId; a match
		// shows delete, anything else shows thumbs-up.
		LoginState loginState= LoginStateDao.obtainLoginState();
		String currentUserId = loginState.user_id;
		if (currentUserId.equals(comment.userId)) {
			enableCurrentUser(true);
		} else {
			enableCurrentUser(false);
		}

		// Thumbs-up styling and count are only applied when that button is showing, that is, when
		// the comment belongs to someone else.
		if (btn_detail_comment_thumbup.getVisibility() == View.VISIBLE) {
			if (comment.thumbUped) {
				Drawable thumbupedDrawable = getResources().getDrawable(
						R.drawable.detail_comment_thumbup_checked);
				btn_detail_comment_thumbup.setCompoundDrawablesWithIntrinsicBounds(
						thumbupedDrawable, null, null, null);
				int colorSelected = getResources().getColor(
						R.color.detail_comment_thunmb_up_selected);
				btn_detail_comment_thumbup.setTextColor(colorSelected);
			} else {
				Drawable thumbupDrawable = getResources().getDrawable(
						R.drawable.detail_comment_thumbup_normal);
				btn_detail_comment_thumbup
						.setCompoundDrawablesWithIntrinsicBounds(thumbupDrawable,
								null, null, null);
				int colorSelected = getResources().getColor(
						R.color.detail_comment_thunmb_up_unselected);
				btn_detail_comment_thumbup.setTextColor(colorSelected);
			}
			// A count of zero or less leaves the button text empty so only the icon shows.
			if(comment.thumbUpNum>0){
				btn_detail_comment_thumbup.setText(String.valueOf(comment.thumbUpNum));
			}else{
				btn_detail_comment_thumbup.setText("");
			}
		}
		ArrayList<DetailCommentBean> replies = comment.replyList;
		if (replies != null && replies.size() > 0) {
			layout_replies_container.setVisibility(VISIBLE);
			DetailReplyView v = null;
			int size = replies.size();
			// Old children and tracked views are dropped before rebuilding, so a reused row
			// doesn't keep a previous comment's replies. Each reply is followed by a divider line,
			// so three replies add six children.
			layout_replies_container.removeAllViews();
			replyViews.clear();
			for (int i = 0; i < size; i++) {
				v = makeReplyView();
				View line = makeLineView();
				replyViews.add(v);
				v.setContent(replies.get(i), adapterPosition, commentIndex, i,
						action);
				layout_replies_container.addView(v, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout_replies_container.addView(line);
			}
		}else{
			layout_replies_container.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflating with a null parent discards the root's XML layout params, which is why the caller
	 * passes explicit MATCH_PARENT/WRAP_CONTENT params to addView.
	 */
	private DetailReplyView makeReplyView() {
		DetailReplyView v = (DetailReplyView)LayoutInflater.from(getContext())
				.inflate(R.layout.detail_reply_comment_item2, null);
		return v;
	}

	/**
	 * Builds a full-width divider 1 pixel tall with a fixed ARGB background color.
	 */
	private View makeLineView() {
		View v = new View(getContext());
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(0x19000000);
		return v;
	}
}
