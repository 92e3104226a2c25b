/*
 * Logs a user in with a mobile number and password. The constructor stores the credentials, device
 * token, an optional LoadingFragment and a needFinish flag. request() fills the map with these
 * plus os "android", then posts to a login address that ends with the app key from UserManager. It
 * picks one of two post overloads depending on whether a dialog was supplied.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.LoginResult;
import com.calvatro.client.widget.LoadingFragment;

public class RequestLogin extends RequestPost<LoginResult> {

	private String mobile; // 手机号
	private String psw; // 密码
	private Context context;
	private RequestFinishCallback<LoginResult> callback;
	private String device_token;

	/**
	 * Optional; when it is null, request() uses the post overload that takes neither a dialog nor
	 * needFinish.
	 */
	private LoadingFragment dialog;
	/**
	 * Only reaches post in the dialog branch; its value has no effect when dialog is null.
	 */
	private boolean needFinish = false;

	public RequestLogin(Context context, String mobile, String psw, LoadingFragment dialog, boolean needFinish, String device_token, RequestFinishCallback<LoginResult> callback) {
		this.context = context;
		this.callback = callback;
		this.mobile = mobile;
		this.psw = psw;
		this.dialog = dialog;
		this.needFinish = needFinish;
		this.device_token = device_token;
	}

	@Override
	public LoginResult request() {
		LoginResult result = new LoginResult();
		maps.put("reg_mobile", mobile);
		maps.put("password", psw);
		maps.put("device_token", device_token);
		maps.put("os", "android");
		// Both branches share the address, progress text and true flag, and differ only in passing
		// dialog and needFinish. context.getResources() is called in each, so a null context
		// throws NullPointerException here.
		if (dialog == null) {
			post("http://v4.hairapp.example/index.php?s=/app/user/login/token/" + UserManager.getInstance().getAppKey(), context, context.getResources().getString(com.mirodor.hairfamily.R.string.on_login), maps, true, result,
					callback, actionId);
		} else {
			post("http://v4.hairapp.example/index.php?s=/app/user/login/token/" + UserManager.getInstance().getAppKey(), context, context.getResources().getString(com.mirodor.hairfamily.R.string.on_login), maps, true, result,
					callback, dialog, needFinish, actionId);
		}

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;

	}

}
