/*
 * Loads the classification list used for publishing. It posts the inherited maps with no
 * parameters added here and shows a loading message through the context.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.PublishClassifyListResult;

public class RequestClassifyList extends RequestPost<PublishClassifyListResult> {

	Context context;
	private RequestFinishCallback<PublishClassifyListResult> callback;
	public RequestClassifyList(Context context,RequestFinishCallback<PublishClassifyListResult> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public PublishClassifyListResult request() {
		PublishClassifyListResult result = new PublishClassifyListResult();
		// Nothing is put into maps before this call, so whatever the inherited map already holds
		// is what gets sent.
		post("http://api.example/index.php?s=/app/share/shareClass", context,"初始化数据",
				maps, false, result, callback,actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
