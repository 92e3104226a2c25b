/*
 * Resets a password by phone number and verification code. request() sends mobile, updatePwd and
 * verify_code as given, with no uid, so it needs no stored user, and calls post without a Context
 * or progress text.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestUpdatePsw extends RequestPost<RequestResult> {
	private String mobile;
	private String updatePsw;
	private String validationCode;
	Context context;
	private RequestFinishCallback<RequestResult> callback;

	public RequestUpdatePsw(Context context, String mobile, String updatePsw,
			String validationCode, RequestFinishCallback<RequestResult> callback) {
		this.mobile = mobile;
		this.updatePsw = updatePsw;
		this.validationCode = validationCode;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("mobile", mobile);
		// The new password goes under the key updatePwd, which differs from the field name
		// updatePsw.
		maps.put("updatePwd", updatePsw);
		maps.put("verify_code", validationCode);
		post("http://api.salon.example/index.php?s=/app/user/findPwd", maps, false,
				result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
