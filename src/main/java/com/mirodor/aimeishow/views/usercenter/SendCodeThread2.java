package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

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
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("sendSmsCode", out, "mobile", mobile, "type", 3);
		if (rst.resultCode == Result.RST_OK) {
			activity.handler.obtainMessage(1, out[0].optJSONObject("data").optString("code")).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, rst.msg == null || rst.msg.isEmpty() ? "网络错误!" : rst.msg).sendToTarget();
		}
	}
}
