/*
 * Fetches one card's details. request() sends the card id, shop id and shop type exactly as given,
 * with no uid, under a progress text, and returns the UCardDetail that post receives.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.UCardDetail;

public class RequestUcardDetail extends RequestPost<UCardDetail> {

	Context context;
	private String ucardId;
	private String shopId;
	private String type;
	private RequestFinishCallback<UCardDetail> callback;

	public RequestUcardDetail(Context context, String ucardId, String shopId,
			String type, RequestFinishCallback<UCardDetail> callback) {
		this.context = context;
		this.ucardId = ucardId;
		this.shopId = shopId;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public UCardDetail request() {
		UCardDetail result = new UCardDetail();
		maps.put("id", ucardId);
		maps.put("shop_id", shopId);
		// type is sent under shop_type, so the server key differs from the field name.
		maps.put("shop_type", type);
		post("http://api.salon.example/index.php?s=/app/userCard/ucardDetail", context, "详情加载中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
