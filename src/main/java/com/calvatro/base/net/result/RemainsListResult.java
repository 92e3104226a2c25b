/*
 * Parses a paged list of records carrying money, type, name and creation-time fields: the
 * top-level "page" string and the "data" array, each element becoming a RemainsItem. After the
 * base RequestResult parse, parse reads page first, then walks the array in order. A JSONException
 * is logged and parsing stops, leaving what was read so far, and parse returns this.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.RemainsItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemainsListResult extends RequestResult {
	private static final long serialVersionUID = 339164170175760075L;
	private static final String TAG = RemainsListResult.class.getSimpleName();

	private String page;
	/**
	 * Null without a "data" key; an empty array gives an empty list, and if element 2 fails to
	 * parse, elements 0 and 1 stay in it.
	 */
	private List<RemainsItem> remains;


	public String getPage() {
		return page;
	}

	public List<RemainsItem> getRemains() {
		return remains;
	}

	@Override
	protected RemainsListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}
			if (jsonObject.has("data")) {
				JSONArray remainsArray = jsonObject.getJSONArray("data");
				remains = new ArrayList<RemainsItem>();
				for (int i = 0; i < remainsArray.length(); i++) {
					JSONObject remainObject = remainsArray.getJSONObject(i);
					RemainsItem item = new RemainsItem();
					if (remainObject.has("id")) {
						item.setId(remainObject.getString("id"));
					}
					if (remainObject.has("money")) {
						item.setMoney(remainObject.getString("money"));
					}
					if (remainObject.has("type")) {
						item.setType(remainObject.getString("type"));
					}
					// Snake-case keys map to camel-case setters: "type_sign" to setTypeSign and
					// "create_time" to setCreateTime.
					if (remainObject.has("type_sign")) {
						item.setTypeSign(remainObject.getString("type_sign"));
					}
					if (remainObject.has("name")) {
						item.setName(remainObject.getString("name"));
					}
					if (remainObject.has("create_time")) {
						item.setCreateTime(remainObject.getString("create_time"));
					}
					remains.add(item);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "RemainsListResult parse()", e);
		}

		return this;
	}
}
