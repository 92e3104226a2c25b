/*
 * Stand-in for the YZB live-video SDK (com.cloudfocus.yzbsdk). The live service and its renderer
 * can't be had here: registering only keeps the app id and secret.
 */
package com.cloudfocus.yzbsdk;

public class YZBSdk {

	private String appId;
	private String appSecret;

	YZBSdk(String appId) {
		this.appId = appId;
	}

	/** 注册应用 */
	public void registerApp(String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}
}
