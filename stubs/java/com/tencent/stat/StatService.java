// Stand-in for Tencent MTA analytics (com.tencent.stat): no-op analytics, nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static boolean startStatService(Context context, String appKey, String sdkVersion) {
		return true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
