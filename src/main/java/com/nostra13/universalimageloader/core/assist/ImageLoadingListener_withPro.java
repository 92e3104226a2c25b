/*
 * Extends the image loading listener with one extra callback that reports download progress as an
 * integer.
 */
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener_withPro extends ImageLoadingListener {

	public abstract void onDownProgress(int value);

}
