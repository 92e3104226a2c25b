/*
 * Callback that receives a RecycleCornerImageView together with the bitmap it has loaded.
 */
package com.mirodor.aimeishow.widget;

import android.graphics.Bitmap;

/**
 * RecycleCornerImageView 的图片加载完成时通知
 */
public interface RecycleImageListener {
	void onRecycleImageLoaded(RecycleCornerImageView view, Bitmap bitmap);
}
