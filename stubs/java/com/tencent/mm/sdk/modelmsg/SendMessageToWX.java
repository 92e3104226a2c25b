/*
 * Stand-in for the WeChat Open SDK's share request. WeChat can't be reached here, so a request
 * is never delivered.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	// request kind of a share
	static final int TYPE = 2;

	private SendMessageToWX() {
	}

	// a share: message to a chat (WXSceneSession) or to the moments (WXSceneTimeline)
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
