/*
 * Parses a paged list of publish entries: the top-level "page" value and the "data" array, each
 * element of which becomes a PublishItem. parse runs the base RequestResult parse on the same
 * string first, then reads page, then walks the array in order. For each element it copies every
 * present key as a string onto a fresh item and appends it. A JSONException is logged and stops
 * parsing, but whatever was read before it stays readable through getPage and getPublishes, and
 * parse returns this.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.PublishItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishListResult extends RequestResult {
	private static final long serialVersionUID = 1029191876635376128L;
	private static final String TAG = PublishListResult.class
			.getSimpleName();
	/**
	 * Kept as the string from the response; null when the response has no "page" key.
	 */
	private String page;
	/**
	 * Null without a "data" key, empty for an empty "data" array.
	 */
	private List<PublishItem> publishes;

	public String getPage() {
		return page;
	}

	public List<PublishItem> getPublishes() {
		return publishes;
	}

	@Override
	protected PublishListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Read before "data", so the page value survives even when a later array element fails
			// to parse.
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}
			if (jsonObject.has("data")) {
				JSONArray publishArray = jsonObject.getJSONArray("data");
				// Assigned before the loop: if element 3 of the array is not an object,
				// getJSONObject throws and the list keeps elements 0 to 2, because each item is
				// added only after all its keys are copied.
				publishes = new ArrayList<PublishItem>();
				for (int i = 0; i < publishArray.length(); i++) {
					JSONObject publishObject = publishArray.getJSONObject(i);
					PublishItem item = new PublishItem();
					if (publishObject.has("id")) {
						item.setId(publishObject.getString("id"));
					}
					if (publishObject.has("uid")) {
						item.setUid(publishObject.getString("uid"));
					}
					if (publishObject.has("shop_id")) {
						item.setShop_id(publishObject.getString("shop_id"));
					}
					if (publishObject.has("name")) {
						item.setName(publishObject.getString("name"));
					}
					if (publishObject.has("spend_time")) {
						item.setSpend_time(publishObject.getString("spend_time"));
					}
					if (publishObject.has("hold_time")) {
						item.setHold_time(publishObject.getString("hold_time"));
					}
					if (publishObject.has("shop_price")) {
						item.setShop_price(publishObject.getString("shop_price"));
					}
					if (publishObject.has("share_price")) {
						item.setShare_price(publishObject.getString("share_price"));
					}
					// Here "pic" is read as a single string, unlike PublishDetailResult where it
					// is an array of strings.
					if (publishObject.has("pic")) {
						item.setPic(publishObject.getString("pic"));
					}
					if (publishObject.has("collect_count")) {
						item.setCollect_count(publishObject.getString("collect_count"));
					}
					if (publishObject.has("view_count")) {
						item.setView_count(publishObject.getString("view_count"));
					}
					if (publishObject.has("sex")) {
						item.setSex(publishObject.getString("sex"));
					}
					if (publishObject.has("deadline")) {
						item.setDeadline(publishObject.getString("deadline"));
					}
					if (publishObject.has("deadline")) {
						item.setDeadline(publishObject.getString("deadline"));
					}
					if (publishObject.has("sale_count")) {
						item.setSale_count(publishObject.getString("sale_count"));
					}
					// The JSON key "class" maps to setClassify.
					if (publishObject.has("class")) {
						item.setClassify(publishObject.getString("class"));
					}
					if (publishObject.has("commission")) {
						item.setCommission(publishObject.getString("commission"));
					}
					if (publishObject.has("coin")) {
						item.setCoin(publishObject.getString("coin"));
					}
					if (publishObject.has("activity_coin")) {
						item.setActivity_coin(publishObject.getString("activity_coin"));
					}
					if (publishObject.has("stock")) {
						item.setStock(publishObject.getString("stock"));
					}
					if (publishObject.has("status")) {
						item.setStatus(publishObject.getString("status"));
					}
					if (publishObject.has("youhui_type")) {
						item.setYouhui_type(publishObject.getString("youhui_type"));
					}
					if (publishObject.has("is_youhui")) {
						item.setIs_youhui(publishObject.getString("is_youhui"));
					}
					if (publishObject.has("is_sale")) {
						item.setIs_sale(publishObject.getString("is_sale"));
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
