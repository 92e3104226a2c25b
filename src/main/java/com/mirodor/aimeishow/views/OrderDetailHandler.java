/*
 * Runs on its Looper's thread; for what 1, activity.order was already set by the load thread, so
 * bindOrder only displays it.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 订单详情:读到(what 1)就显示,否则提示 obj
 */
class OrderDetailHandler extends Handler {
	private final ZOrderDetail activity;

	OrderDetailHandler(ZOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.bindOrder();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
