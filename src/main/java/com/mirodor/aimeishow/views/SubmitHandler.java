/*
 * On success it opens ZOrderDetail for the new order id with request code 1011, so ZOrderSubmit
 * receives a result when the detail screen closes; on failure the form stays open.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 提交订单:成功(what 1,obj 订单号)提示并打开订单详情(返回后关闭,1011),否则提示 obj
 */
class SubmitHandler extends Handler {
	private final ZOrderSubmit activity;

	SubmitHandler(ZOrderSubmit activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ToastUtils.show("下单成功!");
			Intent intent = new Intent(activity, ZOrderDetail.class);
			ZOrderDetail.putOrderId(intent, String.valueOf(msg.obj));
			activity.startActivityForResult(intent, 1011);
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
