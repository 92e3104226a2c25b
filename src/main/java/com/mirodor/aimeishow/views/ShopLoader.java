/*
 * Reads activity.page once and sends that same number back as arg1, so ShopHandler knows which
 * page the items belong to. AttentionApi.shops fills items and returns null on success, or an
 * error string that is sent as what 0.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.net.api.AttentionApi;
import com.mirodor.aimeishow.session.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边店:读第 page 页店铺(old/shopList),结果交给 handler(what 1,arg1 为页号)
 */
class ShopLoader extends Thread {
	private final SearchAroundShop activity;

	ShopLoader(SearchAroundShop activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int page = activity.page;
		if (false && !AppSession.getInstance().isLoggedIn()) {
			activity.handler.obtainMessage(0, "请先登录!").sendToTarget();
			return;
		}
		// Without a login, the request uses uid 0.
		long uid = AppSession.getInstance().isLoggedIn() ? AppSession.getInstance().getUser().getId() : 0;
		List<Object> items = new ArrayList<Object>();
		String err = AttentionApi.shops(uid, activity.sortType, false, activity.keyword, activity.orderTab.getValue(), page, items);
		if (err == null) {
			activity.handler.obtainMessage(1, page, 0, items).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, err).sendToTarget();
		}
	}
}
