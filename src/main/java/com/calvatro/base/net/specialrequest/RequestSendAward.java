/*
 * Sends a money reward to another user. The constructor stores the recipient, weibo id, amount,
 * optional payment password, type and typeid. request() decides from the type which id fills
 * type_id, adds the payment password only when it is present, and posts with a progress message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSendAward extends RequestPost<RequestResult> {

	Context context;
	private String weibo_id;
	private String to_uid;
	private String money;
	private String pay_pwd;
	private RequestFinishCallback<RequestResult> callback;

	String type;
	String typeid;

	public RequestSendAward(Context context, String to_uid, String weibo_id,
			String money, String pay_pwd,
			RequestFinishCallback<RequestResult> callback, String type,
			String typeid) {
		this.context = context;
		this.to_uid = to_uid;
		this.weibo_id = weibo_id;
		this.money = money;
		this.pay_pwd = pay_pwd;
		this.callback = callback;

		this.type = type;
		this.typeid = typeid;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("to_uid", to_uid);

		// Type "0" sends weibo_id as type_id, and any other value sends typeid; for example, type
		// "2" with typeid "15" sends type_id "15". A null type throws NullPointerException here.
		if (type.equals("0")) {
			maps.put("type_id", weibo_id);
		} else {
			maps.put("type_id", typeid);
		}

		maps.put("type", type);
		maps.put("money", money);
		if (!TextUtils.isEmpty(pay_pwd)) {
			maps.put("pay_pwd", pay_pwd);
		}

		String url = "http://api.example/index.php?s=/app/reward/addReward";

		post(url, context, "打赏中", maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
