/*
 * Parses an exchange record list, filling the public dynamics field with a ConversionItem for each
 * object in "data", copying uid, type_id, type and create_time when present.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.ConversionItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录 result
 */
public class ConversionListResult extends RequestResult {

	private static final long serialVersionUID = -8823455655573222282L;
	
	private static final String TAG = ConversionListResult.class.getSimpleName();
	
	public List<ConversionItem> dynamics;

	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// Allocated before the "data" check, so a response that parses as JSON but lacks
			// "data" leaves an empty list rather than null; if the text is not JSON at all,
			// dynamics keeps its earlier value.
			dynamics = new ArrayList<ConversionItem>();
			if (jsonObject.has("data")) {
				JSONArray dynamicArray = jsonObject.getJSONArray("data");
				dynamics = new ArrayList<ConversionItem>();
				for (int i = 0; i < dynamicArray.length(); i++) {

					JSONObject dynamicItemObject = (JSONObject) dynamicArray.getJSONObject(i);
					ConversionItem item = new ConversionItem();
					if (dynamicItemObject.has("uid")) {
						item.setUid(dynamicItemObject.getString("uid"));
					}
					if (dynamicItemObject.has("type_id")) {
						item.setType_id(dynamicItemObject.getString("type_id"));
					}
					if (dynamicItemObject.has("type")) {
						item.setType(dynamicItemObject.getString("type"));
					}
					if (dynamicItemObject.has("create_time")) {
						item.setCreate_time(dynamicItemObject.getString("create_time"));
					}
					dynamics.add(item);
				}
			}

		} catch (JSONException e) {
			// The exception itself is not passed to the log, and the method still returns this
			// with any items added so far.
			DebugLog.e(TAG, "ZoneDynamicListResult parse()");
		}

		return this;
	}
	

}
