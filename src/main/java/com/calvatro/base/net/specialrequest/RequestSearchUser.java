/*
 * Searches users by keyword, one page at a time: request() sends the keywords, the page and the
 * searching user's uid from UserManager. It posts them with a progress message and returns the
 * result object passed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.FriendListResult;

public class RequestSearchUser extends RequestPost<FriendListResult> {
	private String keywords;
	private String page;
	Context context;
	private RequestFinishCallback<FriendListResult> callback;

	/**
	 * Keywords and page are stored exactly as given; nothing here checks or trims them before
	 * request() sends them.
	 */
	public RequestSearchUser(Context context,String keywords,String page,RequestFinishCallback<FriendListResult> callback) {
		this.context = context;
		this.keywords = keywords;
		this.page = page;
		this.callback = callback;
	}
	


	@Override
	public FriendListResult request() {
		FriendListResult result = new FriendListResult();

		maps.put("keywords", keywords);
		maps.put("page", page);
		maps.put("uid", UserManager.getInstance().getUser().getUid());

		String url = "http://api.example/index.php?s=/app/user/searchUser";
		post(url, context, "用户搜索中", maps, false, result, callback, actionId);

		return result;

	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
