/*
 * Handles a token response by writing into the app's settings rather than into fields. Once the
 * base RequestResult parse has run and isSucceed() reports success, the "time" and "token" strings
 * of the "data" object are stored through ISetting under the same keys.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.sharedpreferences.ISetting;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResult extends RequestResult {

	private static final long serialVersionUID = -3818249482618320306L;

	private static final String TAG = TokenResult.class.getSimpleName();

	@Override
	protected TokenResult parse(String jsonStr) {
		super.parse(jsonStr);
		if (isSucceed()) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("data")) {
					JSONObject userObject = jsonObject.getJSONObject("data");
					ISetting settings = HairStyleShowApplication.getInstance()
							.getISetting();
					// Each key is written only when present, so a response with a token but no
					// time leaves the stored time unchanged.
					if (userObject.has("time")) {
						settings.setSetting("time",
								userObject.getString("time"));
					}
					if (userObject.has("token")) {
						settings.setSetting("token",
								userObject.getString("token"));
					}
				}
			} catch (JSONException e) {
				DebugLog.e(TAG, "LoginResult parse()", e);
			}
		}
		return this;
	}
}
