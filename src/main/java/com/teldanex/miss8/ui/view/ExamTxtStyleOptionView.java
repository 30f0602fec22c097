/*
 * Shows one text-only exam answer option whose whole background, status icon and optional
 * percentage label reflect its state. Constructors preload the drawables, onFinishInflate binds
 * the child views, setContent fills the text and setPercent animates the percentage.
 * setOptionChecked and setOptionCorrect move currentStatus between the three STATUS codes.
 */
package com.teldanex.miss8.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ExamOptionBean;

/**
 * <pre>
 * Desc:考题详情练习时,文本样式的选项itemView
 * </pre>
 */
public class ExamTxtStyleOptionView extends LinearLayout {
    /**
     * STATUS_CHECKED has no initializer and so is 0, which keeps the three codes distinct as 0, 1
     * and 2.
     */
    public static class STATUS{
        public static int STATUS_CHECKED;
        public static int STATUS_UNCHECKED = 1;
        public static int STTAUS_CORRECT = 2;
    }

    private boolean noImg = false;
    private int currentStatus = STATUS.STATUS_UNCHECKED;

    private Drawable statusChecked;
    private Drawable statusUnchecked;

    private TextView tv_option_desc;
    private TextView tv_percent;

    private Drawable layoutBgChecked;
    private Drawable layoutBgNormal;

    private ImageView img_option_status;


    public ExamTxtStyleOptionView(Context context) {
        super(context);
        init();
    }

    public ExamTxtStyleOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExamTxtStyleOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources res = getResources();
        statusChecked = res.getDrawable(R.drawable.circle_white_stroke_yellow_solid);
        statusUnchecked = res.getDrawable(R.drawable.circle_gray_stroke_white_solid);

        layoutBgChecked = res.getDrawable(R.drawable.detail_txt_option_selected);
        layoutBgNormal = res.getDrawable(R.drawable.detail_txt_option_normal);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain these ids, because setContent, setPercent and setOptionChecked
        // use them without null checks.
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        img_option_status = (ImageView) findViewById(R.id.img_option_status);
        tv_option_desc = (TextView) findViewById(R.id.tv_option_desc);
    }


    /**
     * 设置item的固定内容，不会有刷新操作
     * @param obj 对象
     * @param hasPercent 是否需要显示百分比
     */
    public void setContent(ExamOptionBean obj, boolean hasPercent){
        // noImg only records whether image_url is null or blank; this style shows no image.
        String uri = obj.image_url;
        if(uri!=null && !uri.trim().equals("")){
            noImg = false;
        }else{
            noImg = true;
        }
        String content = obj.content;
        tv_option_desc.setText(content);

        if(hasPercent){
            tv_percent.setVisibility(View.VISIBLE);
        }else{
            tv_percent.setVisibility(GONE);
        }

    }

    /**
     * 动画的形式展示数据，有刷新
     * @param percent 百分比
     */
    public void setPercent(int percent){
        // Counts from 0 to percent over 1000ms, decelerating, and writes each step as text; for
        // example, 45 ends at "45%".
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setTarget(tv_percent);
        tv_percent.setText("0%");
        animator.setDuration(1000).start();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                Log.d("ValueAnimator", "i = " + i);
                tv_percent.setText( i + "%");
            }
        });
        animator.start();
    }

    /**
     * True only in the checked state; after setOptionCorrect this returns false even if the option
     * had been selected.
     */
    public boolean isChecked() {
        return currentStatus == STATUS.STATUS_CHECKED;
    }

    /**
     * Changes both the whole-view background and the status icon, so a later call replaces a
     * correct-answer background set by setOptionCorrect.
     */
    public void setOptionChecked(boolean isChecked) {
        this.currentStatus = isChecked ? STATUS.STATUS_CHECKED : STATUS.STATUS_UNCHECKED;
        if(isChecked){
            setBackgroundDrawable(layoutBgChecked);
            img_option_status.setImageDrawable(statusChecked);

        }else{
            this.setBackgroundDrawable(layoutBgNormal);
            img_option_status.setImageDrawable(statusUnchecked);
        }
    }

    /**
     * The argument is not read; each call sets the correct state and loads the correct-answer
     * background afresh, leaving the status icon as it was.
     */
    public void setOptionCorrect(boolean isCorrect) {
        this.currentStatus = STATUS.STTAUS_CORRECT;
        setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_txt_option_correct));
    }
}
