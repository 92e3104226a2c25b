/*
 * Turns the JSON text that RequestGet and RequestPost hand to parse on a successful response into
 * a list of AdvertiseItem objects, one per element of the top-level "data" array. The base parse
 * runs first on the same text, then each advertisement object is copied field by field, and
 * callers read the list through getAdvs once the finish callback fires.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.AdvertiseItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播广告请求结果
 */
public class AdvertiseListResult extends RequestResult {

	private static final long serialVersionUID = -7893204896567827122L;

	private static final String TAG = AdvertiseListResult.class.getSimpleName();

	/**
	 * Stays null when the response has no "data" key; after a JSONException it holds whatever
	 * items were added before the failure.
	 */
	private List<AdvertiseItem> advs;

	public List<AdvertiseItem> getAdvs() {
		return advs;
	}

	@Override
	protected AdvertiseListResult parse(String jsonStr) {
		super.parse(jsonStr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONArray advArray = jsonObject.getJSONArray("data");
				advs = new ArrayList<AdvertiseItem>();
				for (int i = 0; i < advArray.length(); i++) {
					JSONObject advObject = (JSONObject) advArray.getJSONObject(i);
					AdvertiseItem item = new AdvertiseItem();
					// A key that is absent leaves that setter uncalled, so the item keeps its own
					// default for the field; for example an object with only "id" and "link" sets
					// just those two.
					if (advObject.has("id")) {
						item.setId(advObject.getString("id"));
					}
					if (advObject.has("title")) {
						item.setTitle(advObject.getString("title"));
					}
					if (advObject.has("position")) {
						item.setPosition(advObject.getString("position"));
					}
					if (advObject.has("advspic")) {
						item.setAdvspic(advObject.getString("advspic"));
					}
					if (advObject.has("advstext")) {
						item.setAdvstext(advObject.getString("advstext"));
					}
					if (advObject.has("advshtml")) {
						item.setAdvshtml(advObject.getString("advshtml"));
					}
					if (advObject.has("link")) {
						item.setLink(advObject.getString("link"));
					}
					if (advObject.has("level")) {
						item.setLevel(advObject.getString("level"));
					}
					if (advObject.has("create_time")) {
						item.setCreateTime(advObject.getString("create_time"));
					}
					if (advObject.has("end_time")) {
						item.setEndTime(advObject.getString("end_time"));
					}
					if (advObject.has("path")) {
						item.setAvatar(advObject.getString("path"));
					}
					advs.add(item);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "advertiseResult parse()", e);
		}

		return this;
	}
}
