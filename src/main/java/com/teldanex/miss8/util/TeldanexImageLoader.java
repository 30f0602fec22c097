/*
 * Every overload ends in the four-argument displayImage, which builds a Fresco image request and
 * installs a new controller on the view. A null ResizeOptions means no resizing, and a null
 * listener means no callbacks.
 */
package com.teldanex.miss8.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.teldanex.miss8.ui.view.TeldanexImageView;

/**
 * 用Fresco加载图片，动图自动播放
 */
public class TeldanexImageLoader {

	public static void displayImage(String uri, TeldanexImageView imageView) {
		displayImage(uri, imageView, null, null);
	}

	public static void displayImage(String uri, TeldanexImageView imageView,
			ControllerListener<ImageInfo> listener) {
		displayImage(uri, imageView, null, listener);
	}

	public static void displayImage(String uri, TeldanexImageView imageView, int width, int height) {
		displayImage(uri, imageView, new ResizeOptions(width, height), null);
	}

	public static void displayImage(String uri, TeldanexImageView imageView,
			ResizeOptions options, ControllerListener<ImageInfo> listener) {
		// A null uri gives a null request, so the view is set to show no image instead of throwing
		// on Uri.parse.
		ImageRequest request = uri == null ? null : ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uri)).setResizeOptions(options).build();
		// Passing the view's current controller lets Fresco reuse it when it builds the new one,
		// and animated images start playing as soon as they load.
		imageView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setControllerListener(listener)
				.setAutoPlayAnimations(true)
				.setOldController(imageView.getController())
				.build());
	}
}
