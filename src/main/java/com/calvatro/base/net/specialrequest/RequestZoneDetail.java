/*
 * Fetches the detail of one post. request sends the current uid and the post id to the weibo
 * detail endpoint with a loading message, and returns the result instance handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ZoneDetailResult;

/**
 * 一条动态的详情（id为动态id）
 */
public class RequestZoneDetail extends RequestPost<ZoneDetailResult> {

	Context context;
	private String id;
	private RequestFinishCallback<ZoneDetailResult> callback;

	/**
	 * The callback comes before the id here, unlike the list requests that take the page first.
	 */
	public RequestZoneDetail(Context context,
			RequestFinishCallback<ZoneDetailResult> callback, String id) {
		this.context = context;
		this.callback = callback;
		this.id = id;
	}

	@Override
	public ZoneDetailResult request() {
		ZoneDetailResult result = new ZoneDetailResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// The id is sent as given, even if null.
		maps.put("id", id);
		post("http://api.example/index.php?s=/app/weibo/weiboDetail", context, "加载中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
