/*
 * Builds a paged history request. request puts the current user's uid and the page into the
 * inherited maps, then hands maps, the result object, the callback and actionId to post along with
 * a loading message. It returns that same result instance.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ViewHistoryListResult;

/**
 * 浏览痕迹列表
 * 所需参数
 * 1):uid,page
 */
public class RequestViewHistoryList extends RequestPost<ViewHistoryListResult> {

	Context context;
	private String page;
	private RequestFinishCallback<ViewHistoryListResult> callback;
	public RequestViewHistoryList(Context context,String page,RequestFinishCallback<ViewHistoryListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public ViewHistoryListResult request() {
		ViewHistoryListResult result = new ViewHistoryListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		post("http://v4.hairapp.example/index.php?s=/app/view/viewList", context,"浏览痕迹加载中",
				maps, false, result, callback, actionId);
		return result;
	}

	/**
	 * request reads actionId when it runs, so set it before calling request for the value to reach
	 * post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
