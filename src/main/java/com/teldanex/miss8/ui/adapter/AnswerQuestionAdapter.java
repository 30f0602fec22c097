/*
 * Builds the pages of a quiz ViewPager: page 0 is a cover page filled from the DetailHeadInfoBean,
 * and each later page shows the ExamBean at index position - 1 of the list. instantiateItem picks
 * the page kind with checkExamType, inflates a text-option or image-option exam view, and passes
 * it through wrapExamView, which puts it in a ScrollView and adds a disabled "look result" view on
 * the last page only. The hosting Context must implement IAnswerQuestionAction, which receives the
 * start, option-selection and look-result callbacks. The back button also casts that Context to
 * Activity. Option clicks store the chosen optionId on the ExamBean itself, and a rebuilt page
 * resets its option views only when isChecked() is false.
 */
package com.teldanex.miss8.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.uiaction.IAnswerQuestionAction;
import com.teldanex.miss8.ui.view.ImgExamView;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.TxtExamView;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.List;

/**
 *
 * 回答问题用ViewPager的GalleryAdapter
 * 
 *
 */
public class AnswerQuestionAdapter extends PagerAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ExamBean> mList;
	private Context mContext;
	/**
	 * Page kinds returned by checkExamType. TYPE_UNKNOW is used for a question with no options.
	 */
	private static final int TYPE_UNKNOW = -1;
	private static final int TYPE_NO_IMG_OPTION = 0;
	private static final int TYPE_IMG_OPTION = 1;
	private DetailHeadInfoBean mInfo;
	private IAnswerQuestionAction mIAnswerQuestionAction;
	/**
	 * Both paddings are cached in pixels once, so building pages does not read resources again.
	 */
	private int activity_top_padding;
	private int answer_question_look_result_top_padding;
	
	public AnswerQuestionAdapter(Context context,DetailHeadInfoBean info,List<ExamBean> list){
		mList = list;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mInfo = info;
		// Throws ClassCastException at construction if the Context does not implement
		// IAnswerQuestionAction.
		mIAnswerQuestionAction = (IAnswerQuestionAction) context;
		// getDimension returns pixels as a float; the cast drops the fraction.
		this.answer_question_look_result_top_padding = (int) mContext.getResources().getDimension(R.dimen.answer_question_look_result_top_padding);
		
		activity_top_padding = (int) context.getResources().getDimension(R.dimen.activity_top_padding);
	}
	
	@Override
	public int getCount() {
		//首页+个数
		return (null == mList) ? 0 + 1 : mList.size() + 1;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as its key object, so the identity check is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		if (position == 0) {
			v = createHomeView(mInfo);
		} else {
			// Shifts past the cover page. For example, pager position 3 shows mList.get(2).
			final ExamBean obj = mList.get(position - 1);
			switch (checkExamType(obj)) {
			case TYPE_NO_IMG_OPTION:
				v = createTxtOptionExamView(obj,position);
				break;
			case TYPE_IMG_OPTION:
				v = createImgOptionExamView(obj,position);
				break;
			case TYPE_UNKNOW:
				// A question without options still needs a view at its position, so a zero-size
				// placeholder is added.
				v = new View(mContext);
				v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
				v.setTag(TYPE_UNKNOW);
				break;
			}
		}
		// The page must be attached here; destroyItem later removes the same View.
		container.addView(v);
		return v;
	}
	
	/**
	 * 题目首页
	 * @param info
	 */
	private View createHomeView(DetailHeadInfoBean info) {
		ViewGroup homeView = (ViewGroup) mLayoutInflater.inflate(R.layout.answer_question_home_view, null);
		TextView tv_detail_title = (TextView) homeView.findViewById(R.id.tv_detail_title);
		TextView tv_detail_sub_title = (TextView) homeView.findViewById(R.id.tv_detail_sub_title);
		Button btn_start_answer = (Button) homeView.findViewById(R.id.btn_start_answer);
		TeldanexImageView img_detail_head_img = (TeldanexImageView) homeView.findViewById(R.id.img_detail_head_img);
		TextView tv_public_author = (TextView) homeView.findViewById(R.id.tv_public_author);
		TextView tv_public_date_time = (TextView) homeView.findViewById(R.id.tv_public_date_time);
		ImageButton btn_goback = (ImageButton) homeView.findViewById(R.id.btn_goback);
		tv_detail_title.setText(info.title);
		// A null or whitespace-only subtitle hides its TextView entirely instead of leaving an
		// empty line.
		if (info.subTitle == null || info.subTitle.trim().equals("")) {
			tv_detail_sub_title.setVisibility(View.GONE);
		} else {
			tv_detail_sub_title.setText(info.subTitle);
		}
		TeldanexImageLoader.displayImage(info.coverUri,img_detail_head_img);
		tv_public_author.setText(String.format(mContext.getResources().getString(R.string.detail_tv_author),info.publicAuthorName));
		tv_public_date_time.setText(CalendarUtil.getMM_dd_HH_mm(info.publicTime));
		ViewGroup tv_author_parent = (ViewGroup) tv_public_author.getParent();
		
		// Measures the formatted date with the view's own Paint, so the date view can be sized
		// exactly to its text plus horizontal padding.
		float textWidth = tv_public_date_time.getPaint().measureText(tv_public_date_time.getText().toString());
		int tv_public_date_time_width = Math.round(tv_public_date_time.getPaddingLeft() + textWidth + tv_public_date_time.getPaddingRight());
		
		ViewGroup.LayoutParams tv_date_lp = tv_public_date_time.getLayoutParams();
		tv_date_lp.width = tv_public_date_time_width;
		tv_public_date_time.setLayoutParams(tv_date_lp);
		
		// The author text gets whatever screen width remains. For example, a 1080 px screen, a 200
		// px date and parent paddings of 30 + 30 leave a maximum of 820 px.
		int tv_author_max_width = DensityUtil.getWidthInPx(mContext) - (tv_public_date_time.getLayoutParams().width + tv_author_parent.getPaddingRight() + tv_author_parent.getPaddingLeft());
		tv_public_author.setMaxWidth(tv_author_max_width);
		btn_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		btn_start_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIAnswerQuestionAction.onStartAnswer();
			}
		});
		return homeView;
	}

	/**
	 * 图片类型选项的间样
	 */
	private View createImgOptionExamView(final ExamBean obj, final int adapterPosition) {
		// The inflated layout's root must be an ImgExamView, or this cast fails.
		final ImgExamView v = (ImgExamView) mLayoutInflater.inflate(R.layout.detail_img_exam_item_view, null);
		v.setContent(obj);
		if (!obj.isChecked()) {
			v.resetOptionViews();
		}
		v.setOnItemClickListener(new ImgExamView.OnItemClickListener() {
			
			@Override
			public boolean onItemClick(int position, View view, ViewGroup parent) {
				ImgExamView parentView = (ImgExamView) parent;
				// Locks the question after the first tap, so a second option cannot be chosen.
				parentView.setAllowSelect(false);
				// Records the answer on the bean, so it stays with the ExamBean after this page
				// View is destroyed.
				obj.userSelectOptionId = obj.options[position].optionId;
				if(obj.isCorrect()) {
					// On a correct answer, only the selected option is marked. An index outside
					// 0..options.length-1 returns before onSelectOption is called.
					int selectPosition = obj.positionSelectedOption();
					if (selectPosition < 0 || selectPosition > obj.options.length - 1) {
						return false;
					}
					parentView.setOptionSelected(selectPosition);
				}else{
					// On a wrong answer, the tapped option is marked, and the correct option is
					// also shown when its index lies inside the options array.
					int correctPosition = obj.positionCorrectOption();
					parentView.setOptionSelected(position);
					if (correctPosition >= 0 && correctPosition <= obj.options.length - 1) {
						parentView.setOptionCorrect(correctPosition);
					}
				}
				// The host is told the tapped option's index, whether the answer was right or
				// wrong.
				mIAnswerQuestionAction.onSelectOption(position);
				return false;
			}
		});
		return wrapExamView(v,adapterPosition);
	}
	
	/**
	 * 文字类型选项的间样
	 */
	private View createTxtOptionExamView(final ExamBean obj, final int adapterPosition) {
		// Same flow as the image variant, but with a TxtExamView root and the text layout.
		final TxtExamView v = (TxtExamView) mLayoutInflater.inflate(R.layout.detail_txt_exam_item_view, null);
		v.setContent(obj);
		if (!obj.isChecked()) {
			v.resetOptionViews();
		}
		v.setOnItemClickListener(new TxtExamView.OnItemClickListener() {
			
			@Override
			public boolean onItemClick(int position, View view, ViewGroup parent) {
				TxtExamView parentView = (TxtExamView) parent;
				parentView.setAllowSelect(false);
				obj.userSelectOptionId = obj.options[position].optionId;
				if(obj.isCorrect()) {
					// Correct answer: mark the option the bean reports as selected. Wrong answer:
					// mark the tapped option and highlight the correct one.
					parentView.setOptionSelected(obj.positionSelectedOption());
				}else{
					parentView.setOptionSelected(position);
					parentView.setOptionCorrect(obj.positionCorrectOption());
				}
				mIAnswerQuestionAction.onSelectOption(position);
				return false;
			}
		});
		return wrapExamView(v,adapterPosition);
	}

	/**
	 * 包装ScrollView根布局和最后一题后的"查看结果"
	 */
	private View wrapExamView(final View examView, int adapterPosition) {
		// fillViewport lets a short question stretch to the full page height while a long one
		// scrolls.
		ScrollView root = new ScrollView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(lp);
		// Every wrapped page gets the same id, R.id.scroll_view.
		root.setId(R.id.scroll_view);
		root.setFillViewport(true);
		
		LinearLayout secondView = new LinearLayout(mContext);
		ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		secondView.setLayoutParams(lp1);
		secondView.setOrientation(LinearLayout.VERTICAL);
		// Top and bottom padding only; horizontal spacing is left to the inflated exam view.
		secondView.setPadding(0, activity_top_padding, 0, activity_top_padding);
		
		secondView.addView(examView);
		// True only on the last pager position. For example, with 5 questions getCount() is 6, so
		// the look-result view goes on adapterPosition 5.
		if (adapterPosition == getCount() - 1) {
			View lookResultView = mLayoutInflater.inflate(R.layout.detail_look_result_view, null);
			// Replaces only the top padding and keeps the layout's own left, right and bottom
			// padding.
			lookResultView.setPadding(lookResultView.getPaddingLeft(), answer_question_look_result_top_padding, lookResultView.getPaddingRight(), lookResultView.getPaddingBottom());
			TextView lookResult = (TextView) lookResultView.findViewById(R.id.tv_look_result);
			// The look-result button starts disabled, so its click callback does nothing until
			// something enables it.
			lookResult.setEnabled(false);
			lookResult.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mIAnswerQuestionAction.onToLookResult();
				}
			});
			secondView.addView(lookResultView);
		}
		root.addView(secondView);
		return root;
	}

	/**
	 * 检测第一个选项是否有图片
	 * @return -1:unknow;0:no imgOption;1:has imgOption
	 */
	private int checkExamType(ExamBean obj) {
		// Only the first option decides the page kind. For example, options[0].image_url of " " is
		// blank, so the whole question uses the text layout.
		int type = TYPE_NO_IMG_OPTION;
		if (obj.options.length > 0) {
			if (obj.options[0].image_url!=null&&!obj.options[0].image_url.trim().equals("")) {
				
				type = TYPE_IMG_OPTION;
			}else{
				type = TYPE_NO_IMG_OPTION;
			}
		}else{
			type = TYPE_UNKNOW;
		}
		return type;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same View that instantiateItem added and returned as the key.
		container.removeView((View) object);
	}
}
