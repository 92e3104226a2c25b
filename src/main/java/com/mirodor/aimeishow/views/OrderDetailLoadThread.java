/*
 * Fetches one order off the main thread and stores the parsed Order in activity.order before
 * posting to activity.handler. The handler should read order only after message 1 arrives. parse
 * is also used by OrderEvaluateLoadThread and by OrderPagerAdapter, which feeds it list rows.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 读一个订单(old/orderDetail:uid, oid),读到后 handler 1,否则 0 与提示
 */
class OrderDetailLoadThread extends Thread {
	private final ZOrderDetail activity;

	OrderDetailLoadThread(ZOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject[] out = new JSONObject[1];
		// out[0] receives the response JSON and is read only when the result is RST_OK.
		Result rst = ShowServiceImpl.getThis().request("orderDetail", out, "uid", ListPages.uid(), "oid", activity.orderId);
		if (rst.resultCode == Result.RST_OK) {
			// The field is written on this worker thread before the message is queued, so the
			// handler sees it set.
			activity.order = parse(out[0].optJSONObject("data"));
			activity.handler.obtainMessage(1).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}

	/** 订单对象(old/orderDetail、old/orderList 的一项) */
	static Order parse(JSONObject o) {
		Order order = new Order();
		order.setId(o.optString("id"));
		order.setOrderNo(o.optString("order_no"));
		order.setTitle(o.optString("title"));
		order.setImageUri(o.optString("image"));
		order.setPrice(o.optString("price"));
		order.setCoin(o.optString("coin"));
		order.setNum(o.optString("num"));
		order.setPayType(o.optInt("pay_type"));
		// pay_mode and status default to "0" when absent; the other string fields fall back to an
		// empty string.
		order.setPayMode(o.optString("pay_mode", "0"));
		order.setPayCoin(o.optString("pay_coin"));
		order.setSum(o.optString("sum"));
		order.setStatus(o.optString("status", "0"));
		order.setConsumeCode(o.optString("consume_code"));
		order.setOrderTime(o.optString("order_time"));
		JSONObject s = o.optJSONObject("share");
		if (s != null) {
			ShareImageBean share = new ShareImageBean();
			share.setShare_id(s.optLong("share_id"));
			share.setUid(s.optLong("uid"));
			share.setUser_name(s.optString("user_name"));
			share.setSrc(s.optString("src"));
			// The thumbnail reuses the full image's src.
			share.setThumb(s.optString("src"));
			order.setShareInfo(share);
		}
		return order;
	}
}
