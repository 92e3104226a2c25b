/*
 * Sends a registration request with the mobile number, password, repeated password and
 * verification code, and appends the app key from UserManager to the endpoint path. There are two
 * constructors. The longer one also stores a LoadingFragment and a needFinish flag, and request()
 * chooses the post overload according to whether that fragment was supplied.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.LoginResult;
import com.calvatro.client.widget.LoadingFragment;

public class RequestRegister extends RequestPost<LoginResult> {

	private RequestFinishCallback<LoginResult> callback;
	private String mobile;
	private String psw;
	private String verify_code;
	private String repeate_psw;
	private Context context;
	private LoadingFragment dialog;
	private boolean needFinish;

	public RequestRegister(Context context, String mobile, String verify_code,
			String psw, String repeate_psw,
			RequestFinishCallback<LoginResult> callback) {
		this.callback = callback;
		this.context = context;
		this.mobile = mobile;
		this.psw = psw;
		this.verify_code = verify_code;
		this.repeate_psw = repeate_psw;

	}

	/**
	 * Unlike the shorter constructor, this one sets dialog, so request() uses the post overload
	 * that also takes the dialog and needFinish.
	 */
	public RequestRegister(Context context, String mobile, String verify_code,
			String psw, String repeate_psw, LoadingFragment dialog,
			boolean needFinish, RequestFinishCallback<LoginResult> callback) {
		this.callback = callback;
		this.context = context;
		this.mobile = mobile;
		this.psw = psw;
		this.verify_code = verify_code;
		this.repeate_psw = repeate_psw;
		this.dialog = dialog;
		this.needFinish = needFinish;

	}

	@Override
	public LoginResult request() {
		LoginResult result = new LoginResult();

		maps.put("reg_mobile", mobile);
		maps.put("password", psw);
		maps.put("verify_code", verify_code);
		maps.put("repassword", repeate_psw);

		String url = "http://api.example/index.php?s=/app/user/register/token/"
				+ UserManager.getInstance().getAppKey();

		// With the shorter constructor, dialog stays null and needFinish stays false, so this
		// branch uses the plain overload. Both branches pass the same url, message, flag and
		// parameters.
		if (dialog == null)
			post(url, context, "注册中！", maps, true, result, callback, actionId);
		else
			post(url, context, "注册中！", maps, true, result, callback, dialog,
					needFinish, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
