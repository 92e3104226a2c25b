/*
 * Parses a single hair-cutter response into the HairCutterItem held by this result. It runs only
 * when isSucceed reports success after the base parse. It then copies uid, realname, vid and
 * avatar from the nested "data" object into that item.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.HairCutterItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美者详情
 */
public class HairCutterDetailResult extends RequestResult {

	private static final long serialVersionUID = -2685573432223573399L;
	private static final String TAG = HairCutterDetailResult.class
			.getSimpleName();

	/**
	 * Created with the result object and filled in place by parse, so every field keeps its
	 * default until parse sets it.
	 */
	HairCutterItem item = new HairCutterItem();

	@Override
	protected HairCutterDetailResult parse(String jsonStr) {
		super.parse(jsonStr);

		// Checked after super.parse(jsonStr), so a response that is not successful skips all field
		// reading and leaves the item empty.
		if (isSucceed()) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("data")) {
					JSONObject hairCutterObject = jsonObject
							.getJSONObject("data");

					if (hairCutterObject.has("uid")) {
						item.setUid(hairCutterObject.getString("uid"));
					}

					if (hairCutterObject.has("realname")) {
						// The server key realname fills the item's name.
						item.setName(hairCutterObject.getString("realname"));
					}

					if (hairCutterObject.has("vid")) {
						item.setVid(hairCutterObject.getString("vid"));
					}

					if (hairCutterObject.has("avatar")) {
						item.setAvatar(hairCutterObject.getString("avatar"));
					}

					
				}
			} catch (JSONException e) {
				// Logged and swallowed; fields set before the error stay on the item.
				DebugLog.e(TAG, "HairCutterResult parse()", e);
			}
		}

		return this;
	}

}
