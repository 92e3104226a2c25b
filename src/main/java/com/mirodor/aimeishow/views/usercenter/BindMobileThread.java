/*
 * Background thread that sends the account id, the typed mobile number and the code stored by
 * ChangeMobileHandler to the bindMobile request. It then posts what 2 to the activity's handler on
 * success, or what 0 with the failure text.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 绑定手机号(old/bindMobile)
 */
class BindMobileThread extends Thread {
	private final ChangeMobile activity;

	BindMobileThread(ChangeMobile activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// expectedCode is the value that arrived with what 1 of the send-code step; the response
		// array is passed but never read.
		Result rst = ShowServiceImpl.getThis().request("bindMobile", new JSONObject[1], "uid",
				AppSession.getInstance().getAccount().getId(), "mobile", activity.phoneInput.getText().toString(),
				"code", activity.expectedCode);
		if (rst.resultCode == Result.RST_OK) {
			activity.handler.obtainMessage(2).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
