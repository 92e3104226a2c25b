/*
 * Plugs the buyer's order list into ListPages. handler, action and params choose the request for
 * each tab, row turns an order into a title and info line, and onRowClick decides what a tap does.
 * Status 3 gets a confirm action and status 4 an evaluate action; any other status opens
 * ZOrderDetail directly. orderRow and showDetail are static so VerifyPagerAdapter reuses them.
 */
package com.mirodor.aimeishow.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.FilterItem;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 我的订单的页(全部、待确认、待评价):old/orderList(role buyer, status)。
 * 待确认的可确认消费(old/confirmOrder),待评价的去评价,都可看详情。
 */
class OrderPagerAdapter extends ListPages {
	private final ZOrderList activity;

	OrderPagerAdapter(ZOrderList activity) {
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
		// The tab's id is sent as the status filter.
		return new Object[] { "role", "buyer", "status", tab.getId() };
	}

	@Override
	JSONObject row(JSONObject item) {
		return orderRow(item);
	}

	/** 订单一行:标题 x 数量;状态、合计、下单时间 */
	static JSONObject orderRow(JSONObject item) {
		JSONObject o = new JSONObject();
		try {
			o.put("title", item.optString("title") + " x" + item.optString("num"));
			// AppSession turns the numeric status into text, followed by the sum and the order
			// time.
			o.put("info", AppSession.getInstance().getStatusText(item.optInt("status")) + "  合计 ￥" + item.optString("sum")
					+ "  " + item.optString("order_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	static void showDetail(android.app.Activity activity, JSONObject item) {
		Intent intent = new Intent(activity, ZOrderDetail.class);
		ZOrderDetail.putOrderId(intent, item.optString("id"));
		activity.startActivity(intent);
	}

	@Override
	void onRowClick(final Page page, final JSONObject item) {
		int status = item.optInt("status");
		if (status != 3 && status != 4) {
			showDetail(activity, item);
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(item.optString("title"));
		if (status == 3) {
			b.setPositiveButton("确认消费", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirming sends uid() and the row's order id through act for the page that
					// was tapped.
					act(page, "confirmOrder", "uid", uid(), "oid", item.optString("id"));
				}
			});
		} else {
			b.setPositiveButton("评价", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The row JSON is parsed straight into an Order. The Intent carries no extras,
					// so the evaluate screen gets its order only through setPendingOrder.
					ZOrderEvaluate.setPendingOrder(OrderDetailLoadThread.parse(item));
					activity.startActivity(new Intent(activity, ZOrderEvaluate.class));
				}
			});
		}
		// Both dialog variants also offer the detail screen.
		b.setNeutralButton("订单详情", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDetail(activity, item);
			}
		});
		b.show();
	}
}
