/*
 * Stand-in for the WeChat Open SDK's base response. Nothing answers here: one is only
 * delivered from an intent given to handleIntent; the fields are what the event handlers read.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	// result codes
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;

	// the kind of request answered
	public abstract int getType();
}
