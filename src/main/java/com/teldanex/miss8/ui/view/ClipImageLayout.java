/*
 * Layout for cropping an image: a zoomable image view sits underneath and a border overlay on top,
 * both filling the layout. The constructor converts the padding from dp to pixels and gives it,
 * with the height-to-width ratio, to both children so the overlay and the crop area agree.
 * setImageURI loads the picture into the zoom view, and clip asks that view for the cropped
 * bitmap.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ClipImageLayout extends RelativeLayout
{
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    private DisplayImageOptions mOptions;
    
    // 水平方向的填充（padding）
  	private int mHorizontalPadding = 45;
    
  	/**
  	 * Height-to-width ratio given to both children; 1.25 means 5 units tall for every 4 wide.
  	 */
  	private float mHeightWidthRatio = 1.25f;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initImageOptions();

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(mZoomImageView, lp);
        // Added second, so the border view draws above the image view.
        this.addView(mClipImageView, lp);
       
        // 计算padding的px
 		mHorizontalPadding = (int) TypedValue.applyDimension(
 				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
 						.getDisplayMetrics());

		// mHorizontalPadding is already in pixels here: 45 dp becomes 90 px on a screen with
		// density 2.0.
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mZoomImageView.setHeightWidthRatio(mHeightWidthRatio);
         
 		mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHeightWidthRatio(mHeightWidthRatio);
    }
    
    private void initImageOptions()
    {
        // Caches decoded images in memory, applies EXIF orientation, downsamples by a whole-number
        // factor, and uses RGB_565 at 2 bytes per pixel. It also clears the view before loading
        // and fades the image in over 250 ms.
        this.mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }
    
    public void setHorizontalPadding(int mHorizontalPadding)
    {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public void setImageURI(Uri uri)
    {
    	// Loads through the shared ImageLoader instance, which must have been configured
    	// beforehand.
    	ImageLoader.getInstance().displayImage(uri.toString(), mZoomImageView, mOptions);
    }

    /**
     * 裁切图片
     *
     * @return
     */
    public Bitmap clip()
    {
        return mZoomImageView.clip();
    }
    
    // 设置宽高比，高度等于宽度的比值
 	public void setHeightWidthRatio(float hwRatio) 
 	{
 		// Forwards to both children so the overlay and the crop region stay matched.
 		mZoomImageView.setHeightWidthRatio(hwRatio);
 		mClipImageView.setHeightWidthRatio(hwRatio);
 	}
}
