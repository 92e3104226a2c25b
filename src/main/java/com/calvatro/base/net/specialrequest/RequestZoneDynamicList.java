/*
 * Requests one page of circle posts: the current uid and the page are always sent, and id only
 * when it is non-null. post is then called without a loading message argument.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ZoneDynamicListResult;

/**
 * 圈子动态列表；id为空时是自己的圈子
 */
public class RequestZoneDynamicList extends RequestPost<ZoneDynamicListResult> {

	Context context;
	private String page;
	private String id;
	private RequestFinishCallback<ZoneDynamicListResult> callback;

	public RequestZoneDynamicList(Context context, String page,
			RequestFinishCallback<ZoneDynamicListResult> callback, String id) {
		this.context = context;
		this.page = page;
		this.callback = callback;
		this.id = id;
	}

	@Override
	public ZoneDynamicListResult request() {
		ZoneDynamicListResult result = new ZoneDynamicListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// Leaving id null omits the key, so the request targets the user's own circle; an empty
		// string is still sent as an id.
		if (id != null) {
			maps.put("id", id);
		}
		maps.put("page", page);
		post("http://api.example/index.php?s=/app/weibo/weiboList", context, maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
