/*
 * Submits an order evaluation. request() sends the current user's uid with the id, grade and
 * goodsList strings given to the constructor. It posts them with a progress message, the stored
 * callback and actionId, and returns the RequestResult handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestPinlunList extends RequestPost<RequestResult> {

	Context context;
	private String id;
	private String grade;
	private String goodsList;
	private RequestFinishCallback<RequestResult> callback;

	
	
	/**
	 * Arguments come in the order id, grade, goodsList, then context and callback. goodsList is
	 * sent as one string value.
	 */
	public RequestPinlunList(String id, String grade,
			String goodsList, Context context,RequestFinishCallback<RequestResult> callback) {
		this.id = id;
		this.grade = grade;
		this.goodsList = goodsList;
		this.context = context;
		this.callback = callback;
	}



	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", id);
		maps.put("grade", grade);
		maps.put("goodsList", goodsList);
		post("http://v4.hairshop.example/index.php?s=/app/order/evaluateOrder", context,
				"提交评论中", maps, false, result, callback, actionId);
		return result;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
