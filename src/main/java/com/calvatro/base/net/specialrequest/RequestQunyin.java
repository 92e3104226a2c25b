/*
 * Fetches the users of a group by id. request() sends the current user's uid, and the
 * constructor's id under group_id, through the inherited post overload that takes no progress
 * message. It returns the QunyinResult passed to it.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.QunyinResult;

public class RequestQunyin  extends RequestPost<QunyinResult>{
	
	private Context context;
	private RequestFinishCallback<QunyinResult> callback;
	private String id;
	
	/**
	 * The callback comes before the id in this argument list.
	 */
	public RequestQunyin(Context context,
			RequestFinishCallback<QunyinResult> callback,String id) {
		super();
		this.context = context;
		this.id = id;
		this.callback = callback;
	}



	@Override
	public QunyinResult request() {
		QunyinResult result = new QunyinResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("group_id", id);
		post("http://v4.hairshop.example/index.php?s=/app/auction/getAuctionUser", context,
				maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
