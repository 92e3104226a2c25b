/*
 * Searches shops by mobile number, one page at a time. request() puts the mobile number and page
 * into the map and posts them with a progress message. It returns a HairShopListResult, the same
 * result type that RequestHairShopList uses.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairShopListResult;

public class RequestHairShopListByMobile extends RequestPost<HairShopListResult> {
	Context context;
	private String mobile; 
	private String page;
	private RequestFinishCallback<HairShopListResult> callback;
	public RequestHairShopListByMobile(Context context, String mobile, String page, RequestFinishCallback<HairShopListResult> callback) {
		this.context = context;
		this.mobile = mobile; 
		this.page = page;
		this.callback = callback;
	}

	@Override
	public HairShopListResult request() {
		HairShopListResult result = new HairShopListResult();
		// No uid is sent, and mobile is passed on unchanged. There is no empty check here, unlike
		// the lat/lng check in RequestHairShopList.
		maps.put("mobile", mobile);
		maps.put("page", page);
		post("http://v4.hairapp.example/index.php?s=/app/shop/searchShop", context, "搜索中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
