/*
 * Shows obj as a toast only while ZShareSearch is not finishing, so nothing pops up once the
 * screen is closing.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 筛选条件:提示 obj
 */
class ZShareSearchHandler extends Handler {
	private final ZShareSearch activity;

	ZShareSearchHandler(ZShareSearch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
