/*
 * Builds a request for one page of the current user's shop list. request() puts the logged-in
 * user's uid and the given page into the inherited maps. It then hands them, with the context,
 * callback and actionId, to the inherited post and returns the HairShopListResult it created. post
 * receives whatever id setActionId stored, so call setActionId before request().
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairShopListResult;

public class RequestMyHairShopList extends RequestPost<HairShopListResult> {

	Context context;
	private String page;
	private RequestFinishCallback<HairShopListResult> callback;

	public RequestMyHairShopList(Context context, String page,
			RequestFinishCallback<HairShopListResult> callback) {
		super();
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public HairShopListResult request() {
		HairShopListResult result = new HairShopListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		post("http://v4.hairshop.example/index.php?s=/app/shopVerify/myShopList", context,
				"我的门店列表加载中", maps, false, result, callback, actionId);
		return result;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
