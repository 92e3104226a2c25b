/*
 * UI-thread receiver for registration, fed by SendCodeThread and RegisterThread. What 1 saves the
 * code, stamps lastSendTime, disables the button and starts the countdown; what 2 closes with
 * RESULT_OK; any other what shows obj.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 注册:验证码已发(what 1,obj 为验证码)开始倒计时;注册成功(what 2)关闭;否则提示 obj
 */
class RegisterHandler extends Handler {
	private final RegisterUser activity;

	RegisterHandler(RegisterUser activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.validateCode = (String) msg.obj;
			activity.lastSendTime.setToNow();
			activity.validateButton.setEnabled(false);
			ToastUtils.showToast("验证码已发送!");
			post(activity.countdownTask);
		} else if (msg.what == 2) {
			// The progress indicator is dismissed for what 2 and for failures, but not for what 1.
			ToastUtils.dismissProgress();
			ToastUtils.showToast("注册成功!");
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtils.dismissProgress();
			ToastUtils.showToast(String.valueOf(msg.obj));
		}
	}
}
