/*
 * Copies the order, quantity and amounts from ZOrderSubmit when built, then posts one submit
 * request in run and reports through activity.handler. The order must carry share info, because
 * the share id and the hairer uid are read from it.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

/**
 * 提交订单(old/submitOrder,到店支付):分享、数量、用的金币、应付;成功后同步账号(金币),
 * handler 1 带订单号,否则 0 与提示
 */
class SubmitTask extends Thread {
	private final ZOrderSubmit activity;
	private final Order order;
	private final int quantity;
	private final double coinAmount, payAmount;

	/** 界面的值在主线程取下 */
	SubmitTask(ZOrderSubmit activity) {
		this.activity = activity;
		order = activity.order;
		quantity = activity.quantity;
		coinAmount = activity.coinAmount;
		payAmount = activity.payAmount;
	}

	@Override
	public void run() {
		JSONObject[] out = new JSONObject[1];
		// pay_mode is fixed at 2. coinAmount is cut to whole coins and payAmount is formatted with
		// two decimals, so 12.7 coins sends 12 and 30 sends "30.00".
		Result rst = ShowServiceImpl.getThis().request("submitOrder", out, "uid", ListPages.uid(),
				"share_id", order.getShareInfo().getShare_id(), "hairer", order.getShareInfo().getUid(),
				"title", order.getTitle(), "image", order.getImageUri(), "price", order.getPrice(),
				"coin", order.getCoin(), "pay_type", order.getPayType(), "num", quantity, "pay_mode", 2,
				"pay_coin", (long) coinAmount, "sum", String.format("%.2f", payAmount));
		if (rst.resultCode == Result.RST_OK) {
			String oid = out[0].optJSONObject("data").optString("id");
			// Login info is synced before the message is sent, so the stored coin balance is
			// refreshed before the UI reacts.
			ShowServiceImpl.getThis().syncLoginInfo();
			activity.handler.obtainMessage(1, oid).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
