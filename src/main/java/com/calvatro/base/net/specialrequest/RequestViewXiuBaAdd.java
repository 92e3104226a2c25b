/*
 * Posts a view request for one video with the current uid and id. A password, a price and a hashed
 * pay password are added only when supplied, and the result object passed to post is also
 * returned.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.utils.MD5Utils;

/**
 * 观看秀吧视频：密码视频传 password，付费视频传 money 和支付密码(MD5)
 */
public class RequestViewXiuBaAdd extends RequestPost<RequestResult> {

	Context context;
	private String id;
	private String password;
	private String money;
	private String pay_pwd;
	private RequestFinishCallback<RequestResult> callback;

	public RequestViewXiuBaAdd(Context context, String id, RequestFinishCallback<RequestResult> callback,
			String password, String money, String pay_pwd) {
		this.context = context;
		this.id = id;
		this.callback = callback;
		this.password = password;
		this.money = money;
		this.pay_pwd = pay_pwd;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", id);
		// password and money are skipped only when null, so an empty string is still sent.
		if (password != null) {
			maps.put("password", password);
		}
		if (money != null) {
			maps.put("money", money);
		}
		if (!TextUtils.isEmpty(pay_pwd)) {
			// The pay password is skipped when null or empty; otherwise the MD5Utils output is
			// lowercased before sending.
			maps.put("pay_pwd", MD5Utils.generatePassword(pay_pwd).toLowerCase());
		}
		post("http://v4.hairapp.example/index.php?s=/app/XbVideo/viewAdd", context, maps, false,
				result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
