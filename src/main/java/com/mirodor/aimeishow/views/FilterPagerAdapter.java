/*
 * Evaluation list pages for ListPages: one page per grade tab, each requesting evaluateList for
 * the screen's share and owner. Items are shown unchanged.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.FilterItem;

/**
 * 评价列表的页(全部、好评、中评、差评):old/evaluateList(grade, share_id, owner),每行 {title, info}
 */
class FilterPagerAdapter extends ListPages {
	private final ZEvaluateList activity;

	FilterPagerAdapter(ZEvaluateList activity) {
		super(activity, activity.tabItems, activity.pendingData);
		this.activity = activity;
	}

	@Override
	Handler handler() {
		return activity.handler;
	}

	@Override
	String action() {
		return "evaluateList";
	}

	@Override
	Object[] params(FilterItem tab) {
		// The grade is the tab's id, so each tab lists only evaluations of that grade. share_id
		// and owner come from the screen's fields.
		return new Object[] { "grade", tab.getId(), "share_id", activity.shareId, "owner", activity.userId };
	}

	@Override
	JSONObject row(JSONObject item) {
		return item;
	}
}
