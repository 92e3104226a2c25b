/*
 * Background thread that sends shop's name, address, latitude and longitude, with the account id,
 * to saveMyShop. It then posts what 1 with a success text, or what 0 with the failure text, to
 * ShopUpdateHandler.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 保存我的店铺(old/saveMyShop)
 */
class SubmitShopThread extends Thread {
	private final ShopManager_Update activity;

	SubmitShopThread(ShopManager_Update activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Result rst = ShowServiceImpl.getThis().request("saveMyShop", new JSONObject[1], "uid",
				AppSession.getInstance().getAccount().getId(), "name", activity.shop.getName(), "address",
				activity.shop.getAddress(), "latitude", activity.shop.getLatitude(), "longitude", activity.shop.getLongitude());
		if (rst.resultCode == Result.RST_OK) {
			activity.handler.obtainMessage(1, "保存成功!").sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
