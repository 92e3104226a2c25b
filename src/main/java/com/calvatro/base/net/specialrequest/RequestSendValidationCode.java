/*
 * Requests an SMS verification code for a mobile number. The VALIDATION_TYPE given to the
 * constructor selects one of five endpoints: register, find password, payment, shop verification
 * or supplier verification. request() then posts the mobile number to that endpoint using the
 * overload that takes no context.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.config.StringConfig;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSendValidationCode extends RequestPost<RequestResult> {
	private String mobile;
	private RequestFinishCallback<RequestResult> callback;
	private StringConfig.VALIDATION_TYPE type;

	public RequestSendValidationCode(String mobile, StringConfig.VALIDATION_TYPE type,
			RequestFinishCallback<RequestResult> callback) {
		this.mobile = mobile;
		this.callback = callback;
		this.type = type;

	}

	@Override
	public RequestResult request() {

		RequestResult result = new RequestResult();

		maps.put("mobile", mobile);
		String uri;

		// These checks compare enum constants by identity, which is exact for enums. If type
		// matches none of the five, including when it is null, nothing is posted, the callback is
		// not handed to post, and the empty result is returned.
		if (type == StringConfig.VALIDATION_TYPE.REGISTER) {
			uri = "http://api.example/index.php?s=/App/user/sendRegSms";
			post(uri, maps, false, result, callback, actionId);
		}

		else if (type == StringConfig.VALIDATION_TYPE.FINDPSW) {
			uri = "http://api.example/index.php?s=/app/user/sendFindPwdSms";
			post(uri, maps, false, result, callback, actionId);
		}

		else if (type == StringConfig.VALIDATION_TYPE.PAYMENT) {
			uri = "http://api.example/index.php?s=/app/user/sendPayPwdSms";
			post(uri, maps, false, result, callback, actionId);
		}
		
		else if (type == StringConfig.VALIDATION_TYPE.OPENSHOPS) {
			uri = "http://api.example/index.php?s=/app/ShopVerify/sendShopVerifySms";
			post(uri, maps, false, result, callback, actionId);
		}

		else if (type == StringConfig.VALIDATION_TYPE.OPENSHOPPER) {
			uri = "http://api.example/index.php?s=/app/supplierVerify/supplierVerifySms";
		    post(uri, maps, false, result, callback, actionId);
		}
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}


}
