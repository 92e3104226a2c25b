/*
 * Dismisses the progress indicator for both outcomes. On success it sets RESULT_OK and finishes;
 * on failure the screen stays open with its form.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 发布秀店服务:成功(what 1)提示后关闭,否则提示 obj
 */
class ShareHandler extends Handler {
	private final ZSharePublish activity;

	ShareHandler(ZSharePublish activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtils.dismissProgress();
		if (msg.what == 1) {
			ToastUtils.show("发布成功!");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
