/*
 * Fetches the advertisement list for one fixed position. request() sends the single pos parameter
 * without a context or loading message and returns the result it created.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.AdvertiseListResult;

public class RequestAdvertiseList extends RequestPost<AdvertiseListResult> {
	private RequestFinishCallback<AdvertiseListResult> callback;
	public RequestAdvertiseList(
			RequestFinishCallback<AdvertiseListResult> callback) {
		this.callback = callback;
	}

	@Override
	public AdvertiseListResult request() {
		AdvertiseListResult result = new AdvertiseListResult();
		// The position is hard-coded, so callers cannot choose another slot through this class.
		maps.put("pos", "home_bottom");
		post("http://api.example/index.php?s=/app/necessityApi/getAdvs", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}


}
