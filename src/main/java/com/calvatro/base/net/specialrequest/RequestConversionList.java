/*
 * Fetches a conversation list for the current user, posting only the uid.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ConversionListResult;

public class RequestConversionList extends RequestPost<ConversionListResult> {

	private RequestFinishCallback<ConversionListResult> callback;
	Context context;
	public RequestConversionList(Context mContext,RequestFinishCallback<ConversionListResult> callback) {
		this.context = mContext;
		this.callback = callback;
	}


	@Override
	public ConversionListResult request() {
		ConversionListResult result = new ConversionListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// This uses the overload that takes a context but no loading message, unlike most of the
		// other requests here.
		post("http://api.example/index.php?s=/app/chatTop/topList",context, maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
