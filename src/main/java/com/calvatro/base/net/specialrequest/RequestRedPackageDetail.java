/*
 * Requests the details of one red packet by id: request() puts the stored id into the inherited
 * parameter map, posts it with a loading message and the callback given at construction, and
 * returns the result object it passed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.PackageDetailResult;

public class RequestRedPackageDetail extends RequestPost<PackageDetailResult> {
	Context context;
	private String redId;
	private RequestFinishCallback<PackageDetailResult> callback;

	public RequestRedPackageDetail(Context context, String redId, RequestFinishCallback<PackageDetailResult> callback) {
		this.context = context;
		this.redId = redId;
		this.callback = callback;
	}
	
	@Override
	public PackageDetailResult request() {
		PackageDetailResult result = new PackageDetailResult();
		
		maps.put("id", redId);

		String url = "http://api.example/index.php?s=/app/redPacket/redDetail";

		post(url, context, "加载中", maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
