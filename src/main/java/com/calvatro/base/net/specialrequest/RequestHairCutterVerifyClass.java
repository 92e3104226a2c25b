/*
 * Loads a list without adding any parameters of its own. request() creates a
 * HairCutterVerifyClassResult and calls the post overload that takes a context but no progress
 * message, passing the callback and actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.HairCutterVerifyClassResult;

public class RequestHairCutterVerifyClass extends RequestPost<HairCutterVerifyClassResult> {
	Context context;
	private RequestFinishCallback<HairCutterVerifyClassResult> callback;
	public RequestHairCutterVerifyClass(Context context,RequestFinishCallback<HairCutterVerifyClassResult> callback) {
		this.context = context;		
		this.callback = callback;
	}

	@Override
	public HairCutterVerifyClassResult request() {
		HairCutterVerifyClassResult result = new HairCutterVerifyClassResult();
		// This class puts nothing into maps before posting, so the request carries only what the
		// inherited map already holds.
		post("http://v4.hairapp.example/index.php?s=/app/userVerify/verifyClass", context,maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
