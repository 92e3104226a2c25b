/*
 * Background thread that requests a password-reset code (type 2) through SendCodeThread2.send,
 * reporting to ForgetPassword's handler.
 */
package com.mirodor.aimeishow.views.usercenter;

/**
 * 发找回密码的验证码(old/sendSmsCode,type 2)
 */
class SendResetCodeThread extends Thread {
	private final ForgetPassword activity;
	private final String mobile;

	SendResetCodeThread(ForgetPassword activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		SendCodeThread2.send(activity.handler, mobile, 2);
	}
}
