/*
 * Reads the details behind a payment code. request() sends only sn, with no uid, under a progress
 * text, and returns the UserInfoResult handed to post, so the details come back in the same result
 * type as the profile lookups.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.UserInfoResult;

public class RequestUserPaymentInformationViaQRCode extends RequestPost<UserInfoResult> {

	Context context;
	private String sn;
	private RequestFinishCallback<UserInfoResult> callback;

	public RequestUserPaymentInformationViaQRCode(Context context,String sn,
			RequestFinishCallback<UserInfoResult> callback) {
		this.context = context;
		this.sn = sn;
		this.callback = callback;
	}

	@Override
	public UserInfoResult request() {
		UserInfoResult result = new UserInfoResult();
		maps.put("sn", sn);
		post("http://api.salon.example/index.php?s=/app/payQrcode/payQrcodeinfo", context, "付款码获取中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
