/*
 * Renders every exam in the list as a draw-lots row (view type 11) and leaves header and other
 * rows to DetailBaseAdapter. Each row shows a title, content text, a static image and a GIF.
 * DrawLostsViewHolder sizes both images from the exam's width and height and swaps the two default
 * URLs for bundled drawables. It then shows or hides the static image using the adapter-wide
 * mIsShaking flag. Every holder shares that flag through showImage, so the last call decides how
 * each later bind looks.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.DetailCommentBean;
import com.teldanex.miss8.bean.DetailHeadInfoBean;
import com.teldanex.miss8.bean.ExamBean;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.ImageLoaderUtil;
import com.teldanex.miss8.util.TeldanexImageLoader;

import java.util.List;

public class DetailDrawLotsAdapter extends DetailBaseAdapter {
	/**
	 * Shared by all holders: written by any holder's showImage and read by isShaking and setData.
	 */
	private boolean mIsShaking;
    // 默认静态图和动态图
    public static final String DEF_GIF_IMAGE = "http://img.example/large/G004_M00_00_2D_wKgghlbiPr7k3nPhAARvTKO86Kg752.gif";
    public static final String DEF_IMAGE = "http://img.example/large/G004_M00_00_2D_wKgghlbiPqCiJwRJAAF-voJCOGs895.jpg";

    /**
     * 摇签Adapter 构造方法
     * @param context 上下文引用
     * @param detailHeadInfo 头部描述信息
     * @param examList 测试题列表
     * @param commentItems 评论列表
     */
	public DetailDrawLotsAdapter(Context context, DetailHeadInfoBean detailHeadInfo, List<ExamBean> examList, List<DetailCommentBean> commentItems) {
		super(context, detailHeadInfo, examList, commentItems);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder holder = null;
		// 11 is the type getChildExamType returns for every exam, so all exam rows use this
		// layout.
		if (type == 11) {
			View itemView = mLayoutInflater.inflate(R.layout.detail_draw_lost_item_view, parent, false);
			holder = new DrawLostsViewHolder(itemView);
		} else {
			holder = super.onCreateViewHolder(parent, type);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		if (holder instanceof DrawLostsViewHolder) {
			// Exam rows come after the header rows, so the exam index is the position minus the
			// header count; with 1 header, position 3 binds mExamList.get(2).
			int startPose = getHeaderViewCount();
			((DrawLostsViewHolder) holder).setData(mExamList.get(position - startPose));
		}
	}

	/**
     * 所有题目都使用摇签视图类型
     */
	@Override
	protected int getChildExamType(int type) {
		return 11;
	}

	public boolean isShaking() {
		return mIsShaking;
	}

	public class DrawLostsViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
        TextView contentText;
		TeldanexImageView imageView;
		TeldanexImageView gifImageView;
		public DrawLostsViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.titleText);
			contentText = (TextView) itemView.findViewById(R.id.contentText);
			imageView = (TeldanexImageView) itemView.findViewById(R.id.drawLotsImage);
			gifImageView = (TeldanexImageView) itemView.findViewById(R.id.drawLotsGifImage);
		}

		private void setData(ExamBean examBean) {
			titleText.setText(examBean.title);
			contentText.setText(examBean.content);
			// Multiplying by 1.0f forces float division: a 300 by 200 GIF gives 1.5, where integer
			// division would give 1.
			gifImageView.setAspectRatio(examBean.img_gif_width * 1.0f / examBean.img_gif_height);
			imageView.setAspectRatio(examBean.imgWidth * 1.0f / examBean.imgHeight);
			// A URL equal to the default constant is shown from a local drawable instead of being
			// loaded over the network.
			if (DEF_IMAGE.equals(examBean.image_url)) {
                TeldanexImageLoader.displayImage(ImageLoaderUtil.obtainResImageUri(R.drawable.draw_test_def_static_picture), imageView);
            } else {
                TeldanexImageLoader.displayImage(examBean.image_url, imageView);
            }
            if (DEF_GIF_IMAGE.equals(examBean.img_gif_url)) {
                TeldanexImageLoader.displayImage(ImageLoaderUtil.obtainResImageUri(R.drawable.draw_test_def_gif_picture), gifImageView);
            } else {
                TeldanexImageLoader.displayImage(examBean.img_gif_url, gifImageView);
            }
			// Reapplies the shared flag so a recycled row matches the current shaking state.
			showImage(mIsShaking);
		}
		
		public void showImage(boolean isShake) {
			// Setting the adapter field here changes the state that isShaking reports and that
			// every later bind reuses. INVISIBLE, unlike GONE, keeps the image's layout space.
			mIsShaking = isShake;
			if (mIsShaking) {
				imageView.setVisibility(View.INVISIBLE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
		}

	}

}
