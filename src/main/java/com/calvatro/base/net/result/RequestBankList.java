/*
 * Posts a request for the bank card list and hands back a BankListResult.
 */
package com.calvatro.base.net.result;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;

/**
 * 	银行卡列表
 *
 */
public class RequestBankList extends RequestPost<BankListResult> {
	Context context;
	private RequestFinishCallback<BankListResult> callback;
	
	public  RequestBankList(Context context,RequestFinishCallback<BankListResult> callback) {
		this.context=context;
		this.callback=callback;
	}

	@Override
	public BankListResult request() {
		// The same result object given to post is returned, so whatever post writes into it is
		// visible to the caller.
		BankListResult result = new BankListResult();
		post("http://v4.api-host.example/index.php?s=/app/necessityApi/bankList",
				context, "\u521d\u59cb\u5316\u6570\u636e", maps, false, result,
				callback, actionId);
		return result;
	}

	/**
	 * Stores the action id in the inherited field that request() passes to post, so it must be
	 * called before request() to take effect.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
