/*
 * The hairer's side of the order list, using the same ListPages wiring and row text as
 * OrderPagerAdapter but requesting role hairer. Only status 2 opens a dialog that shows the
 * consume code with a verify action; any other status goes straight to the order details.
 */
package com.mirodor.aimeishow.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.FilterItem;

/**
 * 发型师的订单(待验证、已验证):old/orderList(role hairer, status)。待验证的可验证(old/verifyOrder)。
 */
class VerifyPagerAdapter extends ListPages {
	private final ZOrderVerifyList activity;

	VerifyPagerAdapter(ZOrderVerifyList activity) {
		super(activity, activity.tabs, activity.pageMessages);
		this.activity = activity;
	}

	@Override
	Handler handler() {
		return activity.tabHandler;
	}

	@Override
	String action() {
		return "orderList";
	}

	@Override
	Object[] params(FilterItem tab) {
		// The tab id is sent as the status filter.
		return new Object[] { "role", "hairer", "status", tab.getId() };
	}

	@Override
	JSONObject row(JSONObject item) {
		return OrderPagerAdapter.orderRow(item);
	}

	@Override
	void onRowClick(final Page page, final JSONObject item) {
		if (item.optInt("status") != 2) {
			OrderPagerAdapter.showDetail(activity, item);
			return;
		}
		new AlertDialog.Builder(activity).setTitle(item.optString("title"))
				.setMessage("消费码 " + item.optString("consume_code"))
				.setPositiveButton("验证", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Verifying sends uid() and the row's order id through act for the tapped
						// page.
						act(page, "verifyOrder", "uid", uid(), "oid", item.optString("id"));
					}
				}).setNeutralButton("订单详情", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						OrderPagerAdapter.showDetail(activity, item);
					}
				}).show();
	}
}
