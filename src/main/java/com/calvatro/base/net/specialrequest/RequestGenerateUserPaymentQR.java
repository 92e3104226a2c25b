/*
 * Asks the server to create a payment code for the logged-in user. request() puts only the uid
 * from UserManager into the map and posts it with a progress message, passing a new
 * MyPaymentQRResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.MyPaymentQRResult;

public class RequestGenerateUserPaymentQR extends RequestPost<MyPaymentQRResult> {
	Context context;
	private RequestFinishCallback<MyPaymentQRResult> callback;
	public RequestGenerateUserPaymentQR(Context context,RequestFinishCallback<MyPaymentQRResult> callback) {
		this.context = context;		
		this.callback = callback;
	}

	@Override
	public MyPaymentQRResult request() {
		MyPaymentQRResult result = new MyPaymentQRResult();
		// The uid is the only parameter this class adds, and it throws NullPointerException if
		// UserManager holds no user.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		post("http://v4.hairapp.example/index.php?s=/app/payQrcode/addQrcode", context, "付款码生成中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
