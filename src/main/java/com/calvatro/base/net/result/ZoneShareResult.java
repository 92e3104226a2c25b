package com.calvatro.base.net.result;

import com.calvatro.base.entity.ZoneDynamicItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only the "url" inside the "data" object into string.
 */
public class ZoneShareResult extends RequestResult {

	private static final long serialVersionUID = -8823455655573222282L;

	private static final String TAG = ZoneShareResult.class.getSimpleName();

	private String string;

	public String getString() {
		return string;
	}

	/**
	 * string stays null when "data" or its "url" is missing, or when jsonStr fails to parse.
	 */
	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONObject dynamicItemObject = jsonObject.getJSONObject("data");
				new ZoneDynamicItem();
				if (dynamicItemObject.has("url")) {
					string = dynamicItemObject.getString("url");
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "ZoneDynamicListResult parse()");
		}

		return this;
	}
}
