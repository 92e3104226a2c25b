/*
 * Fetches one page of entries. request() puts the caller's page string into the map and posts it
 * with a progress message, passing a new HairCutterListResult, the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairCutterListResult;

public class RequestHairCutterList extends RequestPost<HairCutterListResult> {
	Context context;
	private String page;
	private RequestFinishCallback<HairCutterListResult> callback;
	public RequestHairCutterList(Context context, String page, RequestFinishCallback<HairCutterListResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public HairCutterListResult request() {
		HairCutterListResult result = new HairCutterListResult();
		// Only the page is added here, with no uid, unlike most requests in this package that read
		// the user from UserManager.
		maps.put("page", page);
		post("http://v4.hairapp.example/index.php?s=/app/userVerify/verifylist", context, "加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
