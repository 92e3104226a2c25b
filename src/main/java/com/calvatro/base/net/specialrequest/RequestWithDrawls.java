/*
 * Submits a withdrawal for the current user. request puts uid, pay password, amount, verification
 * code and type into maps, calls post with a loading message, and returns the result instance it
 * passed in.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.WithdrawlResult;

/**
 * 提现：支付密码(MD5)、金额、验证码(银行卡)、方式 type 0 支付宝 1 银行卡
 */
public class RequestWithDrawls extends RequestPost<WithdrawlResult> {

	Context context;
	private String payPsw;
	private String money;
	private String verifyCode;
	private String type;
	private RequestFinishCallback<WithdrawlResult> callback;

	public RequestWithDrawls(Context context, String payPsw, String money, String verifyCode, String type,
			RequestFinishCallback<WithdrawlResult> callback) {
		this.context = context;
		this.payPsw = payPsw;
		this.money = money;
		this.verifyCode = verifyCode;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public WithdrawlResult request() {
		WithdrawlResult result = new WithdrawlResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// Unlike in RequestViewXiuBaAdd, the pay password goes in exactly as given, with no
		// hashing and no empty check here.
		maps.put("pay_pwd", payPsw);
		maps.put("money", money);
		maps.put("verify_code", verifyCode);
		// Every value is put unconditionally, so a null argument reaches maps as null.
		maps.put("type", type);

		post("http://v4.hairapp.example/index.php?s=/app/withdraw/addWithdraw", context, "提现中", maps, false,
				result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
