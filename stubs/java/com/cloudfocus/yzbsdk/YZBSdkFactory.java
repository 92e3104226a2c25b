/*
 * Stand-in for the YZB live-video SDK's factory (com.cloudfocus.yzbsdk): hands out one YZBSdk per
 * app id; nothing is sent anywhere.
 */
package com.cloudfocus.yzbsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class YZBSdkFactory {

	private static final YZBSdkFactory INSTANCE = new YZBSdkFactory();

	private final Map<String, YZBSdk> sdks = new HashMap<String, YZBSdk>();

	private YZBSdkFactory() {
	}

	public static YZBSdkFactory getInstance() {
		return INSTANCE;
	}

	public synchronized YZBSdk getYZBSdkInstance(Context context, String appId) {
		YZBSdk sdk = sdks.get(appId);
		if (sdk == null) {
			sdk = new YZBSdk(appId);
			sdks.put(appId, sdk);
		}
		return sdk;
	}
}
