/*
 * Loads the detail of one published share. request() puts the logged-in user's uid and the id from
 * the constructor into the inherited maps. It posts them with the context, a progress message, the
 * callback and actionId, and returns the PublishDetailResult it passed to post. setActionId has to
 * run before request() for its id to reach post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.PublishDetailResult;

public class RequestPublishDetail extends RequestPost<PublishDetailResult> {
	
	Context context;
	private String id;
	private RequestFinishCallback<PublishDetailResult> callback;

	public RequestPublishDetail(Context context, String id,
			RequestFinishCallback<PublishDetailResult> callback) {
		super();
		this.context = context;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public PublishDetailResult request() {
		PublishDetailResult result = new PublishDetailResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", id);
		post("http://v4.hairshop.example/index.php?s=/app/share/shareDetail", context,
				"加载发布详情...", maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
