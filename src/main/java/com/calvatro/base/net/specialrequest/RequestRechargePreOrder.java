/*
 * Builds and sends a recharge pre-order request. The constructor stores the context, amount, type
 * and callback, and request() fills the inherited parameter map with the current user's uid, the
 * money and the type. It then passes them to the inherited post with a progress message and
 * returns the result object it handed over.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.RechargePreOrderResult;

public class RequestRechargePreOrder extends RequestPost<RechargePreOrderResult> {

	Context context;
	private String money;
	private String type;
	private RequestFinishCallback<RechargePreOrderResult> callback;

	public RequestRechargePreOrder(Context context, String money, String type,
			RequestFinishCallback<RechargePreOrderResult> callback) {
		this.context = context;
		this.money = money;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public RechargePreOrderResult request() {
		RechargePreOrderResult result = new RechargePreOrderResult();

		// The uid is read from the user that UserManager holds each time request() runs, not when
		// the request is constructed.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("money", money);
		maps.put("type", type);

		String url = "http://api.example/index.php?s=/app/recharge/submitOrder";
		 post(url, context,"订单生成中",maps,false, result,callback,actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
