/*
 * Stand-in for the WeChat Open SDK's API object. WeChat can't be reached here: it is never
 * installed, requests are not delivered and no intent carries a WeChat answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	// false: not sent
	boolean sendReq(BaseReq req);

	// false: the intent holds no WeChat request or response
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
