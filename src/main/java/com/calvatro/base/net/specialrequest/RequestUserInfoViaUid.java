/*
 * Fetches a user's profile by an explicit uid rather than the stored user's, so no UserManager
 * state is needed. It shares the profile endpoint with RequestUserInfo but fills a UserInfoResult
 * and shows a different progress text.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.UserInfoResult;

public class RequestUserInfoViaUid extends RequestPost<UserInfoResult> {

	Context context;
	private String uid;
	private RequestFinishCallback<UserInfoResult> callback;

	public RequestUserInfoViaUid(Context context,String uid,
			RequestFinishCallback<UserInfoResult> callback) {
		this.context = context;
		this.uid = uid;
		this.callback = callback;
	}

	@Override
	public UserInfoResult request() {
		UserInfoResult result = new UserInfoResult();
		maps.put("uid", uid);
		post("http://api.salon.example/index.php?s=/app/user/getUserinfo", context, "信息加载中", maps, false, result, callback,
				actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
