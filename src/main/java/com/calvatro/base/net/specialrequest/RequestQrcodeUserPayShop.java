/*
 * Pays a shop through a payment QR code. request() sends the logged-in user's uid, the code's sn
 * and, when non-empty, the pay password. It then posts them with a progress message, the callback
 * and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.result.OrderAccountPayResult;

public class RequestQrcodeUserPayShop extends RequestPost<RequestResult> {

	private Context context;
	private String uid;
	private RequestFinishCallback<RequestResult> callback;
	private String sn;
	private String payPwd;

	public RequestQrcodeUserPayShop(Context context, String sn, String payPwd,
			RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.uid = uid;
		this.payPwd = payPwd;
		this.sn = sn;
		this.callback = callback;
	}

	/**
	 * Covariant return: this override compiles only because OrderAccountPayResult is a
	 * RequestResult subtype. That object is the one given to post and returned.
	 */
	@Override
	public OrderAccountPayResult request() {
		OrderAccountPayResult result = new OrderAccountPayResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("sn", sn);
		if (!TextUtils.isEmpty(payPwd))
			maps.put("pay_pwd", payPwd);

		post("http://v4.hairshop.example/index.php?s=/app/payQrcode/userPayShop", context,
				"正在支付中", maps, false, result, callback, actionId);
		return result;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
