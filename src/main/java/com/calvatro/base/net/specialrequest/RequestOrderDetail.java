/*
 * Fetches one order's details. request() puts the logged-in user's uid and the order number fixed
 * at construction into the inherited maps. It posts them with the context, a progress message, the
 * callback and the actionId last set by setActionId, and returns the OrderDetailResult it passed
 * to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.OrderDetailResult;

public class RequestOrderDetail  extends RequestPost<OrderDetailResult> {
	
	Context context;
	private RequestFinishCallback<OrderDetailResult> callback;
	private final String order_no;

	public RequestOrderDetail(Context context,String order_no,
			RequestFinishCallback<OrderDetailResult> callback) {
		super();
		this.context = context;
		this.order_no = order_no;
		this.callback = callback;
	}

	@Override
	public OrderDetailResult request() {
		OrderDetailResult result = new OrderDetailResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("order_no", order_no);
		post("http://v4.hairshop.example/index.php?s=/app/order/orderDetail", context,
				"订单信息获取中...", maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
