/*
 * Takes the shop at position when constructed on the calling thread, so run toggles that shop even
 * if the list changes first.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.bean.Shop;

/**
 * 周边店:关注或取消关注第 position 个店铺(在工作线程里发请求)
 */
class ShopItemTask extends Thread {
	private final SearchAroundShop activity;
	private final int position;
	private final Shop shop;

	ShopItemTask(SearchAroundShop activity, int position) {
		this.activity = activity;
		this.position = position;
		this.shop = (Shop) activity.shops.get(position);
	}

	@Override
	public void run() {
		activity.toggleAttention(position, shop);
	}
}
