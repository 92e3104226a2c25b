/*
 * Turns a JSON response into a list of HairShopItem objects, each of which may also carry a list
 * of HairCutterItem objects taken from a nested array. parse first hands the string to
 * RequestResult.parse, and only when isSucceed() is true does it read the top-level "data" array.
 * getHairShops returns the list it built. Each field is copied only when its key is present, so
 * missing keys leave an item's own defaults in place. A JSONException is logged, and the result is
 * returned with whatever was built before the failure.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.HairCutterItem;
import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairShopListResult extends RequestResult {
	private static final long serialVersionUID = -2578251030106159590L;
	private static final String TAG = HairShopListResult.class
			.getSimpleName();
	/**
	 * Stays null when the response did not succeed or has no "data" key; an empty "data" array
	 * gives an empty list.
	 */
	private List<HairShopItem> hairShops;
	
	private int page;

	public List<HairShopItem> getHairShops() {
		return hairShops;
	}
	
	public int getPage(){
		return page;
	}

	@Override
	protected HairShopListResult parse(final String jsonStr) {
		// The base parse runs first, and isSucceed() is read only afterwards, so the branch below
		// sees the state that call left.
		super.parse(jsonStr);
		boolean succeed = isSucceed();
		try {
			if (succeed) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.has("data")){
					return this;
				}
				JSONArray hairShopsArray = jsonObject.getJSONArray("data");
				// The list exists before the loop and shops are appended one at a time, so a
				// failure stops parsing with the earlier shops kept: if the third of five elements
				// is not a JSON object, getJSONObject throws and hairShops holds two items.
				hairShops = new ArrayList<HairShopItem>();
				for (int i = 0; i < hairShopsArray.length(); ++i) {
					HairShopItem item = new HairShopItem();
					JSONObject HairShopObject = hairShopsArray.getJSONObject(i);
					if(HairShopObject != null){
						if (HairShopObject.has("id")) {
							item.setId(HairShopObject.getString("id"));
						}
						if (HairShopObject.has("uid")) {
							item.setUid(HairShopObject.getString("uid"));
						}
						if (HairShopObject.has("shop_name")) {
							item.setShopName(HairShopObject.getString("shop_name"));
						}
						if (HairShopObject.has("contact")) {
							item.setContact(HairShopObject.getString("contact"));
						}
						if (HairShopObject.has("tel")) {
							item.setTel(HairShopObject.getString("tel"));
						}
						if (HairShopObject.has("lng")) {
							item.setLng(HairShopObject.getString("lng"));
						}
						if (HairShopObject.has("lat")) {
							item.setLat(HairShopObject.getString("lat"));
						}
						if (HairShopObject.has("address")) {
							item.setAddress(HairShopObject.getString("address"));
						}
						if (HairShopObject.has("region_name")) {
							item.setRegionName(HairShopObject.getString("region_name"));
						}
						if (HairShopObject.has("url")) {
							item.setUrl(HairShopObject.getString("url"));
						} 
						if (HairShopObject.has("mydistance_str")) {
							item.setMyDistance(HairShopObject.getString("mydistance_str"));
						}
						if (HairShopObject.has("grade")) {
							item.setGrade(HairShopObject.getString("grade"));
						}
						// "shopAvatar" and "shop_picture" both feed setShopPic, and "shop_picture"
						// is applied second, so its value wins when a shop has both keys.
						if (HairShopObject.has("shopAvatar")) {
							item.setShopPic(HairShopObject.getString("shopAvatar"));
						}
						if (HairShopObject.has("shop_picture")) {
							item.setShopPic(HairShopObject.getString("shop_picture"));
						}
						if (HairShopObject.has("mobile")) {
							item.setMobile(HairShopObject.getString("mobile"));
						}
						if (HairShopObject.has("discount")) {
							item.setDiscount(HairShopObject.getString("discount"));
						}
						if (HairShopObject.has("status")) {
							item.setStatus(HairShopObject.getString("status"));
						}
						
						if(HairShopObject.has("orderCount")){
							item.setOrderCount(HairShopObject.getString("orderCount"));
						}
						
						// The barber list is set only when "verifyList" exists; otherwise
						// setHairCutters is not called for this shop. Each entry copies
						// "realname", "vid" and "has_id" when present.
						if(HairShopObject.has("verifyList")){
							JSONArray hairCutterArray = HairShopObject.getJSONArray("verifyList");
							List<HairCutterItem> hairCutters = new ArrayList<HairCutterItem>();
							for(int j = 0; j < hairCutterArray.length();j++){
								JSONObject hairCutterObject = hairCutterArray.getJSONObject(j);
								if(hairCutterObject != null){
									HairCutterItem hairItem = new HairCutterItem();
									if(hairCutterObject.has("realname")){
										hairItem.setName(hairCutterObject.getString("realname"));
									}
									if(hairCutterObject.has("vid")){
										hairItem.setVid(hairCutterObject.getString("vid"));
									}
									if(hairCutterObject.has("has_id")){
										hairItem.setHasId(hairCutterObject.getString("has_id"));
									}
									hairCutters.add(hairItem);
								}
								
							}
							item.setHairCutters(hairCutters);
						}
					}
					hairShops.add(item);
				}
			} 
		} catch (JSONException e) {
			// Only logged, so callers get this result back with hairShops null or partly filled.
			DebugLog.e(TAG, "HairCutterResult parse()", e);
		}
		
		return this;
	}


}
