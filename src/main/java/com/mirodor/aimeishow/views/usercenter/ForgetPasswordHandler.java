/*
 * UI-thread receiver for the forget-password flow, fed by SendResetCodeThread and
 * ResetPasswordThread. What 1 stores the code and starts the countdown, what 2 reports the reset
 * and closes with RESULT_OK, and any other what shows obj.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 找回密码:验证码已发(what 1,obj 为验证码)开始倒计时;密码已重置(what 2)关闭;否则提示 obj
 */
class ForgetPasswordHandler extends Handler {
	private final ForgetPassword activity;

	ForgetPasswordHandler(ForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// ResetPasswordThread later sends this stored value as the verification code.
			activity.expectedCode = (String) msg.obj;
			activity.codeSentTime.setToNow();
			activity.validateButton.setEnabled(false);
			ToastUtils.show("验证码已发送!");
			post(activity.timeoutTask);
		} else if (msg.what == 2) {
			ToastUtils.show("密码已重置,请用新密码登录!");
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
