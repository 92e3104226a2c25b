/*
 * Only the chosen name is read; the order tab's title changes first, then reload runs.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.expandorder.OrderTabView;

/**
 * 周边店:选了排序,收起面板、改标签标题并从第一页重读
 */
class OrderSelectListener implements OrderTabView.OnSelectListener {
	private final SearchAroundShop activity;

	OrderSelectListener(SearchAroundShop activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String value, String name) {
		activity.updateTabTitle(activity.orderTab, name);
		activity.reload();
	}
}
