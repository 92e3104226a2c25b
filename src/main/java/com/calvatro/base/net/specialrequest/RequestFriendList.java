/*
 * Fetches one page of the logged-in user's friend list. request() puts the uid from UserManager
 * and the page number into the map, then posts them with a progress message. It returns the new
 * FriendListResult it passed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.FriendListResult;

public class RequestFriendList extends RequestPost<FriendListResult> {
	Context context;
	private int page;
	private RequestFinishCallback<FriendListResult> callback;
	public RequestFriendList(Context context, int page, RequestFinishCallback<FriendListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public FriendListResult request() {
		FriendListResult result = new FriendListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// Unlike the String page used by the other list requests in this package, page is held as
		// an int here. String.valueOf converts it, so page 2 is sent as "2".
		maps.put("page", String.valueOf(page));
		post("http://v4.hairapp.example/index.php?s=/app/follow/followList", context, "好友列表加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	/**
	 * Must be called before request() for the id to reach post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
