/*
 * Shows one image-style exam answer option: a picture area above a bottom bar holding the option
 * text, a status icon and a percentage label. Constructors load shared colors and drawables,
 * onFinishInflate binds the child views, and onMeasure sizes the picture from the width.
 * setContent fills the fixed content, setPercent animates the percentage, and setOptionChecked,
 * setOptionCover and setOptionCorrect switch the look; all of these need the child views to have
 * been found first.
 */
package com.teldanex.miss8.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.teldanex.miss8.util.TeldanexImageLoader;

/**
 * <pre>
 * Desc:考题详情练习时，图片样式的选项itemView
 * </pre>
 */
public class ExamImgStyleOptionView extends LinearLayout {
    /**
     * The three codes have no initializer here, so each starts at 0, and currentStatus begins at 0
     * as well.
     */
    public static class STATUS{
        public static int STATUS_CHECKED;
        public static int STATUS_UNCHECKED;
        public static int STTAUS_CORRECT;
    }
    private TeldanexImageView img;
    private boolean noImg = false;
    private boolean isChecked;
    private boolean isCoverChecked;
    private int currentStatus = STATUS.STATUS_UNCHECKED;

    private Drawable correctBG ;
    /**
     * Colors cached in static fields and shared by every instance; -1 marks "not loaded yet", so a
     * color that resolves to -1 (opaque white) is read again on each construction.
     */
    private static int checkedBG = -1;
    private static int normalBG = -1;

    private TextView tv_percent;

    private Drawable statusChecked;
    private Drawable statusUnchecked;

    private View layout_img_wrapper;
    private View layout_bottom;

    private ImageView img_option_status;
    private TextView tv_option_desc;

    public ExamImgStyleOptionView(Context context) {
        super(context);
        init();
    }

    public ExamImgStyleOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExamImgStyleOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if( checkedBG == -1 ){
            checkedBG = getResources().getColor(R.color.detail_checkbox_checked);
        }

        if( normalBG == -1 ){
            normalBG = getResources().getColor(R.color.detail_checkbox_normal);
        }

        correctBG =  getResources().getDrawable(R.drawable.rectangle_stroke_bg);

        statusChecked = getResources().getDrawable(R.drawable.circle_white_stroke_yellow_solid);
        statusUnchecked = getResources().getDrawable(R.drawable.circle_gray_stroke_white_solid);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain each of these ids, because onMeasure and the setters
        // use the results without null checks.
        img = (TeldanexImageView) findViewById(R.id.img_detail_exam_option);
        tv_percent = (TextView) findViewById(R.id.tv_percent);

        layout_img_wrapper = findViewById(R.id.layout_img_wrapper);
        layout_bottom = findViewById(R.id.layout_bottom);

        img_option_status = (ImageView) findViewById(R.id.img_option_status);
        tv_option_desc = (TextView) findViewById(R.id.tv_option_desc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //实际的内容宽度
        int contentWidth = width - (getPaddingRight() + getPaddingLeft());
        int widthSpecExactly = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);

        // The picture area keeps a 17:12 width-to-height ratio; for example, a 340px width with
        // 10px padding on each side gives contentWidth 320 and imgHeight 320 * 12 / 17 = 225 after
        // truncation.
        int imgHeight = (int) ( contentWidth * 12f / 17f );

        int imgSpecExactly = MeasureSpec.makeMeasureSpec(imgHeight, MeasureSpec.EXACTLY);
        layout_img_wrapper.measure(widthSpecExactly, imgSpecExactly);

        int bottomMeasureHeight = 0;

        int widthHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With a bounded height, the bottom bar gets whatever the picture leaves: a 400px AT_MOST
        // spec and a 225px picture leave the bar at most 175px.
        if( widthHeightMode == MeasureSpec.AT_MOST ){
            //最大值
            bottomMeasureHeight = MeasureSpec.getSize(heightMeasureSpec) - layout_img_wrapper.getMeasuredHeight();
            layout_bottom.measure(widthSpecExactly, MeasureSpec.makeMeasureSpec(bottomMeasureHeight, MeasureSpec.AT_MOST));
        }else if ( widthHeightMode == MeasureSpec.EXACTLY ){
            //精确值
            bottomMeasureHeight = MeasureSpec.getSize(heightMeasureSpec) - layout_img_wrapper.getMeasuredHeight();
            layout_bottom.measure(widthSpecExactly, MeasureSpec.makeMeasureSpec(bottomMeasureHeight, MeasureSpec.EXACTLY));
        }else{
            // For an UNSPECIFIED height, the parent's spec is passed through unchanged, so the bar
            // takes its natural height.
            layout_bottom.measure(widthSpecExactly, heightMeasureSpec);
        }

        //最终的测量值
        int height = imgHeight + layout_bottom.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * 设置item的固定内容，不会有刷新操作
     * @param obj 对象
     * @param hasCover 是否有蒙层
     * @param hasPercent 是否需要显示百分比
     */
    public void setContent(ExamOptionBean obj, boolean hasCover, boolean hasPercent){
        // noImg is true for a null, empty or whitespace-only image_url; the loader is still called
        // with that value either way.
        String uri = obj.image_url;
        if(uri!=null && !uri.trim().equals("")){
            noImg = false;
        }else{
            noImg = true;
        }
        String content = obj.content;
        TeldanexImageLoader.displayImage(uri, img);
        if(hasCover){
            setOptionCover(true);
        }else{
            setOptionCover(false);
        }

        if(hasPercent){
            tv_percent.setVisibility(View.VISIBLE);
        }else{
            tv_percent.setVisibility(GONE);
        }

        tv_option_desc.setText(content);
    }

    /**
     * 动画的形式展示数据，有刷新
     * @param percent 百分比
     */
    public void setPercent(int percent){
        // Counts from 0 to percent over 500ms with decelerating speed and writes each step as
        // text, so a percent of 80 shows "0%" and climbs to "80%".
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setTarget(tv_percent);
        tv_percent.setText("0%");
        animator.setDuration(500).start();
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

    public boolean isChecked() {
        return this.isChecked;
    }

    /**
     * Only the bottom bar gets the checked or normal color. The view's own background is cleared
     * to transparent, which also removes the outline set by setOptionCorrect, so the order of
     * calls decides which look remains.
     */
    public void setOptionChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if(isChecked){
            layout_bottom.setBackgroundColor(checkedBG);
            img_option_status.setImageDrawable(statusChecked);
        }else{
            layout_bottom.setBackgroundColor(normalBG);
            img_option_status.setImageDrawable(statusUnchecked);
        }
        setBackgroundColor(0);
    }

    public void setOptionCover(boolean isChecked){
        this.isCoverChecked = isChecked;
        if(isChecked){
            // Scales red, green and blue by 0.5 and keeps alpha, darkening the picture to half
            // brightness: a pixel (200, 100, 50) becomes (100, 50, 25); the else branch uses the
            // identity matrix to restore the original colors.
            ColorMatrix colorMatrix = new ColorMatrix( new float[]{
                            0.5f, 0, 0, 0, 0,
                            0, 0.5f, 0, 0, 0,
                            0, 0, 0.5f, 0, 0,
                            0, 0, 0, 1, 0
                    }
            );
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            img.setColorFilter(c);
        }else{
            ColorMatrix colorMatrix = new ColorMatrix( new float[]{
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0
            }
            );
            ColorMatrixColorFilter c = new ColorMatrixColorFilter(colorMatrix);
            img.setColorFilter(c);
        }
    }

    public boolean isCoverChecked(){
        return this.isCoverChecked;
    }

    /**
     * The argument is not read; each call marks the option as correct and applies the outline
     * drawable as the whole view's background, leaving isChecked unchanged.
     */
    public void setOptionCorrect(boolean isCorrect) {
        this.currentStatus = STATUS.STTAUS_CORRECT;
        setBackgroundDrawable( correctBG );
    }

    public CharSequence getDescription(){
        return tv_option_desc.getText();
    }
}
