/*
 * Builds and sends a request to delete one item. The constructor stores the user id, item id and
 * callback. request() copies both ids into the inherited parameter map, calls post with a progress
 * message, and returns the same result object it handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.DeleteItemResult;

public class RequestDeleteItem extends RequestPost<DeleteItemResult> {

	Context context;
	private RequestFinishCallback<DeleteItemResult> callback;
	private String id ;
	private String uid ; 
	public RequestDeleteItem(Context context,String uid,String id, RequestFinishCallback<DeleteItemResult> callback) {
		this.context = context;
		this.uid  = uid ;
		this.id = id ;
		this.callback = callback;
	}

	@Override
	public DeleteItemResult request() {
		DeleteItemResult result = new DeleteItemResult();
		// Both ids come straight from the constructor and are not checked here.
		maps.put("uid", uid);
		maps.put("id", id);
		
		post("http://v4.hairapp.example/index.php?s=/app/weibo/delWeibo", context, "努力删除中", maps, false, result,
				callback, (int) actionId);
		return result;
	}

	/**
	 * Call this before request(), because request() reads actionId only when it calls post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;

	}

}
