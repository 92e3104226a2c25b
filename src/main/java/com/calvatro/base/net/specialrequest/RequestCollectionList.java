/*
 * Loads one page of the current user's collection list, posting the uid and page with a loading
 * message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.CollectionListResult;

/**
 * 所需参数
 * 1):uid,page
 */
public class RequestCollectionList extends RequestPost<CollectionListResult> {

	Context context;
	private String page;
	private RequestFinishCallback<CollectionListResult> callback;
	public RequestCollectionList(Context context,String page,RequestFinishCallback<CollectionListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public CollectionListResult request() {
		CollectionListResult result = new CollectionListResult();
		// The uid is taken from the current user at send time, so the constructor needs only the
		// page.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		post("http://api.example/index.php?s=/app/collect/collectList", context,"收藏列表加载中",
				maps, false, result, callback, actionId);
		return result;
	}
	

	/**
	 * This only assigns the inherited actionId. It must run before request(), because the post
	 * reads actionId at that point.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
