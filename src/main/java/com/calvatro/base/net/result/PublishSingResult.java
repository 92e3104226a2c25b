/*
 * Reads a top-level "signature" string from a JSON response, after the base RequestResult parse,
 * and exposes it through getsignature; it stays null when the key is absent or the string is not
 * valid JSON.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishSingResult extends RequestResult {
	private static final long serialVersionUID = 1L;
	private static final String TAG = PublishSingResult.class.getSimpleName();
	private String signature;

	public String getsignature() {
		return signature;
	}

	@Override
	protected PublishSingResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("signature")) {
				signature = jsonObject.getString("signature");
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "PublishListResult parse()", e);
		}
		return this;
	}

}
