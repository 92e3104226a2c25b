/*
 * Stand-in for the WeChat Open SDK's base request. WeChat can't be reached here, so requests
 * only carry their data.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	// tag the caller puts on the request
	public String transaction;

	// the request kind
	public abstract int getType();
}
