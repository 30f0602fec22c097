/*
 * Hosts the editor screen for new posts and for replies to posts, comments and sub-comments. The
 * static factories build intents whose action, plus an int type extra for new posts, onCreate
 * reads to set the title and pick one of two editor fragments. chooseFragment adds the chosen
 * fragment on first use under its tag, shows it and hides the other, all in one faded transaction.
 * onCreate looks both fragments up by tag first, so fragments the fragment manager restored after
 * recreation are reused rather than added twice. The title bar's back and send buttons forward to
 * whichever fragment is visible.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.fragment.PostEditTextFragment;
import com.teldanex.miss8.ui.fragment.PostEditVoteFragment;

/**
 * 发帖，回复帖子，回复评论和回复子评论
 */
public class PostEditActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Read with POST_TYPE_NORMAL as default, so a missing extra opens the text editor and any
	 * value other than POST_TYPE_NORMAL opens the vote editor.
	 */
	public static final String EXTRA_NEW_POST_TYPE = "newPostType";//新帖子种类。
	public static final int POST_TYPE_VOTE = 0;//投票
	public static final int POST_TYPE_NORMAL = 1;//普通帖子
	/**
	 * Both post keys are only written in this class; onCreate never reads them.
	 */
	public static final String EXTRA_ORIGIN_POST = "originPost";//回复的原帖。
	public static final String EXTRA_REPLIED_POST = "repliedPost";//回复的对象
	
	private ImageView mButtonBack;
	private TextView mButtonSend;
	private TextView mTitleText;
	
	private PostEditVoteFragment mVoteFragment;
	private PostEditTextFragment mTextFragment;
	
	/**
	 * These tags are both the lookup keys in onCreate and the names passed to chooseFragment,
	 * which treats every tag other than TAG_TEXT_FRAGMENT as the vote editor.
	 */
	private static final String TAG_VOTE_FRAGMENT = "vote_fragment";
	private static final String TAG_TEXT_FRAGMENT = "text_fragment";
	/**
	 * 获取新建投票帖子时的intent
	 * @param context
	 */
	public static Intent obtaianIntentForNewVotePost(Context context){
		Intent intent = new Intent(context,PostEditActivity.class);
		// onCreate matches this exact action string, so it must stay identical in both places.
		intent.setAction("com.teldanex.bapi.NEW_POST");
		intent.putExtra(EXTRA_NEW_POST_TYPE, PostEditActivity.POST_TYPE_VOTE);
		return intent;
	}
	
	/**
	 * 获取新建普通帖子时候的intent
	 * @param context
	 */
	public static Intent obtaianIntentForNewNormalPost(Context context){
		Intent intent = new Intent(context,PostEditActivity.class);
		intent.setAction("com.teldanex.bapi.NEW_POST");
		intent.putExtra(EXTRA_NEW_POST_TYPE, PostEditActivity.POST_TYPE_NORMAL);
		return intent;
	}
	
	/**
	 * 获取回复帖子的intent。
	 * @param context
	 * @param originPost 回复的帖子。
	 */
	public static Intent obtaianIntentForReplyPost(Context context,Post originPost){
		Intent intent = new Intent(context,PostEditActivity.class);
		intent.setAction("com.teldanex.bapi.REPLY_POST");
		intent.putExtra(EXTRA_ORIGIN_POST, originPost);
		return intent;
	}
	
	/**
	 * 获取回复评论的intent
	 * @param context
	 * @param originPost 评论所属于的贴子。
	 * @param repliedPost 回复的评论。
	 */
	public static Intent obtaianIntentForReplyComment(Context context,
			Post originPost,Post repliedPost){
		Intent intent = new Intent(context,PostEditActivity.class);
		intent.setAction("com.teldanex.bapi.REPLY_COMMENT");
		intent.putExtra(EXTRA_ORIGIN_POST, originPost);
		intent.putExtra(EXTRA_REPLIED_POST, repliedPost);
		return intent;
	}
	
	/**
	 * Carries the same extras as a comment reply and differs only in the action, for which
	 * onCreate shows the comment-reply title.
	 */
	public static Intent obtaianIntentForReplySubComment(Context context,
			Post originPost,Post repliedPost){
		Intent intent = new Intent(context,PostEditActivity.class);
		intent.setAction("com.teldanex.bapi.REPLY_SUBCOMMENT");
		intent.putExtra(EXTRA_ORIGIN_POST, originPost);
		intent.putExtra(EXTRA_REPLIED_POST, repliedPost);
		return intent; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_edit);
		mButtonBack = (ImageView)findViewById(R.id.im_title_left);
		mButtonSend = (TextView)findViewById(R.id.tv_title_right);
		mButtonSend.setText(R.string.send);
		mButtonSend.setVisibility(View.VISIBLE);
		mTitleText = (TextView)findViewById(R.id.title_content);
		
		mButtonBack.setOnClickListener(this);
		mButtonSend.setOnClickListener(this);
		
		mVoteFragment = 
				(PostEditVoteFragment) getSupportFragmentManager().
					findFragmentByTag(TAG_VOTE_FRAGMENT);
		mTextFragment = 
				(PostEditTextFragment) getSupportFragmentManager().
					findFragmentByTag(TAG_TEXT_FRAGMENT);
		
		// An unknown or null action matches no branch, so no fragment is chosen and, unless
		// fragments were restored, both button handlers find null fields and do nothing.
		String action = getIntent().getAction();
		if ("com.teldanex.bapi.NEW_POST".equals(action)){
			mTitleText.setText(R.string.new_post_title);
			int type = getIntent().getIntExtra(EXTRA_NEW_POST_TYPE,POST_TYPE_NORMAL);
			//选择恰当的Fragment。
			if (type == POST_TYPE_NORMAL)
				chooseFragment(TAG_TEXT_FRAGMENT);
			else chooseFragment(TAG_VOTE_FRAGMENT);
		} else if ("com.teldanex.bapi.REPLY_POST".equals(action)){
			mTitleText.setText(R.string.reply_post_title);
			chooseFragment(TAG_TEXT_FRAGMENT);
		} else if ("com.teldanex.bapi.REPLY_COMMENT".equals(action)){
            mTitleText.setText(R.string.reply_comment_title);
            chooseFragment(TAG_TEXT_FRAGMENT);
        } else if ("com.teldanex.bapi.REPLY_SUBCOMMENT".equals(action)) {
            mTitleText.setText(R.string.reply_comment_title);
            chooseFragment(TAG_TEXT_FRAGMENT);
        }
	}

	/**
	 * Only delegates; the visible fragment survives recreation through the fragment manager and
	 * the tag lookups in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.im_title_left:
			// The text fragment is checked first, so it wins if both are visible; if neither is
			// visible the click is ignored.
			if (mTextFragment != null && !mTextFragment.isHidden()){
				mTextFragment.onCancel();
			} else if (mVoteFragment != null && !mVoteFragment.isHidden()){
				mVoteFragment.onCancel();
			}
			break;
		case R.id.tv_title_right:
			if (mTextFragment != null && !mTextFragment.isHidden()){
				mTextFragment.onPostSend();
			} else if (mVoteFragment != null && !mVoteFragment.isHidden()){
				mVoteFragment.onPostSend();
			}
			break;
		}
	}
	
	private void chooseFragment(String tag){
		FragmentTransaction transaction = 
				getSupportFragmentManager().beginTransaction();
		if (TAG_TEXT_FRAGMENT.equals(tag)){
			// Null here means the fragment was neither restored by tag nor created earlier, so it
			// must be added before it can be shown.
			if (mTextFragment == null){
				mTextFragment = PostEditTextFragment.newInstance();
				transaction.add(R.id.frame, mTextFragment, TAG_TEXT_FRAGMENT);
			}
			transaction.show(mTextFragment);
			// isAdded guards against hiding a fragment this transaction never attached.
			if (mVoteFragment != null && mVoteFragment.isAdded())
				transaction.hide(mVoteFragment);
		} else {
			if (mVoteFragment == null){
				mVoteFragment = PostEditVoteFragment.newInstance();
				transaction.add(R.id.frame, mVoteFragment,TAG_VOTE_FRAGMENT);
			}
			transaction.show(mVoteFragment);
			if (mTextFragment != null && mTextFragment.isAdded())
				transaction.hide(mTextFragment);
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit only schedules the transaction; the fragment is attached later on the main
		// thread.
		transaction.commit();
	}

}
