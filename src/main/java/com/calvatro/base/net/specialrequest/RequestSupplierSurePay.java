/*
 * Submits a payment entry for a payment code. request() sends the current user's uid with the
 * money, sn and remark passed to the constructor, under a progress text, and returns the
 * RequestResult handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestSupplierSurePay extends RequestPost<RequestResult> {
	Context context;
	private String money;
	private String sn;
	private final String remark;
	private String typeId;
	private RequestFinishCallback<RequestResult> callback;

	/**
	 * The constructor takes sn before money, the reverse of the field order, so callers must pass
	 * arguments in the parameter order shown.
	 */
	public RequestSupplierSurePay(Context context, String sn, String money,String remark,
			RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.money = money;
		this.sn = sn;
		this.remark = remark;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("money", money);
		maps.put("sn", sn);
		maps.put("remark", remark);
		post("http://api.salon.example/index.php?s=/app/payQrcode/shopInput", context, "正在提交信息", maps, false,
				result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
