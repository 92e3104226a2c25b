/*
 * Submits a shop-opening form. request() copies each field of the ShopOpenVo given to the
 * constructor into the inherited maps, under the parameter names the endpoint expects, and adds
 * the current user's uid. It posts them with a progress message, the callback and actionId, and
 * returns the same RequestResult object it handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.entity.ShopOpenVo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.io.File;

public class RequestOpenShopDetail extends RequestPost<RequestResult> {
	
	Context context;
	private RequestFinishCallback<RequestResult> callback;
	private ShopOpenVo shopOpenVo;

	public RequestOpenShopDetail(Context context, ShopOpenVo shopOpenVo,  RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.shopOpenVo = shopOpenVo;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("mobile", shopOpenVo.getMobile());
		maps.put("shop_name", shopOpenVo.getShop_name());
		maps.put("address", shopOpenVo.getAddress());
		maps.put("tel", shopOpenVo.getTel());
		maps.put("verify_code", shopOpenVo.getVerify_code());
		maps.put("lat", shopOpenVo.getLat());
		maps.put("lng", shopOpenVo.getLng());
		maps.put("id", shopOpenVo.getId());
		maps.put("contact", shopOpenVo.getContact());
		// The picture entry is added only when a path is set. It is then added as a File built
		// from that path, unlike the string-valued entries around it.
		if(shopOpenVo.getShop_picture() != null){
		maps.put("shop_picture", new File(shopOpenVo.getShop_picture()));
		}
		maps.put("city_id", shopOpenVo.getCity_id());
		maps.put("district_id", shopOpenVo.getDistrict_id());
		maps.put("province_id", shopOpenVo.getProvince_id());
		
		post("http://v4.hairshop.example/index.php?s=/app/ShopVerify/verify", context,
				"信息提交中", maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
