/*
 * Sends an account payment in one of two forms, chosen by which constructor was used: paying an
 * existing order by its number, or paying a free amount with ext and title fields. request() picks
 * the form by whether money is empty. It then adds uid and an optional pay password and posts to
 * the URL the caller passed in, stored as notify_url.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.OrderAccountPayResult;
import com.calvatro.base.utils.StringUtil;

public class RequestOrderAccountPay extends RequestPost<OrderAccountPayResult> {

	private Context context;
	private String uid;
	private RequestFinishCallback<OrderAccountPayResult> callback;
	private String orderNo;
	private String payPsw;
	private String notify_url;
	private String money;
	private String title;
	private String ext;
	private String sign;
	
	public RequestOrderAccountPay(Context context,String url, String uid, String orderNo,
			String payPsw, RequestFinishCallback<OrderAccountPayResult> callback) {
		super();
		this.context = context;
		notify_url = url;
		this.uid = uid;
		this.orderNo = orderNo;
		this.payPsw = payPsw;
		this.callback = callback;
	}
	public RequestOrderAccountPay(Context context,String url, String money,
			String title, String ext, String sign,String uid, String payPsw,
			RequestFinishCallback<OrderAccountPayResult> callback) {
		super();
		this.context = context;
		notify_url = url;
		this.money = money;
		this.title = title;
		this.payPsw = payPsw;
		this.callback = callback;
		this.ext = ext;
		this.sign = sign;
		this.uid = uid;
	}

	@Override
	public OrderAccountPayResult request() {
		OrderAccountPayResult result = new OrderAccountPayResult();
		// Only the second constructor sets money. When money is empty, the orderNo from the first
		// form is sent as order_no. Otherwise money and ext are sent, and title goes under the key
		// nonce_str.
		if (StringUtil.isEmpty(money)) {
			maps.put("order_no", orderNo);
		} else {
			maps.put("money", money);
			maps.put("ext", ext);
			maps.put("nonce_str", title);
		}
		maps.put("uid", uid);
		// TextUtils.isEmpty treats null as empty, so a null or empty payPsw leaves the pay_pwd key
		// out of the map.
		if (!TextUtils.isEmpty(payPsw))
			maps.put("pay_pwd", payPsw);

		post(notify_url, context, "正在支付中", maps, false, result, callback,
				actionId);
		return result;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
