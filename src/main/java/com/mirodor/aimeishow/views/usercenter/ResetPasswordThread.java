/*
 * Background password reset: it sends the mobile and new password from userInfo, with the code
 * saved by ForgetPasswordHandler, to resetPassword. It then posts what 2 on success, or what 0
 * with the failure text.
 */
package com.mirodor.aimeishow.views.usercenter;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 用验证码重设密码(old/resetPassword)
 */
class ResetPasswordThread extends Thread {
	private final ForgetPassword activity;

	ResetPasswordThread(ForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Result rst = ShowServiceImpl.getThis().resetPassword(activity.userInfo.getMobile(), activity.expectedCode,
				activity.userInfo.getPassword());
		if (rst.resultCode == Result.RST_OK) {
			activity.handler.obtainMessage(2).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
