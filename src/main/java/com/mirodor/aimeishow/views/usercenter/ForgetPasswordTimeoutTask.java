/*
 * Resend countdown for the forget-password screen, driven by that activity's handler.
 */
package com.mirodor.aimeishow.views.usercenter;

/**
 * 重新获取验证码的倒计时(找回密码)
 */
class ForgetPasswordTimeoutTask extends CountdownTask {
	ForgetPasswordTimeoutTask(ForgetPassword activity) {
		super(activity, activity.handler);
	}
}
