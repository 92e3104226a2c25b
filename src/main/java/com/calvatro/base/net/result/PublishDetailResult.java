/*
 * Reads one publish record from the "data" object of a JSON response into a PublishDetailItem,
 * reached through getPublishDetail. parse first runs the base RequestResult parse on the same
 * string. It then copies each known key that is present, as a string, onto the item, and copies
 * the "pic" and "detail_pic" arrays into new string lists. Missing keys leave the matching item
 * fields untouched. Any JSONException is logged and ends parsing early, and parse still returns
 * this.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.PublishDetailItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishDetailResult extends RequestResult {
	private static final long serialVersionUID = 1L;
	private static final String TAG = PublishDetailResult.class
			.getSimpleName();
	/**
	 * Stays null when the response has no "data" key; otherwise it is set before any field is
	 * read, so a failure midway leaves a partly filled item rather than null.
	 */
	private PublishDetailItem publishDetail;

	public PublishDetailItem getPublishDetail() {
		return publishDetail;
	}

	@Override
	protected PublishDetailResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONObject publishObject = jsonObject.getJSONObject("data");
				publishDetail = new PublishDetailItem();
				if (publishObject.has("id")) {
					publishDetail.setId(publishObject.getString("id"));
				}
				if (publishObject.has("uid")) {
					publishDetail.setUid(publishObject.getString("uid"));
				}
				if (publishObject.has("name")) {
					publishDetail.setName(publishObject.getString("name"));
				}
				// The JSON key "class" is stored through setClassify.
				if (publishObject.has("class")) {
					publishDetail.setClassify(publishObject.getString("class"));
				}
				if (publishObject.has("class_name")) {
					publishDetail.setClass_name(publishObject.getString("class_name"));
				}
				if (publishObject.has("spend_time")) {
					publishDetail.setSpend_time(publishObject.getString("spend_time"));
				}
				if (publishObject.has("hold_time")) {
					publishDetail.setHold_time(publishObject.getString("hold_time"));
				}
				if (publishObject.has("sex")) {
					publishDetail.setSex(publishObject.getString("sex"));
				}
				if (publishObject.has("shop_price")) {
					publishDetail.setShop_price(publishObject.getString("shop_price"));
				}
				if (publishObject.has("share_price")) {
					publishDetail.setShare_price(publishObject.getString("share_price"));
				}
				if (publishObject.has("commission")) {
					publishDetail.setCommission(publishObject.getString("commission"));
				}
				if (publishObject.has("stock")) {
					publishDetail.setStock(publishObject.getString("stock"));
				}
				if (publishObject.has("deadline")) {
					publishDetail.setDeadline(publishObject.getString("deadline"));
				}
				if (publishObject.has("youhui_type")) {
					publishDetail.setYouhui_type(publishObject.getString("youhui_type"));
				}
				if (publishObject.has("is_youhui")) {
					publishDetail.setIs_youhui(publishObject.getString("is_youhui"));
				}
				if (publishObject.has("coin")) {
					publishDetail.setCoin(publishObject.getString("coin"));
				}
				// Each array element is read with getString in order, so a "pic" of
				// ["a.jpg","b.jpg"] becomes a two-element list; if "pic" is not an array,
				// getJSONArray throws and "detail_pic" below is never read.
				if (publishObject.has("pic")) {
					JSONArray jsonArray = publishObject.getJSONArray("pic");
					List<String> pics = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						pics.add(jsonArray.getString(i));
					}
					publishDetail.setPic(pics);
				}
				if (publishObject.has("detail_pic")) {
					List<String> detail_pic = new ArrayList<String>();
					JSONArray jsonArray = publishObject.getJSONArray("detail_pic");
					for (int i = 0; i < jsonArray.length(); i++) {
						detail_pic.add(jsonArray.getString(i));
					}
					publishDetail.setDetail_pic(detail_pic);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "PublishListResult parse()", e);
		}
		return this;
	}
}
