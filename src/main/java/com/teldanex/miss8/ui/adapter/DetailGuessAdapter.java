/*
 * Lays out a guess-style quiz: two header rows, then exam rows, then an optional editor-summary
 * row (type 12) and an optional look-result button row (type 13), then the base adapter's rows.
 * getItemViewType places the extra rows, and getCountBetweenExamAndComment reports the same rows
 * to the base class; the two must stay in step. For contentType 5, 6 or 7, an exam uses the image
 * (2) or text (3) layout depending on whether its first option has an image. Tapping an option
 * records the option id on the ExamBean, calls the context's select action and rebinds every row.
 * On rebind the holders show the result and explanation, and the look-result button turns on once
 * all guesses are done. The Context passed in must implement both IDetailSingleSelectAction and
 * IDetailGuessSummaryAction.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.uiaction.IDetailGuessSummaryAction;
import com.teldanex.miss8.ui.uiaction.IDetailSingleSelectAction;
import com.teldanex.miss8.ui.view.ImgExamView;
import com.teldanex.miss8.ui.view.TxtExamView;

import java.util.List;

public class DetailGuessAdapter extends DetailBaseAdapter {
	private IDetailSingleSelectAction mIDetailSingleSelectAction;

	private TxtItemViewOnClickListener mTxtItemListener;
	private ImgItemViewOnClickListener mImgItemListener;
	private LookGuessResultOnClickListener mLookResultOnClickListener;
	private final int lookResultPaddingLeft;
	private final int lookResultPaddingRight;
	/**
	 * Not final because onBindViewHolder sets it to 0 when a summary row exists; it then stays 0
	 * for the adapter's lifetime.
	 */
	private int lookResultPaddingTop;
	private final int lookResultPaddingBottom;
	private final int editorSummaryPaddingBottom ;
	private int editorSummaryPaddingTop ;
	private final int editorSummaryPaddingLeft ;
	private final int editorSummaryPaddingRight;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context对象
	 * @param detailHeadInfo
	 *            详情头部信息
	 * @param examList
	 *            测试题List
	 * @param commentItems
	 *            评论List
	 */
	public DetailGuessAdapter(Context context, DetailHeadInfoBean detailHeadInfo, List<ExamBean> examList, List<DetailCommentBean> commentItems) {
		super(context, detailHeadInfo, examList, commentItems);
		// Throws ClassCastException if the context does not implement the action interface.
		mIDetailSingleSelectAction = (IDetailSingleSelectAction) context;
		mTxtItemListener = new TxtItemViewOnClickListener(mIDetailSingleSelectAction);
		mImgItemListener = new ImgItemViewOnClickListener(mIDetailSingleSelectAction);
		mLookResultOnClickListener = new LookGuessResultOnClickListener((IDetailGuessSummaryAction) context);
		Resources res=context.getResources();
		DisplayMetrics dm=res.getDisplayMetrics();
		lookResultPaddingLeft = (int) res.getDimension(R.dimen.detail_recycler_item_padding_left);
		lookResultPaddingRight = (int) res.getDimension(R.dimen.detail_recycler_item_padding_right);
		// Converts 20dp to pixels; at density 2.0 this gives 40 px.
		lookResultPaddingTop =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		lookResultPaddingBottom = 0; 
		editorSummaryPaddingBottom = 0 ;
		// Converts 10dp to pixels for the summary row's top padding.
		editorSummaryPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
		editorSummaryPaddingLeft = (int) res.getDimension(R.dimen.detail_recycler_item_padding_left) ;
		editorSummaryPaddingRight = (int) res.getDimension(R.dimen.detail_recycler_item_padding_right);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int type) {
		RecyclerView.ViewHolder holder = null;
		if (type == 2) {
			View itemView = mLayoutInflater.inflate(
					R.layout.detail_guess_img_item_view, parent, false);
			holder = new ImgGuessViewHolder(itemView);
		} else if (type == 3) {
			View itemView = mLayoutInflater.inflate(
					R.layout.detail_guess_txt_item_view, parent, false);
			holder = new TxtGuessViewHolder(itemView);
		} else if (type == 12) {
			View itemView = mLayoutInflater.inflate(
					R.layout.detail_editor_summary_view, parent, false);
			holder = new EditorSummaryViewHolder(itemView);
		}else if (type == 13) {
			View itemView = mLayoutInflater.inflate(
					R.layout.detail_look_result_view, parent, false);
			holder = new TestResultViewHolder(itemView);
		}
		else {
			holder = super.onCreateViewHolder(parent, type);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 headers and 5 exams, the button row is position 8 when a summary exists and
		// position 7 when it does not.
		if (hasLookResultButton()) {
			int startPosition = getHeaderViewCount() + getExamCount()
					+ (hasCompilerComment() ? 1 : 0);
			if (position == startPosition) {
				return 13;
			}
		}
		// The summary row sits directly after the last exam, before the button row.
		if (hasCompilerComment()
				&& position == (getHeaderViewCount() + getExamCount())) {
			return 12;
		} 
		return super.getItemViewType(position);
	}

	public boolean hasCompilerComment() {
		// A comment that is empty or only whitespace counts as no summary.
		return mDetailHeadInfo != null
				&& mDetailHeadInfo.compilerComment != null
				&& !mDetailHeadInfo.compilerComment.trim().equals("");
	}

	public boolean hasLookResultButton() {
		return mDetailHeadInfo != null && mDetailHeadInfo.isShowResultButton;
	}

	/**
	 * contentType 为 5、6、7 时需要根据选项有没有图判断是用图片还是文字视图
	 */
	@Override
	protected int getChildExamType(int type) {
		int examType = 0;
		// Here the parameter is used as an adapter position: subtracting the header count gives
		// the exam index.
		if (mDetailHeadInfo.contentType == 5
				|| mDetailHeadInfo.contentType == 6
				|| mDetailHeadInfo.contentType == 7) {
			ExamBean exam = mExamList.get(type - getHeaderViewCount());
			// Only the first option is checked. No options, or a first option with a null or blank
			// image URL, gives the text layout.
			if (exam.options == null
					|| exam.options.length <= 0
					|| (exam.options[0].image_url == null || exam.options[0].image_url
							.trim().equals(""))) {
				examType = 3;
			} else {
				examType = 2;
			}
		} else if (mDetailHeadInfo.contentType == 8) {
			examType = 10;
		} else {
			examType = super.getChildExamType(type);
		}
		return examType;
	}

	@Override
	public int getHeaderViewCount() {
		// Fixed at 2; every exam index in binding and clicks is the position minus this value.
		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		int startPosition = getHeaderViewCount();
		// Besides binding, the content view gets the exam index as its plain tag and the
		// explanation layout under the tv_question_title key; the click listeners read the index
		// back as an Integer tag.
		if (holder instanceof ImgGuessViewHolder) {
			((ImgGuessViewHolder) holder).bindData(
					mExamList.get(position - startPosition), position
							- startPosition);
			((ImgGuessViewHolder) holder).content.setOnItemClickListener(mImgItemListener);
			((ImgGuessViewHolder) holder).content.setTag(position - getHeaderViewCount());
			((ImgGuessViewHolder) holder).content.setTag(R.id.tv_question_title, ((ImgGuessViewHolder) holder).layout_detail_explanation);
		} else if (holder instanceof TxtGuessViewHolder) {
			((TxtGuessViewHolder) holder).bindData(
					mExamList.get(position - getHeaderViewCount()), position
							- startPosition);
			((TxtGuessViewHolder) holder).content.setOnItemClickListener(mTxtItemListener);
			((TxtGuessViewHolder) holder).content.setTag(position - startPosition);
			((TxtGuessViewHolder) holder).content.setTag(R.id.tv_question_title,((TxtGuessViewHolder) holder).layout_detail_explanation);
		} else if (holder instanceof TestResultViewHolder) {
			TestResultViewHolder resultViewHolder = (TestResultViewHolder) holder;
			// isFirstLoaded comes from the base adapter; the row keeps its space while hidden.
			if (isFirstLoaded()) {
				resultViewHolder.layout_item_view.setVisibility(View.INVISIBLE);
			} else {
				resultViewHolder.layout_item_view.setVisibility(View.VISIBLE);
			}
			if (hasCompilerComment()) {
				// When a summary row sits above the button, the button row's top padding is
				// dropped. The field itself is changed, so later binds also use 0.
				lookResultPaddingTop = 0 ;
			}
			// The button row is given the computed padding on every bind.
			resultViewHolder.layout_item_view.setPadding(lookResultPaddingLeft, lookResultPaddingTop, lookResultPaddingRight, lookResultPaddingBottom);
			((TestResultViewHolder) holder).tv_look_result
					.setOnClickListener(mLookResultOnClickListener);
			((TestResultViewHolder) holder)
					.bindData(mIDetailSingleSelectAction.checkFinishedGuess());
		} else if (holder instanceof EditorSummaryViewHolder) {
			String summary = mDetailHeadInfo.compilerComment;
			// Extra padding is applied only when no button row follows the summary.
			if (!hasLookResultButton()) {
				((EditorSummaryViewHolder) holder).layout_item_view.setPadding(editorSummaryPaddingLeft, editorSummaryPaddingTop, editorSummaryPaddingRight, editorSummaryPaddingBottom);
			}
			// A blank summary leaves the text view unchanged; otherwise the trimmed text is shown.
			if (summary != null && !(summary.trim().equals(""))) {
				((EditorSummaryViewHolder) holder).tv_summary.setText(summary
						.trim());
			}
		}
	}

	@Override
	public int getCountBetweenExamAndComment() {
		// Adds the summary and button rows so the base class counts them between exams and
		// comments, matching getItemViewType.
		return super.getCountBetweenExamAndComment() + (hasCompilerComment() ? 1 : 0) + (hasLookResultButton() ? 1 : 0);
	}

	private static class ImgGuessViewHolder extends
			RecyclerView.ViewHolder {
		ImgExamView content;
		ImageView img_guess_result;
		View layout_detail_explanation;
		TextView tv_result;
		TextView tv_result_explanation;
		TextView tv_look_result;

		public ImgGuessViewHolder(View itemView) {
			super(itemView);
			content = (ImgExamView) itemView.findViewById(R.id.content);
			img_guess_result = (ImageView) itemView
					.findViewById(R.id.img_guess_result);
			layout_detail_explanation = itemView
					.findViewById(R.id.layout_detail_explanation);
			tv_result = (TextView) itemView.findViewById(R.id.tv_result);
			tv_result_explanation = (TextView) itemView
					.findViewById(R.id.tv_result_explanation);
			tv_look_result = (TextView) itemView
					.findViewById(R.id.tv_look_result);
		}

		/**
		 * An unanswered exam is made selectable with reset options and a hidden explanation. An
		 * answered one shows the selection, a correct or incorrect icon with its label, and the
		 * correct option when that index is non-negative. It then locks selection.
		 */
		void bindData(ExamBean exam, int posistion) {
			content.setContent(exam);
			if (!exam.isChecked()) {
				content.setAllowSelect(true);
				layout_detail_explanation.setVisibility(View.GONE);
				content.resetOptionViews();
			} else {
				layout_detail_explanation.setVisibility(View.VISIBLE);
				int selectIndex = exam.positionSelectedOption();
				content.setOptionSelected(selectIndex);
				if (exam.isCorrect()) {
					img_guess_result
							.setImageResource(R.drawable.detail_btn_guess_correct);
					tv_result.setText("正确");
				} else {
					img_guess_result
							.setImageResource(R.drawable.detail_btn_guess_incorrect);
					tv_result.setText("错误");
					if (exam.positionCorrectOption() >= 0) {
						content.setOptionCorrect(exam.positionCorrectOption());
					}
				}
				// selectIndex indexes options directly. The explanation uses the chosen option's
				// reminderMsg, or exam.answer when that is null or blank.
				String reminderMsg = exam.options[selectIndex].reminderMsg;
				tv_result_explanation
						.setText((null == reminderMsg || reminderMsg.trim()
								.equals("")) ? exam.answer : reminderMsg);
				content.setAllowSelect(false);
			}
		}

	}

	private static class TxtGuessViewHolder extends
			RecyclerView.ViewHolder {
		TxtExamView content;
		View layout_detail_explanation;
		TextView tv_result;
		TextView tv_result_explanation;
		TextView tv_look_result;
		ImageView img_guess_result;

		public TxtGuessViewHolder(View itemView) {
			super(itemView);
			content = (TxtExamView) itemView.findViewById(R.id.content);
			layout_detail_explanation = itemView
					.findViewById(R.id.layout_detail_explanation);
			tv_result = (TextView) itemView.findViewById(R.id.tv_result);
			tv_result_explanation = (TextView) itemView
					.findViewById(R.id.tv_result_explanation);
			tv_look_result = (TextView) itemView
					.findViewById(R.id.tv_look_result);
			img_guess_result = (ImageView) itemView
					.findViewById(R.id.img_guess_result);

		}

		/**
		 * Same rules as the image holder, applied to the text exam view.
		 */
		void bindData(ExamBean exam, int posistion) {
			content.setContent(exam);
			if (!exam.isChecked()) {
				content.setAllowSelect(true);
				content.resetOptionViews();
				layout_detail_explanation.setVisibility(View.GONE);
			} else {
				int selectIndex = exam.positionSelectedOption();
				layout_detail_explanation.setVisibility(View.VISIBLE);
				content.setOptionSelected(selectIndex);
				if (exam.isCorrect()) {
					tv_result.setText("正确");
					img_guess_result
							.setImageResource(R.drawable.detail_btn_guess_correct);
				} else {
					tv_result.setText("错误");
					img_guess_result
							.setImageResource(R.drawable.detail_btn_guess_incorrect);
					if (exam.positionCorrectOption() >= 0) {
						content.setOptionCorrect(exam.positionCorrectOption());
					}
				}
				String reminderMsg = exam.options[selectIndex].reminderMsg;
				tv_result_explanation
						.setText((null == reminderMsg || reminderMsg.trim()
								.equals("")) ? exam.answer : reminderMsg);
				content.setAllowSelect(false);
			}
		}

	}

	private class ImgItemViewOnClickListener implements
			ImgExamView.OnItemClickListener {
		private IDetailSingleSelectAction mAction;

		public ImgItemViewOnClickListener(IDetailSingleSelectAction action) {
			mAction = action;
		}

		@Override
		public boolean onItemClick(int position, View v, ViewGroup parent) {
			// The tag is the exam index set in onBindViewHolder, not the adapter position.
			int index = (Integer) parent.getTag();
			ViewGroup parentViewGroup = ((ViewGroup) parent.getParent());
			// Shows the explanation in the parent layout right away, before the rebind below.
			parentViewGroup.findViewById(R.id.layout_detail_explanation)
					.setVisibility(View.VISIBLE);
			ExamBean bean = mExamList.get(index);
			// Recording the option id makes the exam count as answered on the next bind.
			// notifyDataSetChanged then refreshes every row, including the button's enabled state
			// from checkFinishedGuess.
			bean.userSelectOptionId = bean.options[position].optionId;
			mAction.select(index, position, v, parent);
			notifyDataSetChanged();
			return false;
		}

	}

	private class TxtItemViewOnClickListener implements
			TxtExamView.OnItemClickListener {
		private IDetailSingleSelectAction mAction;

		public TxtItemViewOnClickListener(IDetailSingleSelectAction action) {
			mAction = action;
		}

		@Override
		public boolean onItemClick(int position, View v, ViewGroup parent) {
			// Unlike the image listener, this one does not reveal the explanation directly; the
			// full rebind shows it.
			int index = (Integer) parent.getTag();
			ExamBean bean = mExamList.get(index);
			bean.userSelectOptionId = bean.options[position].optionId;
			mAction.select(index, position, v, parent);
			notifyDataSetChanged();
			return false;
		}

	}

	private static class EditorSummaryViewHolder extends
			RecyclerView.ViewHolder {
		TextView tv_summary;
		View layout_item_view;

		public EditorSummaryViewHolder(View view) {
			super(view);
			layout_item_view = view.findViewById(R.id.layout_item_view);
			tv_summary = (TextView) view.findViewById(R.id.tv_editor_summary);
		}
	}

	private static class TestResultViewHolder extends
			RecyclerView.ViewHolder {
		TextView tv_look_result;
		View layout_item_view;

		public TestResultViewHolder(View view) {
			super(view);
			layout_item_view = view.findViewById(R.id.layout_item_view);
			tv_look_result = (TextView) view.findViewById(R.id.tv_look_result);
		}

		/**
		 * The button is enabled only when checkFinishedGuess reports true.
		 */
		void bindData(boolean isFinished) {
			if (isFinished) {
				tv_look_result.setEnabled(true);
			} else {
				tv_look_result.setEnabled(false);
			}
		}
	}

	/**
	 * Passes the button click to the context's lookResult with the clicked view.
	 */
	private class LookGuessResultOnClickListener implements View.OnClickListener {
		IDetailGuessSummaryAction mListener;
			
		public LookGuessResultOnClickListener(IDetailGuessSummaryAction listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			mListener.lookResult(v);

		}

	}

}
