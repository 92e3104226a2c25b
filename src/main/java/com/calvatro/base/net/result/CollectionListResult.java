/*
 * Parses a paged collection list: "page" is kept as a string and each object in "data" becomes a
 * CollectionItem. The base parse runs first on the same text, and callers read getPage and
 * getCollections after the finish callback.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.CollectionItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListResult extends RequestResult {

	private static final long serialVersionUID = -4026690654750691465L;

	private static final String TAG = CollectionListResult.class.getSimpleName();
	
	private String page;
	
	private List<CollectionItem> collections;
	
	public String getPage() {
		return page;
	}

	public List<CollectionItem> getCollections() {
		return collections;
	}

	@Override
	protected CollectionListResult parse(String jsonStr) {
		super.parse(jsonStr);

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// A missing "page" leaves the field null rather than defaulting to a number; the value
			// is kept as text, so a numeric page such as 2 is returned as "2".
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}
			if (jsonObject.has("data")) {
				JSONArray collectionsArray = jsonObject.getJSONArray("data");
				collections = new ArrayList<CollectionItem>();
				for (int i = 0; i < collectionsArray.length(); i++) {
					JSONObject collectionObject = (JSONObject) collectionsArray.getJSONObject(i);
					CollectionItem item = new CollectionItem();
					// The JSON key names differ from the item fields: collect_id goes to the shop
					// id, name to the shop name and grade to the star count.
					if (collectionObject.has("collect_id")) {
						item.setShopId(collectionObject.getString("collect_id"));
					}
					if (collectionObject.has("create_time")) {
						item.setCreateTime(collectionObject.getString("create_time"));
					}
					if (collectionObject.has("name")) {
						item.setShopName(collectionObject.getString("name"));
					}
					if (collectionObject.has("grade")) {
						item.setShopStarNum(collectionObject.getString("grade"));
					}	
					if (collectionObject.has("pic")) {
						item.setPic(collectionObject.getString("pic"));
					}
					collections.add(item);
				}
			}

		} catch (JSONException e) {
			DebugLog.e(TAG, "CollectionListResult parse()", e);
		}

		return this;
	}

}
