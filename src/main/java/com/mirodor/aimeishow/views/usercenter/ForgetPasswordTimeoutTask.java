package com.mirodor.aimeishow.views.usercenter;

/**
 * 重新获取验证码的倒计时(找回密码):每秒一次,60 秒后按钮恢复
 */
class ForgetPasswordTimeoutTask implements Runnable {
	private final ForgetPassword activity;
	private int seconds = 60;

	ForgetPasswordTimeoutTask(ForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (seconds > 0) {
			activity.validateButton.setText("重新获取(" + seconds + ")");
			seconds--;
			activity.handler.postDelayed(this, 1000);
		} else {
			seconds = 60;
			activity.validateButton.setText("获取验证码");
			activity.validateButton.setEnabled(true);
		}
	}
}
