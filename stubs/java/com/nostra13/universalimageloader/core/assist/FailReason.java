/*
 * Stand-in for Universal Image Loader's FailReason: why a load failed, passed to
 * ImageLoadingListener.onLoadingFailed.
 */
package com.nostra13.universalimageloader.core.assist;

public class FailReason {

	private final Throwable cause;

	public FailReason(Throwable cause) {
		this.cause = cause;
	}

	@Override
	public String toString() {
		return "FailReason(" + cause + ")";
	}
}
