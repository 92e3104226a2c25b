/*
 * Parses a shop detail response. It logs the raw JSON, runs the base RequestResult parse, then
 * copies the known keys of the "data" object as strings into a ShopInfoDetailVo, which callers
 * read through getShopInfoDetailVo. A JSONException is logged and leaves any fields already
 * copied; parse returns this.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.ShopInfoDetailVo;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailResult extends RequestResult {
	private static final long serialVersionUID = 5782415690754100028L;

	private static final String TAG = ShopDetailResult.class.getSimpleName();

	/**
	 * Null when the response has no "data" key.
	 */
	private ShopInfoDetailVo shopInfoDetailVo;

	public ShopInfoDetailVo getShopInfoDetailVo() {
		return shopInfoDetailVo;
	}

	@Override
	protected ShopDetailResult parse(String jsonStr) {
		// The whole response string goes to the log before any parsing.
		Logger.i("jsonStr" + jsonStr);
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				// jsonObject is rebound to the inner "data" object, so every lookup below reads
				// the inner keys, not the top level; {"data":{"shop_name":"A"}} gives shop_name
				// "A" and leaves the other fields unset.
				jsonObject = jsonObject.getJSONObject("data");
				shopInfoDetailVo = new ShopInfoDetailVo();
				if (jsonObject.has("shop_name")) {
					shopInfoDetailVo.setShop_name(jsonObject
							.getString("shop_name"));
				}
				if (jsonObject.has("address")) {
					shopInfoDetailVo.setAddress(jsonObject.getString("address"));
				}
				if (jsonObject.has("tel")) {
					shopInfoDetailVo.setTel(jsonObject.getString("tel"));
				}
				// Longitude and latitude are stored as strings; no number conversion happens here.
				if (jsonObject.has("lng")) {
					shopInfoDetailVo.setLng(jsonObject.getString("lng"));
				}
				if (jsonObject.has("lat")) {
					shopInfoDetailVo.setLat(jsonObject.getString("lat"));
				}
				if (jsonObject.has("mobile")) {
					shopInfoDetailVo.setMobile(jsonObject.getString("mobile"));
				}
				if (jsonObject.has("contact")) {
					shopInfoDetailVo.setContact(jsonObject.getString("contact"));
				}
				if (jsonObject.has("shop_picture")) {
					shopInfoDetailVo.setShop_picture(jsonObject
							.getString("shop_picture"));
				}
				if (jsonObject.has("province_id")) {
					shopInfoDetailVo.setProvince_id(jsonObject
							.getString("province_id"));
				}
				if (jsonObject.has("district_id")) {
					shopInfoDetailVo.setDistrict_id(jsonObject
							.getString("district_id"));
				}
				if (jsonObject.has("city_id")) {
					shopInfoDetailVo.setCity_id(jsonObject.getString("city_id"));
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "CouponsListResult parse()", e);
		}
		return this;
	}
}
