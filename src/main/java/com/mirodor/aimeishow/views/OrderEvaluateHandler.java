/*
 * Applies the results of the evaluate load and submit threads on the handler's thread. On message
 * 2 it returns RESULT_OK before finishing, so the opening screen can tell the evaluation was sent.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 评价:读到订单(what 1)就显示;提交成功(2)提示后关闭;否则提示 obj
 */
class OrderEvaluateHandler extends Handler {
	private final ZOrderEvaluate activity;

	OrderEvaluateHandler(ZOrderEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.bindOrder();
		} else if (msg.what == 2) {
			ToastUtils.show(String.valueOf(msg.obj));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
