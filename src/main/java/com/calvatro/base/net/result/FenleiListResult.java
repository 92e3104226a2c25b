/*
 * Turns a "data" array of category entries into a list of FenleiItem objects, each holding id,
 * name and image when present. The base class parses the string first, and JSON errors are logged,
 * keeping any items added before the failure.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.FenleiItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenleiListResult extends RequestResult {
	private static final long serialVersionUID = 5782415690754100028L;
	private static final String TAG = FenleiListResult.class.getSimpleName();

	/**
	 * Holds one FenleiItem per "data" element, in array order; null when the response has no
	 * "data".
	 */
	private List<FenleiItem> couponsList;

	public List<FenleiItem> getCouponsList() {
		return couponsList;
	}

	@Override
	protected FenleiListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONArray couponArray = jsonObject.getJSONArray("data");
				// Built fresh on each parse; an empty array yields an empty list.
				couponsList = new ArrayList<FenleiItem>();
				for (int i = 0; i < couponArray.length(); i++) {
					JSONObject couponObject = couponArray.getJSONObject(i);
					FenleiItem item = new FenleiItem();

					if (couponObject.has("id")) {
						item.setId(couponObject.getString("id"));
					}
					if (couponObject.has("name")) {
						item.setName(couponObject.getString("name"));
					}

					if (couponObject.has("image")) {
						item.setImage(couponObject.getString("image"));
					}
					// Added only after its three optional keys are read, so an element that throws
					// never enters the list.
					couponsList.add(item);
				}
			}
		} catch (JSONException e) {
			// The error is logged and swallowed, and parse returns this with the items gathered so
			// far.
			DebugLog.e(TAG, "CouponsListResult parse()", e);
		}
		return this;
	}

}
