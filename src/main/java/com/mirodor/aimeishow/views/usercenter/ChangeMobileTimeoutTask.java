/*
 * Resend countdown for the change-mobile screen, driven by that activity's handler.
 */
package com.mirodor.aimeishow.views.usercenter;

/**
 * 重新获取验证码的倒计时(绑定手机)
 */
class ChangeMobileTimeoutTask extends CountdownTask {
	ChangeMobileTimeoutTask(ChangeMobile activity) {
		super(activity, activity.handler);
	}
}
