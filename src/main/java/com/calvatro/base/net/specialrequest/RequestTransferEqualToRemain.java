/*
 * Posts a money amount with the current user's uid to transfer it, showing a progress text, and
 * returns the EqualChangeResult that post receives. The amount string is passed through unchanged
 * from the constructor.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.EqualChangeResult;

public class RequestTransferEqualToRemain extends RequestPost<EqualChangeResult> {

	Context context;
	private String money;
	/** 回调 */
	private RequestFinishCallback<EqualChangeResult> callback;

	public RequestTransferEqualToRemain(Context context, String money,
			RequestFinishCallback<EqualChangeResult> callback) {
		this.context = context;
		this.money = money;
		this.callback = callback;
	}

	@Override
	public EqualChangeResult request() {
		EqualChangeResult result = new EqualChangeResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("money", money);
		post("http://api.salon.example/index.php?s=/app/bonus/transfer", context, "转入中", maps, false, result, callback,
				actionId);
		return result;
	}

	/**
	 * actionId is read at request() time, so setting it afterwards does not affect a call already
	 * made.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
