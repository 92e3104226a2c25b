/*
 * UI-thread receiver for LoadVerifyThread and SaveVerifyThread that always dismisses the progress
 * first. What 1 fills the form from verifyInfo, what 2 closes with RESULT_OK, and any other what
 * toasts obj.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 收款认证:读到认证信息和银行(what 1)填表;保存成功(what 2)关闭;否则提示 obj
 */
class VerifyHandler extends Handler {
	private final UserVerify activity;

	VerifyHandler(UserVerify activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtils.dismissProgress();
		if (msg.what == 1) {
			activity.fillForm();
		} else if (msg.what == 2) {
			ToastUtils.showToast("保存成功!");
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtils.showToast(String.valueOf(msg.obj));
		}
	}
}
