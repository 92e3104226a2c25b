/*
 * Reads a location result: the id and name from the nested "data" object become the id and
 * cityName values returned by the getters. The base class parses the string first, and a JSON
 * error is logged while the object is still returned.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsResult extends RequestResult {

	private static final long serialVersionUID = 2317745018997284878L;

	private static final String TAG = GpsResult.class.getSimpleName();
	private String id;
	private String cityName;// 返回汉字
	private String cityNamePinYin;// 返回拼音

	/**
	 * Overrides the base getId so that it returns the id read from "data", which is null until
	 * parse finds one.
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityNamePinYin() {
		return cityNamePinYin;
	}

	@Override
	protected GpsResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			// Without a "data" object, both id and cityName stay null.
			if (jsonObject.has("data")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (dataObject.has("id")) {
					id = dataObject.getString("id");
				}
				if (dataObject.has("name")) {
					cityName = dataObject.getString("name");
				}
			}
		} catch (JSONException e) {
			// Logged and swallowed; any field read before the error keeps its value.
			DebugLog.e(TAG, "gps parse()", e);
		}

		return this;
	}
}
