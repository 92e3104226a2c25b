/*
 * Loads one page of the current user's coupons, posting the uid and page with a loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.CouponsListResult;

/**
 * 传参
 * 1):uid ,page
 */
public class RequestCouponsList extends RequestPost<CouponsListResult> {

	Context context;
	private String page;
	private RequestFinishCallback<CouponsListResult> callback;
	public RequestCouponsList(Context context,String page,RequestFinishCallback<CouponsListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public CouponsListResult request() {
		CouponsListResult result = new CouponsListResult();
		// The uid is read from the current user when request() runs, so a null user throws here.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		// The page string is sent as given, with no check or default applied in this class.
		post("http://api.example/index.php?s=/app/youhui/youhuiList", context,"优惠券列表加载中",
				maps, false, result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
