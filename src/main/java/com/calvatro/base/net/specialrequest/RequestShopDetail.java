/*
 * Loads details for one shop record by id: request() puts the id into the inherited map, posts it
 * with a loading message and the stored callback, and returns the result object it passed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ShopDetailResult;

public class RequestShopDetail extends RequestPost<ShopDetailResult> {
	Context context;
	private String id;
	private RequestFinishCallback<ShopDetailResult> callback;

	public RequestShopDetail(Context context, String id, RequestFinishCallback<ShopDetailResult> callback) {
		this.context = context;
		this.id = id;
		this.callback = callback;
	}
	
	@Override
	public ShopDetailResult request() {
		ShopDetailResult result = new ShopDetailResult();
		
		maps.put("id", id);

		String url = "http://api.example/index.php?s=/app/ShopVerify/verifyDetail";

		post(url, context, "加载中", maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
