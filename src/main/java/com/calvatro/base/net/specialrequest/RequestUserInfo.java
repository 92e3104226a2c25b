/*
 * Fetches the current user's profile into a LoginResult by posting only the uid from UserManager,
 * with a progress text shown through the given Context; the returned object is the one passed to
 * post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.LoginResult;

public class RequestUserInfo extends RequestPost<LoginResult> {
	Context context;
	private RequestFinishCallback<LoginResult> callback;

	public RequestUserInfo(Context context,
			RequestFinishCallback<LoginResult> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public LoginResult request() {
		LoginResult result = new LoginResult();
		// getUser() must be non-null here or this line throws.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post("http://api.salon.example/index.php?s=/app/user/getUserinfo", context,"用户信息获取中...", maps, false, result, callback,
				actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
