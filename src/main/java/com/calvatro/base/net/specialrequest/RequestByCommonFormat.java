/*
 * Generic request that posts a caller-built RequestMap to a caller-given URL. This lets callers
 * reach endpoints that have no dedicated class, with or without a loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import external.feiyangweilai.volley.manager.RequestMap;

public class RequestByCommonFormat extends RequestPost<RequestResult> {

	private RequestFinishCallback<RequestResult> callback;
	private RequestMap in_maps;
	Context context;
	private String url;
	private String loadingMsg;
	public RequestByCommonFormat(Context context,RequestMap in_maps,String loadingMsg,String url,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.in_maps = in_maps;
		this.loadingMsg = loadingMsg;
		this.url = url;
		this.callback = callback;
	}
	/**
	 * This constructor leaves loadingMsg null, which makes request() post without a loading
	 * message.
	 */
	public RequestByCommonFormat(Context context,RequestMap in_maps,String url,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.in_maps = in_maps;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		// This assigns the caller's map reference to the inherited maps rather than copying its
		// entries. The posted parameters are therefore exactly what the caller put in in_maps.
		maps = in_maps;
		if(loadingMsg == null){
			post(url, context,in_maps, false, result, callback, actionId);
		}else{
			post(url, context,loadingMsg,in_maps, false, result, callback, actionId);
		}
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
