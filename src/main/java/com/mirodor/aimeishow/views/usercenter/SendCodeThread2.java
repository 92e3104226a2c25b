/*
 * Requests SMS verification codes. The thread itself sends type 3 for mobile binding, while the
 * static send method is shared with the registration and password-reset threads. Results reach the
 * caller's handler as what 1 or what 0.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import android.os.Handler;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 发绑定手机的验证码(old/sendSmsCode,type 3)
 */
class SendCodeThread2 extends Thread {
	private final ChangeMobile activity;
	private final String mobile;

	SendCodeThread2(ChangeMobile activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		send(activity.handler, mobile, 3);
	}

	/** 发验证码(type 1 注册,2 找回密码,3 绑定):发出后 what 1(obj 为验证码),否则 what 0(obj 为提示) */
	static void send(Handler handler, String mobile, int type) {
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("sendSmsCode", out, "mobile", mobile, "type", type);
		if (rst.resultCode == Result.RST_OK) {
			// The value from data.code is what the handlers store and later send back with bind,
			// register or reset.
			handler.obtainMessage(1, out[0].optJSONObject("data").optString("code")).sendToTarget();
		} else {
			handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
