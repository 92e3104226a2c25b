/*
 * Background registration: it sends the fields of registerInfo, together with the code saved by
 * RegisterHandler, to registerByMobile. On success it logs in with the returned data and then
 * posts what 2; on failure it posts what 0 with the text.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.RegisterInfo;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 用手机号和验证码注册(old/registerByMobile);成功即登录
 */
class RegisterThread extends Thread {
	private final RegisterUser activity;

	RegisterThread(RegisterUser activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RegisterInfo info = activity.registerInfo;
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("registerByMobile", out, "user_name", info.getAccount(),
				"nick_name", info.getDisplayName(), "password", info.getPassword(), "gid", info.getUserType(),
				"mobile", info.getPhone(), "code", activity.validateCode);
		if (rst.resultCode == Result.RST_OK) {
			// Login happens before the success message is posted, so the session is already set
			// when the activity finishes.
			StoredData.getThis().login(out[0].optJSONObject("data"));
			activity.handler.obtainMessage(2).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
