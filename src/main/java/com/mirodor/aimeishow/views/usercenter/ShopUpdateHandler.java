/*
 * UI-thread receiver for SubmitShopThread that toasts obj for every message and, on what 1,
 * returns RESULT_OK and closes the edit screen.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 修改店铺:保存成功(what 1)后关闭并回报,否则提示 obj
 */
class ShopUpdateHandler extends Handler {
	private final ShopManager_Update activity;

	ShopUpdateHandler(ShopManager_Update activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The toast comes before the check, so both the success text and the failure text are
		// shown.
		ToastUtils.show(String.valueOf(msg.obj));
		if (msg.what == 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
