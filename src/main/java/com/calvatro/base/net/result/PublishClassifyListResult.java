/*
 * Turns a JSON response whose "data" array holds classify entries into a list of
 * PublishClassifyItem objects, each with an id and a name. The base RequestResult parse runs on
 * the same string first. parse then walks the array in order and returns this, and the caller
 * reads the outcome through getPublishes.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.PublishClassifyItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishClassifyListResult extends RequestResult {
	private static final long serialVersionUID = 1L;
	private static final String TAG = PublishClassifyListResult.class
			.getSimpleName();
	/**
	 * Null until a response with a "data" key is parsed; an empty "data" array gives an empty list
	 * instead.
	 */
	private List<PublishClassifyItem> publishes;

	public List<PublishClassifyItem> getPublishes() {
		return publishes;
	}

	@Override
	protected PublishClassifyListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONArray publishArray = jsonObject.getJSONArray("data");
				// Assigned before the loop, so if element 2 is not an object the catch below
				// leaves items 0 and 1 in the list.
				publishes = new ArrayList<PublishClassifyItem>();
				for (int i = 0; i < publishArray.length(); i++) {
					JSONObject publishObject = publishArray.getJSONObject(i);
					PublishClassifyItem item = new PublishClassifyItem();
					if (publishObject.has("id")) {
						item.setId(publishObject.getString("id"));
					}
					if (publishObject.has("name")) {
						item.setName(publishObject.getString("name"));
					}
					publishes.add(item);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "PublishListResult parse()", e);
		}
		return this;
	}

}
