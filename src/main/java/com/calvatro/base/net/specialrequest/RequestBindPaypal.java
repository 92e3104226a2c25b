/*
 * Binds a payout account to the current user by posting an account name and number with a loading
 * message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestBindPaypal extends RequestPost<RequestResult> {

	private RequestFinishCallback<RequestResult> callback;
	private String paypal_name;
	private String paypal_num;
	Context context;
	public RequestBindPaypal(Context context,String paypal_name,String paypal_num,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.paypal_name = paypal_name;
		this.paypal_num = paypal_num;
		this.callback = callback;
	}
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// The paypal_name and paypal_num fields are sent under the alipay_name and alipay_num
		// keys. The server sees only these key names, not the field names.
		maps.put("alipay_name", paypal_name);
		maps.put("alipay_num", paypal_num);
		post("http://api.example/index.php?s=/app/user/setAlipay", context, "绑定中",
				maps, false, result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
