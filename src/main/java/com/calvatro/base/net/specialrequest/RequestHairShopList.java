/*
 * Fetches one page of shops, optionally near a location. request() puts the current uid into the
 * map, adds the coordinates only when both are present, then adds the page and a fixed order of
 * "1". It posts all of this with a progress message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairShopListResult;

public class RequestHairShopList extends RequestPost<HairShopListResult> {
	Context context;
	private String lat;
	private String lng;
	private String page;
	private RequestFinishCallback<HairShopListResult> callback;
	public RequestHairShopList(Context context, String lat, String lng, String page, RequestFinishCallback<HairShopListResult> callback) {
		this.context = context;
		this.lat = lat; 
		this.lng = lng ; 
		this.page = page;
		this.callback = callback;
	}

	@Override
	public HairShopListResult request() {
		HairShopListResult result = new HairShopListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// lat and lng are sent together or not at all. TextUtils.isEmpty treats null and "" alike,
		// so lat "31.2" with lng "" sends neither, and the request goes out with no location.
		if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
			maps.put("lat", lat);
			maps.put("lng", lng);
		}
		maps.put("page", page);
		// The order is fixed to "1" for every call; no constructor argument changes it.
		maps.put("order", "1");

		post("http://v4.hairapp.example/index.php?s=/app/shop/shopListSecond", context, "附近门店加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
