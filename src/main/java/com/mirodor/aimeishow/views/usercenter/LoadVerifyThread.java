/*
 * Background loader for the payment-verification screen. After a login check it calls getVerify,
 * caches the bank list in the session and fills the activity's verifyInfo, then posts what 1 so
 * that VerifyHandler calls fillForm. A missing login or a failed request posts what 0 with a
 * message.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirodor.aimeishow.bean.UserVerifyInfo;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 读收款认证(old/getVerify):银行列表存入会话(代码 -> 名称),已填的认证信息放入 verifyInfo
 */
class LoadVerifyThread extends Thread {
	private final UserVerify activity;

	LoadVerifyThread(UserVerify activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The check runs before any request, so getVerify is never called without a login.
		if (!AppSession.getInstance().isLoggedIn()) {
			activity.handler.obtainMessage(0, "请先登录!").sendToTarget();
			return;
		}
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("getVerify", out, "uid", AppSession.getInstance().getAccount().getId());
		if (rst.resultCode != Result.RST_OK) {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
			return;
		}
		JSONObject data = out[0].optJSONObject("data");
		JSONArray banks = data.optJSONArray("banks");
		// Each bank goes into the session as bank_code mapped to bank_name; when the banks array
		// is absent the loop is skipped.
		for (int i = 0; banks != null && i < banks.length(); i++) {
			JSONObject b = banks.optJSONObject(i);
			AppSession.getInstance().putString(b.optString("bank_code"), b.optString("bank_name"));
		}
		// verifyInfo is filled in place, so fillForm reads these values once what 1 arrives; the
		// message itself carries no object.
		UserVerifyInfo info = activity.verifyInfo;
		info.setRealName(data.optString("real_name"));
		info.setIdNumber(data.optString("id_number"));
		info.setBankCard(data.optString("bank_card"));
		info.setBankCode(data.optString("bank_code"));
		info.setImagePath(data.optString("image"));
		activity.handler.obtainMessage(1).sendToTarget();
	}
}
