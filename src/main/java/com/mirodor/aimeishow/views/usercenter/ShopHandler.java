/*
 * UI-thread receiver for LoadShopThread: what 1 stores the ShopInfo on ShopManager and shows its
 * name and address; any other what shows obj as a toast.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.bean.ShopInfo;
import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 店铺管理:显示读到的店铺(what 1),否则提示 obj
 */
class ShopHandler extends Handler {
	private final ShopManager activity;

	ShopHandler(ShopManager activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.shop = (ShopInfo) msg.obj;
			activity.shopNameView.setText(activity.shop.getName());
			activity.shopAddressView.setText(activity.shop.getAddress());
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
