package com.mirodor.aimeishow.views.usercenter;

/**
 * 重新获取验证码的倒计时(注册):每秒一次,60 秒后按钮恢复
 */
class CountdownTask implements Runnable {
	private final RegisterUser activity;
	private int seconds = 60;

	CountdownTask(RegisterUser activity) {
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
