/*
 * Connects the image loader's callbacks to one RecycleCornerImageView. On completion it writes the
 * bitmap and its size straight into the view's fields, then passes both to the view's own
 * recycleListener. The start, failure and cancel callbacks do nothing.
 */
package com.mirodor.aimeishow.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 记下 RecycleCornerImageView 加载到的图片及其大小, 并通知它的监听
 */
public class RecycleImageLoadListener implements ImageLoadingListener {
	private RecycleCornerImageView view;

	public RecycleImageLoadListener(RecycleCornerImageView view) {
		this.view = view;
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onLoadingFailed(FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(Bitmap loadedImage) {
		view.cornerBitmap = loadedImage;
		// A null bitmap still replaces cornerBitmap, but the width and height from an earlier load
		// stay in place.
		if (loadedImage != null) {
			view.imageWidth = loadedImage.getWidth();
			view.imageHeight = loadedImage.getHeight();
		}
		if (view.recycleListener != null)
			view.recycleListener.onRecycleImageLoaded(view, loadedImage);
	}

	@Override
	public void onLoadingCancelled() {
	}
}
