/*
 * Turns a successful hair-cutter list response into HairCutterItem objects, one per "data"
 * element, each with uid, name, vid and avatar. Nothing is read unless isSucceed is true after the
 * base parse. JSON failures are logged, keeping the items built so far.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.HairCutterItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美者列表
 */
public class HairCutterListResult extends RequestResult {

	private static final long serialVersionUID = -1792861130076455528L;
	private static final String TAG = HairCutterListResult.class
			.getSimpleName();

	private List<HairCutterItem> hairCutters;

	public List<HairCutterItem> getHairCutters() {
		return hairCutters;
	}

	@Override
	protected HairCutterListResult parse(String jsonStr) {
		super.parse(jsonStr);

		// Read once after super.parse(jsonStr); when it is false, hairCutters stays null.
		boolean succeed = isSucceed();
		try {
			if (succeed) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("data")) {
					JSONArray hairCutterArray = jsonObject.getJSONArray("data");
					// Exists only for a successful response that has "data"; an empty array gives
					// an empty list.
					hairCutters = new ArrayList<HairCutterItem>();

					for (int i = 0; i < hairCutterArray.length(); i++) {
						HairCutterItem item = new HairCutterItem();
						JSONObject hairCutterObject = hairCutterArray
								.getJSONObject(i);

						// When this guard skips the fields, an empty item is still appended, so
						// list positions keep matching array indices.
						if (hairCutterObject != null) {
							if (hairCutterObject.has("uid")) {
								item.setUid(hairCutterObject.getString("uid"));
							}

							if (hairCutterObject.has("realname")) {
								item.setName(hairCutterObject
										.getString("realname"));
							}

							if (hairCutterObject.has("vid")) {
								item.setVid(hairCutterObject.getString("vid"));
							}

							if (hairCutterObject.has("avatar")) {
								item.setAvatar(hairCutterObject.getString("avatar"));
							}
						}
						// Appended after its fields are read; an element whose read throws ends
						// the loop before it is added.
						hairCutters.add(item);
					}
				}
			}
		} catch (JSONException e) {
			// Logged and swallowed, and the method returns this with the partial list.
			DebugLog.e(TAG, "HairCutterResult parse()", e);
		}

		return this;
	}

}
