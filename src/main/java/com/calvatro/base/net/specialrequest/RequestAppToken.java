/*
 * Requests an app token by posting an app id and key. The shorter constructor leaves dialog null
 * and needFinish false, while the longer one supplies a caller-owned LoadingFragment and a
 * needFinish flag. request() chooses the post overload by whether dialog is set. It reads actionId
 * at call time, so setActionId must be called first to take effect.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.TokenResult;
import com.calvatro.client.widget.LoadingFragment;

public class RequestAppToken extends RequestPost<TokenResult> {
	private RequestFinishCallback<TokenResult> callback;
	Context context;
	private String app_id;
	private String app_key;
	private String loadingMsg;
	private LoadingFragment dialog;
	private boolean needFinish = false;

	public RequestAppToken(Context context,String app_id,String app_key,String msg,RequestFinishCallback<TokenResult> callback) {
		this.app_id = app_id;
		this.app_key = app_key;
		this.callback = callback;
		this.context = context;
		this.loadingMsg = msg;
	}
	public RequestAppToken(Context context,String app_id,String app_key,String msg,LoadingFragment dialog,boolean needFinish,RequestFinishCallback<TokenResult> callback) {
		this.app_id = app_id;
		this.app_key = app_key;
		this.callback = callback;
		this.context = context;
		this.loadingMsg = msg;
		this.dialog = dialog;
		this.needFinish = needFinish;
	}

	@Override
	public TokenResult request() {
		TokenResult result = new TokenResult();
		maps.put("appId", app_id);
		maps.put("appKey", app_key);
		// A null dialog, as left by the first constructor, selects the overload that takes only
		// the loading message. Otherwise the dialog and needFinish are passed on as well.
		if(dialog==null){
			post("http://api.example/index.php?s=/app/necessityApi/getAppToken", context,loadingMsg,
					maps, false, result, callback, actionId);
		}else{
			post("http://api.example/index.php?s=/app/necessityApi/getAppToken", context,loadingMsg,
					maps, false, result, callback,dialog,needFinish, actionId);
		}
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
