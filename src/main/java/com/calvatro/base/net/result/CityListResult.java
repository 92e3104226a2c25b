/*
 * Builds the list of CityItem objects from the "data" array of a city list response, copying
 * scity_id, district_id, is_hot, first_letter, sort and name as strings when present.
 */
package com.calvatro.base.net.result;

import android.util.Log;

import com.calvatro.base.entity.CityItem;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表请求结果
 */
public class CityListResult extends RequestResult {

	private static final long serialVersionUID = -1779012857315451309L;

	private List<CityItem> cities;

	public List<CityItem> getCities() {
		return cities;
	}

	@Override
	protected CityListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONArray cityArray = jsonObject.getJSONArray("data");
				Log.e("xj", "city length:" + cityArray.length());
				// The list is allocated only after "data" is confirmed, so getCities stays null
				// when the key is missing.
				cities = new ArrayList<CityItem>();
				for (int i = 0; i < cityArray.length(); i++) {
					JSONObject cityObject = (JSONObject) cityArray.getJSONObject(i);
					CityItem item = new CityItem();
					if (cityObject.has("scity_id")) {
						item.setScityId(cityObject.getString("scity_id"));
					}
					if (cityObject.has("district_id")) {
						item.setDistrictId(cityObject.getString("district_id"));
					}
					if (cityObject.has("is_hot")) {
						item.setIsHot(cityObject.getString("is_hot"));
					}
					if (cityObject.has("first_letter")) {
						item.setFirstLetter(cityObject.getString("first_letter"));
					}
					if (cityObject.has("sort")) {
						item.setSort(cityObject.getString("sort"));
					}
					if (cityObject.has("name")) {
						item.setName(cityObject.getString("name"));
					}
					cities.add(item);
				}
			}

		} catch (JSONException e) {
			// Unlike the other result parsers here, a parse failure is only printed as a stack
			// trace; the result is still returned with cities null or partly filled, so callers
			// need to handle both.
			e.printStackTrace();
		}
		return this;
	}
}
