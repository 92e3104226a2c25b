/*
 * Uses the same request as OrderDetailLoadThread. The Order goes into ZOrderEvaluate.order, and
 * success is signalled to that activity's handler, whose message 1 calls bindOrder.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONObject;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 评价前读订单(old/orderDetail),读到后 handler 1,否则 0 与提示
 */
class OrderEvaluateLoadThread extends Thread {
	private final ZOrderEvaluate activity;

	OrderEvaluateLoadThread(ZOrderEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("orderDetail", out, "uid", ListPages.uid(), "oid", activity.orderId);
		if (rst.resultCode == Result.RST_OK) {
			// Sharing parse means both screens build an Order the same way.
			activity.order = OrderDetailLoadThread.parse(out[0].optJSONObject("data"));
			activity.handler.obtainMessage(1).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
