/*
 * Stand-in for the WeChat Open SDK's factory: an API object that reaches no WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new OfflineApi(appId);
	}

	// keeps the registered id; sends nothing
	private static final class OfflineApi implements IWXAPI {
		private String appId;

		OfflineApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId != null) {
				this.appId = appId;
			}
			return this.appId != null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
