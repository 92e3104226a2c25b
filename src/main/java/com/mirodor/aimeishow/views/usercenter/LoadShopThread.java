/*
 * Background thread that fetches the user's shop with getMyShop, copies its name, address and
 * coordinates into a new ShopInfo, and posts it as what 1 to the ShopManager handler, or posts the
 * failure text as what 0.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.ShopInfo;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 读我的店铺(old/getMyShop)
 */
class LoadShopThread extends Thread {
	private final ShopManager activity;

	LoadShopThread(ShopManager activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject[] out = new JSONObject[1];
		Result rst = ShowServiceImpl.getThis().request("getMyShop", out, "uid", AppSession.getInstance().getAccount().getId());
		if (rst.resultCode == Result.RST_OK) {
			JSONObject data = out[0].optJSONObject("data");
			ShopInfo shop = new ShopInfo();
			shop.setName(data.optString("name"));
			shop.setAddress(data.optString("address"));
			// Missing coordinates fall back to 0 through optDouble's default, and missing strings
			// become empty through optString.
			shop.setLatitude(data.optDouble("latitude", 0));
			shop.setLongitude(data.optDouble("longitude", 0));
			activity.handler.obtainMessage(1, shop).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
