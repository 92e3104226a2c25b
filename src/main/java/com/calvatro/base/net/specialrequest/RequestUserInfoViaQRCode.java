/*
 * Looks up a user by a scanned code. request() puts qrcode into the map, writes it to DebugLog
 * under the tag info, and posts it with a progress text, returning the UserInfoResult that post
 * receives.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.UserInfoResult;

public class RequestUserInfoViaQRCode extends RequestPost<UserInfoResult> {

	Context context;
	private String qrcode;
	private RequestFinishCallback<UserInfoResult> callback;

	public RequestUserInfoViaQRCode(Context context,String qrcode,
			RequestFinishCallback<UserInfoResult> callback) {
		this.context = context;
		this.qrcode = qrcode;
		this.callback = callback;
	}

	@Override
	public UserInfoResult request() {
		UserInfoResult result = new UserInfoResult();
		maps.put("qrcode", qrcode);
		// The log call runs before post, so each request writes the code whatever the outcome of
		// the POST.
		DebugLog.e("info", qrcode);
		post("http://api.salon.example/index.php?s=/app/user/getByQrcode", context, "信息获取中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
