/*
 * Sends the current user's chosen payment method: request() puts the uid from UserManager and the
 * payment string into the inherited map, posts them with a progress message, and returns the
 * result object handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSetPaymentMethod extends RequestPost<RequestResult> {

	Context context;

	private String payment;
	private RequestFinishCallback<RequestResult> callback;

	public RequestSetPaymentMethod(Context context, String payment,
			RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		// The payment value is sent unchanged as the payment parameter; nothing here checks it.
		this.payment = payment;
		this.callback = callback;

	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("payment", payment);

		String url = "http://api.example/index.php?s=/app/user/setPayment";

		post(url, context, "支付方式设置中", maps,false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
