/*
 * Loads a list with a single fixed parameter. request() puts type "0" into the map and calls the
 * post overload without context or progress message, passing a new FenleiListResult, the callback
 * and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.FenleiListResult;

public class RequestFenleiList extends RequestPost<FenleiListResult> {
	Context context;
	private RequestFinishCallback<FenleiListResult> callback;
	public RequestFenleiList(Context context, RequestFinishCallback<FenleiListResult> callback) {
		this.context = context;		
		this.callback = callback;
	}

	@Override
	public FenleiListResult request() {
		FenleiListResult result = new FenleiListResult();
		// The type is hard-coded, so every instance of this class sends the same type value; only
		// the callback and actionId differ between calls.
		maps.put("type", "0");
		post("http://v4.hairapp.example/index.php?s=/app/XbCategory/getlist", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
