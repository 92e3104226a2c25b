/*
 * Sets whether the current user's default transfer is a red packet or a plain transfer. It posts
 * the uid and the is_red choice with a loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

/**
 * 传进是否是红包转账，或者普通转账
 * 1):is_red
 */
public class RequestDefaultRedPaycheck extends RequestPost<RequestResult> {

	Context context;
	private String is_red;
	private RequestFinishCallback<RequestResult> callback;
	public RequestDefaultRedPaycheck(Context context,String is_red,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.is_red = is_red;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// is_red is passed through unchanged; this class does not check which values are valid.
		maps.put("is_red", is_red);
		post("http://api.example/index.php?s=/app/user/setRed", context,"红包优先项设置中",
				maps, false, result, callback, actionId);
		return result;
	}

	/**
	 * This only stores the inherited actionId, so it must be called before request() to affect the
	 * post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
