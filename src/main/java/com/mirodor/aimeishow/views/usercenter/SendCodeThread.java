/*
 * Background thread that requests a registration code (type 1) for the given mobile through
 * SendCodeThread2.send, reporting to RegisterUser's handler.
 */
package com.mirodor.aimeishow.views.usercenter;

/**
 * 发注册的验证码(old/sendSmsCode,type 1)
 */
class SendCodeThread extends Thread {
	private final RegisterUser activity;
	private final String mobile;

	SendCodeThread(RegisterUser activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		SendCodeThread2.send(activity.handler, mobile, 1);
	}
}
