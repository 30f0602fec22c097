/*
 * Adapts the detail list for survey content with two fixed header rows. For content types 5 to 7,
 * each exam row is an image survey (2) or a text survey (3), depending on the first option's image
 * URL. Type 8 uses type 10, and every other type uses the base choice. A non-blank compilerComment
 * adds an editor summary row (12) right after the exams, which moves the base adapter's later rows
 * down by one. Tapping an option records the choice in its ExamBean, bumps the counts, locks the
 * row, and notifies the IDetailSingleSelectAction. The row's exam index travels as the view tag
 * set during binding.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.uiaction.IDetailSingleSelectAction;
import com.teldanex.miss8.ui.view.ImgExamView;
import com.teldanex.miss8.ui.view.TxtExamView;

import java.util.List;

public class DetailSurveyAdapter extends DetailBaseAdapter {
  private TxtItemViewOnClickListener mTxtItemListener;
  private ImgItemViewOnClickListener mImgItemListener;
  private int emptySpace;
  private int editorSummaryPaddingBottom;
  private int editorSummaryPaddingTop;
  private int editorSummaryPaddingLeft;
  private int editorSummaryPaddingRight;


  public DetailSurveyAdapter(Context context, DetailHeadInfoBean info, List<ExamBean> examList, List<DetailCommentBean> commentList) {
    super(context, info, examList, commentList);
    // The base adapter's mDetailCommentAction must also implement IDetailSingleSelectAction, or
    // the cast throws. One listener of each kind serves every row, and the row is found through
    // the view tag.
    mTxtItemListener=new TxtItemViewOnClickListener((IDetailSingleSelectAction)mDetailCommentAction);
    mImgItemListener=new ImgItemViewOnClickListener((IDetailSingleSelectAction)mDetailCommentAction);
    Resources res= context.getResources();
    emptySpace= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,res.getDisplayMetrics());
    editorSummaryPaddingBottom=0;
    // The summary padding is 10 dp on top, the dimension resources on the sides and 0 at the
    // bottom. It is reapplied on every bind.
    editorSummaryPaddingTop= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,res.getDisplayMetrics());
    editorSummaryPaddingLeft= (int) res.getDimension(R.dimen.detail_recycler_item_padding_left);
    editorSummaryPaddingRight=(int) res.getDimension(R.dimen.detail_recycler_item_padding_right);
  }

  /**
   * Fixed at 2 regardless of data. Every exam index here is the position minus 2.
   */
  @Override
  public int getHeaderViewCount(){
    return 2;
  }

  @Override
  public int getCountBetweenExamAndComment() {
    int superCount=super.getCountBetweenExamAndComment();
    // For example, if the base returns 5 and a summary exists, the result is 6.
    return superCount+(hasCompilerComment()?1:0);
  }

  /**
   * A null comment, or one with only whitespace, counts as absent.
   */
  public boolean hasCompilerComment(){
    return (mDetailHeadInfo!=null&&mDetailHeadInfo.compilerComment!=null&&!mDetailHeadInfo.compilerComment.trim().equals(""));
  }


  @Override
  public int getItemViewType(int position) {
    // The summary sits right after the last exam. With 2 headers and 4 exams it is position 6.
    if(hasCompilerComment()&&(position==getHeaderViewCount() + getExamCount())){
      // editor summary row
      return 12;
    }else{
      return super.getItemViewType(position);
    }
  }

  // 2: image survey, 3: text survey, 10: big image
  @Override
  protected int getChildExamType(int position) {
    int m;
    // Only the first option is checked. A non-blank image URL there makes every option of that
    // exam an image survey, and no options at all gives a text survey.
    if(mDetailHeadInfo.contentType==5||mDetailHeadInfo.contentType==6||mDetailHeadInfo.contentType==7){
      ExamBean obj = mExamList.get(position - getHeaderViewCount());
      m=(obj.options!=null&&obj.options.length>0)&&(obj.options[0].image_url!=null&&!obj.options[0].image_url.trim().equals(""))?2:3;
    }else if(mDetailHeadInfo.contentType==8){
      // Type 10 is not built here, so it falls through to the base onCreateViewHolder.
      m=10;
    }else{
      m=super.getChildExamType(position);
    }
    return m;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return viewType==2?new ImgSurveyViewHolder(mLayoutInflater.inflate(R.layout.detail_img_exam_item_view, parent, false))
        :viewType==3?new TxtSurveyViewHolder(mLayoutInflater.inflate(R.layout.detail_txt_exam_item_view, parent, false))
          :viewType==12?new EditorSummaryViewHolder(mLayoutInflater.inflate(R.layout.detail_editor_summary_view,parent,false))
          :super.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    int i = getHeaderViewCount();
    if (holder instanceof ImgSurveyViewHolder) {
      ImgSurveyViewHolder castHolder = (ImgSurveyViewHolder) holder;
      // The tag holds the exam index that the shared click listeners read back.
      castHolder.bindData(mExamList.get(position - i), position - i);
      castHolder.content.setOnItemClickListener(mImgItemListener);
      castHolder.content.setTag(position - i);
    } else if (holder instanceof TxtSurveyViewHolder) {
      TxtSurveyViewHolder castHolder = (TxtSurveyViewHolder) holder;
      castHolder.bindData(mExamList.get(position - i), position - i);
      castHolder.content.setOnItemClickListener(mTxtItemListener);
      castHolder.content.setTag(position - i);
    }else if(holder instanceof  EditorSummaryViewHolder){
      String summary = mDetailHeadInfo.compilerComment;
      EditorSummaryViewHolder sHolder= (EditorSummaryViewHolder) holder;
      sHolder.layout_item_view.setPadding(editorSummaryPaddingLeft, editorSummaryPaddingTop, editorSummaryPaddingRight, editorSummaryPaddingBottom);
      // The trimmed text is never empty here, because the row exists only when
      // hasCompilerComment() is true.
      sHolder.tv_summary.setText(summary.trim());
    }
  }

  private static class TxtSurveyViewHolder extends RecyclerView.ViewHolder {
    TxtExamView content;

    public TxtSurveyViewHolder(View itemView) {
      super(itemView);
      content = (TxtExamView) itemView;
    }

    /**
     * An answered exam is locked and shows results with its selection marked. An unanswered one is
     * made selectable and its option views are reset, so a recycled view does not keep another
     * exam's state.
     */
    void bindData(ExamBean obj, int position) {
      if (obj.isChecked()) {
        content.setAllowSelect(false);
        content.setContent(obj, true);
        content.setOptionSelected(obj.positionSelectedOption());
      } else {
        content.setAllowSelect(true);
        content.setContent(obj, false);
        content.resetOptionViews();
      }
    }
  }

  private static class ImgSurveyViewHolder extends RecyclerView.ViewHolder {
    ImgExamView content;

    public ImgSurveyViewHolder(View itemView) {
      super(itemView);
      content = (ImgExamView) itemView;
    }

    /**
     * Same as the text version, except the options are reset before the content is set. The two
     * flags passed to setContent follow the checked state.
     */
    void bindData(ExamBean obj, int position) {
      if (obj.isChecked()) {
        content.setAllowSelect(false);
        content.setContent(obj, true, true);
        content.setOptionSelected(obj.positionSelectedOption());
      } else {
        content.resetOptionViews();
        content.setAllowSelect(true);
        content.setContent(obj, false, false);
      }
    }
  }

  /**
   * Handles the first answer on a text survey. Each step changes the shared ExamBean, so a rebind
   * shows the same answered state.
   */
  private class TxtItemViewOnClickListener implements TxtExamView.OnItemClickListener {
    private IDetailSingleSelectAction mAction;
    public TxtItemViewOnClickListener(IDetailSingleSelectAction action){
      mAction=action;
    }

    @Override
    public boolean onItemClick(int position, View view, ViewGroup parent) {
      // The exam index comes from the tag set in onBindViewHolder.
      int index = (Integer) parent.getTag();
      TxtExamView txtView = ((TxtExamView) parent);
      ExamBean bean = mExamList.get(index);
      // Counts are raised locally so results show at once. For example, an option at 4 of 10
      // becomes 5 of 11. The view is then locked and redrawn before the action is told. The method
      // returns false.
      bean.userSelectOptionId = bean.options[position].optionId;
      bean.options[position].priseCount=bean.options[position].priseCount+1;
      bean.totalPriseCount=bean.totalPriseCount+1;
      txtView.setAllowSelect(false);
      txtView.setContent(bean, true);
      txtView.setOptionSelected(bean.positionSelectedOption());
      mAction.select(index,position,view,parent);
      return false;
    }
  }

  private class ImgItemViewOnClickListener implements ImgExamView.OnItemClickListener {
    private IDetailSingleSelectAction mAction;
    public ImgItemViewOnClickListener(IDetailSingleSelectAction action){
      mAction=action;
    }

    @Override
    public boolean onItemClick(int position, View view, ViewGroup parent) {
      // Same steps as the text listener, applied to an image survey row.
      int index = (Integer) parent.getTag();
      ExamBean bean = mExamList.get(index);
      bean.userSelectOptionId = bean.options[position].optionId;
      bean.options[position].priseCount=bean.options[position].priseCount+1;
      bean.totalPriseCount=bean.totalPriseCount+1;
      ImgExamView imgView = ((ImgExamView) parent);
      imgView.setAllowSelect(false);
      imgView.setContent(bean, true, true);
      imgView.setOptionSelected(bean.positionSelectedOption());
      mAction.select(index,position,view,parent);
      return false;
    }
  }

  /**
   * Holds the summary row's padded container and the text view that shows the trimmed comment.
   */
  private static class EditorSummaryViewHolder extends RecyclerView.ViewHolder{
      View layout_item_view;
      TextView tv_summary;
    public EditorSummaryViewHolder(View itemView) {
      super(itemView);
      layout_item_view=itemView.findViewById(R.id.layout_item_view);
      tv_summary=(TextView)itemView.findViewById(R.id.tv_editor_summary);
    }
  }

}
