/*
 * Balance detail pages for ListPages: the request name is balanceList with no extra parameters,
 * and each item is shown unchanged.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.FilterItem;

/**
 * 余额详情的页:old/balanceList,每行 {title, info}
 */
class BalancePagerAdapter extends ListPages {
	private final ZOrderBalanceList activity;

	BalancePagerAdapter(ZOrderBalanceList activity) {
		super(activity, activity.tabItems, activity.pendingData);
		this.activity = activity;
	}

	@Override
	Handler handler() {
		return activity.handler;
	}

	@Override
	String action() {
		return "balanceList";
	}

	@Override
	Object[] params(FilterItem tab) {
		return new Object[0];
	}

	@Override
	JSONObject row(JSONObject item) {
		return item;
	}
}
