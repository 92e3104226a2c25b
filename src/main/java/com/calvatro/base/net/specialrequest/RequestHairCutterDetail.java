/*
 * Fetches detail for one entry, identified by vid. request() puts only the vid into the map and
 * posts it with a progress message to the same address that RequestHairCutterList uses. It returns
 * the new HairCutterDetailResult handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairCutterDetailResult;

public class RequestHairCutterDetail extends RequestPost<HairCutterDetailResult> {
	Context context;
	private RequestFinishCallback<HairCutterDetailResult> callback;
	private String vid ; 	
	public RequestHairCutterDetail(Context context,String vid,RequestFinishCallback<HairCutterDetailResult> callback) {
		this.context = context;
		this.vid = vid ; 
		this.callback = callback;
	}

	@Override
	public HairCutterDetailResult request() {
		HairCutterDetailResult result = new HairCutterDetailResult();
		// This request carries a vid and no page, which is the only parameter difference from the
		// list request sent to the same address.
		maps.put("vid", vid);
		post("http://v4.hairapp.example/index.php?s=/app/userVerify/verifylist", context, "加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
