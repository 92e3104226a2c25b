/*
 * Loads one coupon's detail by its id, showing a loading message through the context.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.CouponDetailResult;

/**
 * 传参
 * 1):id
 */
public class RequestCouponsDetail extends RequestPost<CouponDetailResult> {

	Context context;
	private String id;
	private RequestFinishCallback<CouponDetailResult> callback;
	public RequestCouponsDetail(Context context,String id,RequestFinishCallback<CouponDetailResult> callback) {
		this.context = context;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public CouponDetailResult request() {
		CouponDetailResult result = new CouponDetailResult();
		// Only the id is sent; unlike the coupon list request, no uid is added here.
		maps.put("id", id);
		post("http://api.example/index.php?s=/app/youhui/youhuiDetail", context,"优惠券详情加载中",
				maps, false, result, callback, actionId);
		return result;
	}

	/**
	 * This must be called before request() so that actionId reaches the post.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
