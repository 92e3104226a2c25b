/*
 * Sets or changes the payment password for a mobile number. The new password is always sent, while
 * old_pwd and verify_code are added only when they are non-empty. This lets the same request carry
 * an old password, a verification code, or both. It posts with an empty progress message and the
 * flag set to true, as registration does.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

/**
 * 设置或修改支付密码
 */
public class RequestSetOrResetPaymentPsw extends	RequestPost<RequestResult> {


	Context context;
	
	private String mobile;
	private String pay_psw;
	private String old_psw;
	private String validation_code;
	private RequestFinishCallback<RequestResult> callback;
	
	public RequestSetOrResetPaymentPsw(Context context,String mobile,String old_psw, String pay_psw,String validation_code,
			RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.mobile = mobile;
		this.pay_psw = pay_psw;
		this.old_psw = old_psw;
		this.validation_code = validation_code;
		this.callback = callback;
	}
	
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		
		maps.put("mobile", mobile);
		maps.put("pay_pwd", pay_psw);
		// Both null and "" count as empty here, so a caller leaves a value out by passing either
		// one.
		if(!TextUtils.isEmpty(old_psw))
		maps.put("old_pwd", old_psw);
		if(!TextUtils.isEmpty(validation_code))
		maps.put("verify_code", validation_code);
		
		String url = "http://api.example/index.php?s=/app/user/setPayPwd";
		
		post(url, context, "", maps,true, result, callback, actionId);
		
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId= actionId;
	}

}
