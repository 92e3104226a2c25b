/*
 * Runnable that counts down the label of the btnValidate button once per second by reposting
 * itself on the given handler, then restores the label and re-enables the button.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;

import com.mirodor.hairfamily.R;

/**
 * 重新获取验证码的倒计时(注册、找回密码、绑定手机):每秒一次,60 秒后按钮(btnValidate)恢复
 */
class CountdownTask implements Runnable {
	private final Activity activity;
	private final Handler handler;
	private int seconds = 60;

	CountdownTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	CountdownTask(RegisterUser activity) {
		this(activity, activity.handler);
	}

	@Override
	public void run() {
		Button validateButton = (Button) activity.findViewById(R.id.btnValidate);
		// Starting from 60, the label reads 60 down to 1, one second apart; the run after that
		// finds 0.
		if (seconds > 0) {
			validateButton.setText("重新获取(" + seconds + ")");
			seconds--;
			handler.postDelayed(this, 1000);
		} else {
			// Resetting to 60 lets the same task be posted again for the next resend.
			seconds = 60;
			validateButton.setText("获取验证码");
			validateButton.setEnabled(true);
		}
	}
}
