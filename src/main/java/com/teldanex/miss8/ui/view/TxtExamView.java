/*
 * Displays a text exam question: an optional image, a title and a list of option rows that is
 * resized to the option count each time setContent runs. Rows are reused across calls, trimmed
 * from the front or appended at the end, and only the last row has no bottom margin. onTouchEvent
 * records the child under ACTION_DOWN and keeps a copy of ACTION_UP. performClick then hit-tests
 * the up position, and a tap that starts and ends on the same option marks it selected and reports
 * its index to the listener. Option indices assume that the option rows start at child index 2.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.LinkedList;
import java.util.List;

public class TxtExamView extends LinearLayout {
    private TeldanexImageView img_question;
    /**
     * Width over height of the question image, taken from the bean's sizes.
     */
    private float ratio;
    private TextView detail_exam_title;
    /**
     * Static, so it is computed once, as 10dp in pixels from the first instance's display metrics,
     * and then shared by every instance; the zero check triggers that first computation.
     */
    private static int optionVerticalSpace;

    /**
     * Holds the option rows in child order; setContent keeps it in step with addView and
     * removeView.
     */
    private List<ExamTxtStyleOptionView> optionViews = new LinkedList<ExamTxtStyleOptionView>();
    /**
     * Copy of the last ACTION_UP, made with obtain so it outlives the original event; performClick
     * recycles and clears it.
     */
    private MotionEvent mCustomMotionEvent;
    private View downView;  //ACTION_DOWN时候点击的View

    public TxtExamView(Context context) {
        super(context);
        init();
    }

    public TxtExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TxtExamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clickable, so the view takes the touch stream and performClick runs after ACTION_UP.
        setClickable(true);
        if (optionVerticalSpace == 0){
            optionVerticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 , getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found once after inflation; setContent needs both to be non-null.
        img_question = (TeldanexImageView) findViewById(R.id.img_question);
        detail_exam_title = (TextView) findViewById(R.id.detail_exam_title);

    }


    public void setContent(ExamBean obj) {
        setContent(obj, false);
    }

    public void setContent(ExamBean obj, boolean hasPercent) {
        // With no options the view is hidden and nothing else is updated, so the old image, title
        // and rows stay as they were.
        if (obj.options == null || obj.options.length <= 0) {
            setVisibility(GONE);

        } else {
            setVisibility(VISIBLE);

            if (obj.image_url != null) {
                img_question.setVisibility(VISIBLE);
                // Float division; for example 640 by 480 gives about 1.33, and a zero height gives
                // Infinity or NaN rather than an exception.
                ratio = obj.imgWidth / (float) obj.imgHeight;
                img_question.setAspectRatio(ratio);
                TeldanexImageLoader.displayImage(obj.image_url, img_question);
            } else {
                img_question.setVisibility(GONE);
            }

            // A null or empty title shows the fixed placeholder; otherwise the title is trimmed,
            // so a title of only spaces shows as empty.
            detail_exam_title.setText(obj.title == null || "".equals(obj.title) ? "太懒了，连题目都木有" : obj.title.trim());

            int optionSize = obj.options.length;
            // Example: with 2 rows and 5 options deltaSize is 3; the old last row gets the
            // spacing, the decrement leaves 2 spaced rows to add, and one final row is added with
            // margin 0, giving 5. With 4 rows and 2 options, the first 2 rows are removed.
            int deltaSize = optionSize - optionViews.size();
            if (deltaSize < 0) {
                deltaSize = optionViews.size() - optionSize;
                for (int i = 0; i < deltaSize; i++) {
                    ExamTxtStyleOptionView optionView = optionViews.remove(0);
                    removeView(optionView);
                }
            } else {
                // The current last row stops being last once rows are appended, so it gets the
                // spacing that only the final row lacks.
                if (deltaSize > 0 && !optionViews.isEmpty()) {
                    ((LinearLayout.LayoutParams) optionViews.get(optionViews.size() - 1).getLayoutParams()).bottomMargin = optionVerticalSpace;
                }
                deltaSize--;
                for (int i = 0; i < deltaSize; i++) {
                    addChildView(optionVerticalSpace);
                }

                // deltaSize is -1 only when the sizes already matched, in which case nothing is
                // added.
                if (deltaSize >= 0) {
                    addChildView(0);
                }
            }

            optionSize = optionViews.size();
            // percent is indexed like obj.options and is computed even when hasPercent is false,
            // though it is then not read.
            int[] percent = ExamBean.statVotePercent(obj);
            for (int i = 0; i < optionSize; i++) {
                // After the resize, row i shows options[i].
                optionViews.get(i).setContent(obj.options[i], hasPercent);
                //设置百分比
                if (hasPercent ) {
                    optionViews.get(i).setPercent(percent[i]);
                }
            }

        }
    }

    /**
     * Appends the row both as a child and to optionViews, so the two orders stay aligned.
     */
    private void addChildView(int bottomMargin) {
        ExamTxtStyleOptionView optionView = makeOptionView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        addView(optionView, lp);
        optionViews.add(optionView);
    }

    /**
     * Inflated without a parent; addChildView supplies the layout params.
     */
    private ExamTxtStyleOptionView makeOptionView() {
        ExamTxtStyleOptionView v = (ExamTxtStyleOptionView) LayoutInflater.from(getContext()).inflate(
                R.layout.detail_exam_txt_style_option_view, null);
        return v;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //自定义performClick()要用
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Kept for performClick, which runs after the up event has been handled and still
            // needs its coordinates.
            mCustomMotionEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reads the coordinates from a copy that is recycled at once, and remembers the child
            // under the finger.
            MotionEvent motionEvent = MotionEvent.obtain(event);
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            motionEvent.recycle();
            downView = findChild(x, y);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        //自定义performClick
        if (mCustomMotionEvent == null) {
            return super.performClick();
        } else {
            int x = (int) mCustomMotionEvent.getX();
            int y = (int) mCustomMotionEvent.getY();
            mCustomMotionEvent.recycle();
            mCustomMotionEvent = null;

            View view = findChild(x, y);
            // select is a child index, and 0 and 1 are the title and image. Example: tapping the
            // third option hits child 4 and reports position 2.
            int select = findPosByView(view);
            //select>1选项不是 [写题目，配图] 控件
            //downView == view选项是按下时点击的View
            if (view != null && select > 1 && downView == view) {
                setOptionSelected(select - 2);// 前两个子View是题目和配图
                if (mOnItemClickListener != null){
                   // When a listener is set, its result is returned and super.performClick is not
                   // called.
                   return mOnItemClickListener.onItemClick(select - 2, view, this);
                }
            }
            downView = null;
            return super.performClick();
        }
    }

    /**
     * Clears every row from child 2 on, then checks child whichOption+2; whichOption must be a
     * valid option index.
     */
    public void setOptionSelected(int whichOption){
        int childCount = getChildCount();
        if (childCount > 2) {
            for (int i = 2; i < childCount; i++) {
                ((ExamTxtStyleOptionView) getChildAt(i)).setOptionChecked(false);
            }
            ((ExamTxtStyleOptionView) getChildAt(whichOption + 2)).setOptionChecked(true);
        }
    }

    public void resetOptionViews(){
        int childCount = getChildCount();
        if (childCount > 2) {
            for (int i = 2; i < childCount; i++) {
                ((ExamTxtStyleOptionView) getChildAt(i)).setOptionChecked(false);
            }
        }
    }

    /**
     * Disables the view before marking the row, so it no longer takes selections once the answer
     * is shown.
     */
    public void setOptionCorrect(int whichOption){
        ExamTxtStyleOptionView optionView = getOptionView(whichOption);
        if (optionView != null) {
            setAllowSelect(false);
            optionView.setOptionCorrect(true);
        }
    }

    public void setAllowSelect(boolean allowSelect) {
        setEnabled(allowSelect);
    }

    /**
     * Returns null only when there are no option rows; an index past the last row is not checked.
     */
    private ExamTxtStyleOptionView getOptionView(int whichOption){
        ExamTxtStyleOptionView optionView = null;
        int childCount = getChildCount();
        if (childCount > 2) {
            optionView = (ExamTxtStyleOptionView) getChildAt(whichOption + 2);
        }
        return optionView;
    }


    /**
     * Hit-tests visible children in child order, using hit rects in this view's coordinates; the
     * first match wins, and null means no child was hit.
     */
    private View findChild(int x, int y) {
        int viewCount = getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Compares by identity and returns -1 for null or a non-child, which the select > 1 test then
     * rejects.
     */
    private int findPosByView(View childView) {
        int cCount = getChildCount();
        View v;
        for (int i = 0; i < cCount; i++) {
            v = getChildAt(i);
            if (v == childView)
                return i;
        }
        return -1;
    }

    /**
     * The returned boolean becomes the result of performClick.
     */
    public interface OnItemClickListener{
        boolean onItemClick(int position, View view, ViewGroup parent);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
