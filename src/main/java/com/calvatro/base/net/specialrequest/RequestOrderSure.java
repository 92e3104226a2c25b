/*
 * Confirms an order against an endpoint URL the caller supplies as api. request() sends goods_id
 * as id, number as num, and payment, coin and youhuiId along with the current user's uid. These go
 * to the inherited post together with a new OrderSureResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.OrderSureResult;

public class RequestOrderSure  extends RequestPost<OrderSureResult> {
	
	Context context;
	private RequestFinishCallback<OrderSureResult> callback;
	private final String uid;
	private final String goods_id;
	private final String api;
	private final String number;
	private final String payment;
	private final String coin;
	private final String youhui_id;

	public RequestOrderSure(Context context, String api, String uid,
			String goods_id, String number, String payment,String coin, String youhui_id,
			RequestFinishCallback<OrderSureResult> callback) {
		super();
		this.context = context;
		this.api = api;
		this.uid = uid;
		this.goods_id = goods_id;
		this.number = number;
		this.payment = payment;
		this.coin = coin;
		this.youhui_id = youhui_id;
		this.callback = callback;
	}

	@Override
	public OrderSureResult request() {
		OrderSureResult result = new OrderSureResult();
		// The uid passed to the constructor is stored, but the value sent here comes from
		// UserManager.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", goods_id);
		maps.put("num", number);
		maps.put("payment", payment);
		maps.put("coin", coin);
		maps.put("youhuiId",youhui_id);
		post(api, context,
				"订单信息获取中...", maps, false, result, callback, actionId);
		return null;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
