/*
 * Lays out an exam question as a vertical stack inside the padding: a title, an image whose height
 * follows a stored height-to-width ratio, and answer options in a two-column grid. The layout must
 * already hold the title and image as its first two children, which onFinishInflate looks up.
 * setContent fills them and adds or removes option children to match the data, and onMeasure and
 * onLayout rely on that child order. The group handles touches itself: it remembers the child
 * under the finger on press, and performClick selects an option and notifies OnItemClickListener
 * only if the release lands on that same option.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.LinkedList;
import java.util.List;

public class ImgExamView extends ViewGroup{
	
	//图文选择题的选项左右显示的间距
	private int optionHorizontalSpace;
	
	//图文选择题的选项上下显示的间距
	private int optionVerticalSpace;
	
	//图文选择题的题目和选项之间的距离
	private int space_question_img_between_option;
	
	/**
	 * Static, so every instance shares it; the first init that finds it zero fills it.
	 */
	private static int screenWidth;
	
	private TextView tv_question_title;
	
	private TeldanexImageView img_question;
	
	private List<ExamImgStyleOptionView> optionViews = new LinkedList<ExamImgStyleOptionView>();

	/**
	 * Image height divided by image width, set in setContent; zero or less means the image is
	 * measured at 0x0.
	 */
	private float ratio;
	
	/**
	 * Set by setContent; when false the title is measured at 0x0, so it adds no height.
	 */
	private boolean titleExist = true;
	
	public ImgExamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ImgExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		//获取自定义属性
		TypedArray array= context.obtainStyledAttributes(attrs, R.styleable.ImgExamView, 0, 0);
		// Only this constructor reads the styleable attributes; the other two leave all three
		// spacings at zero. Indexes 0, 1 and 2 feed the horizontal, vertical and image-to-option
		// spacings, each defaulting to 0.
		this.optionHorizontalSpace = array.getDimensionPixelSize(0, 0);
		this.optionVerticalSpace = array.getDimensionPixelSize(1, 0);
		this.space_question_img_between_option = array.getDimensionPixelSize(2, 0); 
		array.recycle();
	}

	public ImgExamView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		if(screenWidth==0){
			screenWidth = DensityUtil.getWidthInPx(getContext());
		}
		
		//始终让该视图处于可以触发事件的状态
		setClickable(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		int itemViewHeight = 0;
		
		int contentWidth = itemViewWidth - getPaddingLeft() - getPaddingRight();
		
		int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);

		if(titleExist){
			// The title gets the exact content width and the parent's height spec, so its height
			// follows its wrapped text.
			tv_question_title.measure(contentWidthSpec, heightMeasureSpec);
		}else{
			int titleSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
			tv_question_title.measure(titleSpec, titleSpec);
		}
		
		int imgHeight = 0;
		//该题目必须有面积，否则它就是不存在的。
		if(Float.compare(ratio, 0f)>0){
			// For example, a contentWidth of 600 and a ratio of 0.75 give an image 450 px tall.
			imgHeight = (int)(contentWidth*ratio);
			//高度为预估的高度
			int imgHeightSpec = MeasureSpec.makeMeasureSpec(imgHeight,
					MeasureSpec.EXACTLY);
			img_question.measure(contentWidthSpec, imgHeightSpec);
		}else{
			//没有设置显示
			int imgSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.EXACTLY);
			img_question.measure(imgSpec, imgSpec);
		}
		
		int optionTotalHeight = 0;
		
		if(optionViews!=null && optionViews.size()>0){
			// Each option gets half of what is left after the column gap: contentWidth 600 with a
			// gap of 20 gives 290.
			int optionWidth = (contentWidth-optionHorizontalSpace)>>1;
			int optionWidthSpec = MeasureSpec.makeMeasureSpec(optionWidth, 
					MeasureSpec.EXACTLY);
			
			int optionSize = optionViews.size();
			int optionHeight = 0;
			int sumOptionHeight = 0;
			
			int beforePos,nextPos,tempPos;
			int len1,len2;
			// Each pass handles one row, where i is the left option and j the right one. With an
			// odd count, the last pass has j == optionSize, so len2 stays -1 and only the left
			// option is measured.
			for(int i=0,j=1;i<optionSize || j<optionSize;i+=2,j+=2){
				beforePos = i;
				nextPos = j;
				
				len1 = optionViews.get(beforePos).getDescription().length();
				len2 = -1;
				if(j<optionSize){
					len2 = optionViews.get(nextPos).getDescription().length();
				}
				
				// Picks the option with the longer description to measure freely. On a tie the
				// right option is picked.
				if(len1>len2){
					tempPos = beforePos;
				}else{
					tempPos = nextPos;
				}
				
				// len2 is reused from here on as the index of the row's other option. It stays -1
				// when the row has only one option.
				if(len2>=0){
					if(len1>len2){
						len2 = j;
					}else{
						len2 = i;
					}
				}
				
				// The longer option takes its height from its own content under the parent's
				// height spec. Its partner is then forced to exactly that height, so both cells in
				// a row match.
				optionViews.get(tempPos).measure(optionWidthSpec, heightMeasureSpec);
				//得到该最大高度后，另一个选项设置成相同的测量参数
				optionHeight = optionViews.get(tempPos).getMeasuredHeight();
				int optionHeightSepc = MeasureSpec.makeMeasureSpec(optionHeight, MeasureSpec.EXACTLY);
				
				if(len2>=0){
					optionViews.get(len2).measure(optionWidthSpec, optionHeightSepc);
				}
				
				//累加这一行的最大高度
				sumOptionHeight += optionHeight;
			}
			
			// This is the number of rows minus one, which is the number of vertical gaps: 5
			// options give 2 + 1 - 1 = 2 gaps between 3 rows.
			int lineCount = (optionSize>>1) + (optionSize&1)-1;
			//得到总的选项高度
			optionTotalHeight = (lineCount)*optionVerticalSpace + sumOptionHeight;
		}
		
		itemViewHeight = tv_question_title.getMeasuredHeight() + imgHeight + optionTotalHeight
				+ getPaddingTop();
		int padding2 = getPaddingBottom();
		// The image-to-option gap is counted only when the image has a height.
		itemViewHeight += padding2 + ((imgHeight==0)?0:space_question_img_between_option);
		
		setMeasuredDimension(itemViewWidth, itemViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// startX holds the top padding, and sepX walks down from it as each part is placed.
		int startX = getPaddingTop();
		int endY = getPaddingBottom();
		
		int leftX = getPaddingLeft();
		int rightX = getPaddingRight();
		
		int sepX = startX;
		if(titleExist){
			tv_question_title.layout(leftX, startX, 
					leftX+tv_question_title.getMeasuredWidth(), 
					startX+tv_question_title.getMeasuredHeight());
		}
		
		// This is added even when there is no title, because onMeasure then gave the title a
		// height of 0.
		sepX+=tv_question_title.getMeasuredHeight();
		
		img_question.layout(leftX, sepX, leftX+img_question.getMeasuredWidth(), 
				sepX+img_question.getMeasuredHeight());
		
		sepX+=img_question.getMeasuredHeight()+(ratio>0?
				space_question_img_between_option:0);
		
		if(optionViews!=null && optionViews.size()>0){
			int ySepPos = sepX;
			int leftSepY = ySepPos;
			int rightSepY = ySepPos;
			
			//固定的
			int viewWidth = optionViews.get(0).getMeasuredWidth();
			int viewHeight = 0;
			
			final int len = optionViews.size();
			for(int i=0;i<len;i++){
				//先取出高度
				viewHeight = optionViews.get(i).getMeasuredHeight();
				
				// Even indexes go in the left column and odd ones in the right. Each column keeps
				// its own running y, and because onMeasure made the two cells in each row equal in
				// height, the rows stay aligned.
				if((i&1)==0){
					//在左边
					ySepPos = leftSepY;
					
					optionViews.get(i).layout(
							leftX, ySepPos, 
							leftX+viewWidth, 
							ySepPos+viewHeight);
					leftSepY += viewHeight+optionVerticalSpace;
				}else{
					ySepPos = rightSepY;
					int sepH = leftX+viewWidth+optionHorizontalSpace;
					optionViews.get(i).layout(
							sepH, ySepPos, 
							sepH+viewWidth, 
							ySepPos+viewHeight);
					rightSepY += viewHeight+optionVerticalSpace;
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These must be the first two children. Every option lookup adds 2 to the option index to
		// skip them.
		tv_question_title = (TextView)findViewById(R.id.tv_question_title);
		img_question = (TeldanexImageView)findViewById(R.id.img_question);
	}
	
	public void setContent(ExamBean obj,boolean hasCover,boolean hasPercent){
		//必须存在选择题，才能让该视图显示
		if(obj.options!=null && obj.options.length>0){
			this.setVisibility(VISIBLE);
		}else{
			this.setVisibility(GONE);
			return;
		}
		
		if(obj.title!=null && !obj.title.trim().equals("")){
			tv_question_title.setText(obj.title.trim());
			tv_question_title.setVisibility(VISIBLE);
			titleExist = true;
		}else{
			tv_question_title.setVisibility(GONE);
			titleExist = false;
		}
		
		if(obj.image_url!=null){
			// For example, imgWidth 800 and imgHeight 600 give a ratio of 0.75.
			ratio = obj.imgHeight/(float)obj.imgWidth;
		}else{
			ratio = 0f;
		}
		TeldanexImageLoader.displayImage(obj.image_url, img_question);
		
		int optionLen = obj.options.length;
		// A positive len means option views must be created; a negative one means extras are
		// removed from the end. For example, 5 existing views and 3 options give len = -2, and the
		// last two views are removed.
		int len = optionLen - optionViews.size();
		for(int i=0;i<len;i++){
			ExamImgStyleOptionView optionView = makeOptionView();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = optionVerticalSpace;
			// Options are appended after the title and image, so a child's index equals its option
			// index plus 2.
			addView(optionView, params);
			optionViews.add(optionView);
		}
		
		if(len<0){
			len = optionViews.size()-optionLen;
			for(int i=0;i<len;i++){
				ExamImgStyleOptionView optionView = optionViews.remove(optionViews.size()-1);
				removeView(optionView);
			}
		}
		
		int size = optionViews.size();
		
		// The percentages are read by option position, in step with obj.options.
		int[] percentArr = ExamBean.statVotePercent(obj);
		for(int i=0;i<size;i++){
			optionViews.get(i).setContent(obj.options[i],hasCover,hasPercent);
			
			if(hasPercent){
				optionViews.get(i).setPercent(percentArr[i]);
			}
		}
	}
	
	public void setContent(ExamBean obj){
		setContent(obj, false,false);
	}
	
	private ExamImgStyleOptionView makeOptionView() {
		ExamImgStyleOptionView v = (ExamImgStyleOptionView)LayoutInflater
				.from(getContext())
				.inflate(R.layout.detail_exam_img_style_option_view,
						null);
		return v;
	}
	
	
	/**
	 * 对于显示在最底层的监听Touch事件的ViewGroup，在performClick()方法里面
	 * 获取到当前View的点击位置的View，以实现事件分发的功能，到真正的监听事件的ViewGroup，
	 * 让它处理点击事件。
	 */
	private MotionEvent mCustomMotionEvent;
	private View downView;
	/**
	 * 这里能够拦截Touch事件
	 * 先拦截到touch事件，然后到perform函数里面判断
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			// The copy is taken before super.onTouchEvent, because the release handling reached
			// through super is what leads to performClick, and performClick reads this copy.
			mCustomMotionEvent = MotionEvent.obtain(event);
		}else if(event.getAction()==MotionEvent.ACTION_DOWN){
			//如果我们选中了该view，然后就可以在这个release的时候判断
			MotionEvent downMotionEvent = MotionEvent.obtain(event);
			int x = (int)downMotionEvent.getX();
			int y = (int)downMotionEvent.getY();
			downMotionEvent.recycle();
			// Records the child under the press point so performClick can check that the release
			// hit the same child.
			downView = findChild(x, y);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 根据抬起时的点击位置找到对应的选项，并分发选项点击事件。
	 * 该视图必须为clickable（init中已设置），才能执行到这里。
	 */
	@Override
	public boolean performClick() {
		// The copy is null when performClick was not reached through a release, for example when
		// it is called directly.
		if(mCustomMotionEvent==null){
			return super.performClick();
		}else{
			int x = (int)mCustomMotionEvent.getX();
			int y = (int)mCustomMotionEvent.getY();
			// The copy is recycled and cleared, so each release is used only once.
			mCustomMotionEvent.recycle();
			mCustomMotionEvent = null;
			View child = findChild(x,y);
			int pos = findPosByView(child);
			if(child!=null && child instanceof ExamImgStyleOptionView){
				//pos=0,1是题目、图片
				boolean isReallyDown = (pos>1 && downView==child);
				if(isReallyDown){
					setOptionSelected(pos-2);
					if(mOnItemClickListener!=null){
						// The listener's result is returned in place of super.performClick.
						return mOnItemClickListener.onItemClick(pos-2, child, this);
					}
				}
			}
			downView = null;
			return super.performClick();
		}
	}
	
	public void setOptionSelected(int index){
		setOptionSelected(index, false);
	}
	
	/**
	 * 可以使选项隐藏，这个主要看自己。
	 * @param index
	 * @param hasCover    选项是否被隐藏
	 */
	public void setOptionSelected(int index,boolean hasCover){
		int childCount = getChildCount();
		// Clears every option's checked state, then checks only the one at index. The index is the
		// option index, not the child index.
		if(childCount>2){
			for(int i=2;i<childCount;i++){
				((ExamImgStyleOptionView)getChildAt(i)).setOptionChecked(false);
			}
			ExamImgStyleOptionView optionView = 
					(ExamImgStyleOptionView)getChildAt(index+2);
			optionView.setOptionChecked(true);
			
			if(hasCover){
				optionView.setOptionCover(true);
			}
		}
	}
	
	public void resetOptionViews(){
		int childCount = getChildCount();
		if(childCount>2){
			for(int i=2;i<childCount;i++){
				((ExamImgStyleOptionView)getChildAt(i)).setOptionChecked(false);
			}
		}
	}
	
	/**
	 * 取消该选中的选项
	 * @param index
	 */
	public void setOptionUnSelected(int index){
		ExamImgStyleOptionView optionView = getOptionView(index);
		if(optionView!=null){
			optionView.setOptionChecked(false);
		}
	}
	
	/**
	 * 设置该选项为正确答案，并且不可点击
	 * @param index
	 */
	public void setOptionCorrect(int index){
		ExamImgStyleOptionView optionView = getOptionView(index);
		if(optionView!=null){
			// Disables the whole group, not only this option. setAllowSelect(true) enables it
			// again.
			this.setEnabled(false);
			optionView.setOptionCorrect(true);
		}
	}
	
	public void setAllowSelect(boolean enable){
		this.setEnabled(enable);
	}
	
	private ExamImgStyleOptionView getOptionView(int index){
		int childCount = getChildCount();
		ExamImgStyleOptionView optionView = null;
		//前两个子视图是题目和图片，之后才是选项
		if(childCount>2){
			// The index is the option index, so 2 is added to skip the title and image.
			optionView = (ExamImgStyleOptionView)getChildAt(index+2);
		}
		return optionView;
	}
	
	
	/**
	 * 点击事件的区域，需要在某个ViewGroup内部
	 * @param x
	 * @param y
	 * @return
	 */
	private View findChild(int x,int y){
		int cCount = getChildCount();
		for(int i=0;i<cCount;i++){
			View child = getChildAt(i);
			//只要可见的，才能获取到点击事件
			if(child.getVisibility()==VISIBLE){
				// Both the hit rect and the event coordinates are in this group's coordinates.
				// Children are checked in order, and the first visible one that contains the point
				// wins.
				Rect outRect = new Rect();
				child.getHitRect(outRect);
				//判断该点击的位置，在不在View的范围内
				if(outRect.contains(x, y)){
					return child;
				}
			}
		}
		//如果不在任何一个view上面，返回为null
		return null;
	}
	
	private int findPosByView(View child){
		int cCount = getChildCount();
		for(int i=0;i<cCount;i++){
			View v = getChildAt(i);
			if(v==child){
				return i;
			}
		}
		// Returns -1 for a null or foreign view.
		return -1;
	}
	
	
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener){
		this.mOnItemClickListener = listener;
	}
	
	public interface OnItemClickListener{
		/**
		 * 选项点击事件
		 * @param position
		 * @param view
		 * @param parent
		 * @return  返回一个true/false，标识执行完成/没有执行完成
		 */
		boolean onItemClick(int position,View view,ViewGroup parent);
	}
}
