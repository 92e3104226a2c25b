/*
 * Turns a coupon-list response into a List of Coupons plus the paging value. After the base parse,
 * the top-level "page" is read, then each element of the "data" array becomes one Coupons item
 * with the same key-to-setter mapping as the single-coupon parser, plus color. JSON failures are
 * logged and swallowed, leaving whatever was built up to that point.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.Coupons;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员所有优惠券
 */
public class CouponsListResult extends RequestResult {
	private static final long serialVersionUID = 5782415690754100028L;
	private static final String TAG = CouponsListResult.class.getSimpleName();

	/**
	 * Kept as the raw string from the response; null when the response has no "page" key.
	 */
	private String page;
	private List<Coupons> couponsList;

	public List<Coupons> getCouponsList() {
		return couponsList;
	}

	public String getPage() {
		return page;
	}

	@Override
	protected CouponsListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			// Read before "data", so a later failure inside the array still leaves page set.
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}

			if (jsonObject.has("data")) {
				JSONArray couponArray = jsonObject.getJSONArray("data");
				// Created only when "data" exists: no "data" gives a null list, and an empty array
				// gives an empty list.
				couponsList = new ArrayList<Coupons>();
				for (int i = 0; i < couponArray.length(); i++) {
					// An element that is not an object throws and ends the whole loop; for
					// example, with three elements where the second is bad, the list keeps only
					// the first.
					JSONObject couponObject = couponArray.getJSONObject(i);
					Coupons item = new Coupons();

					if (couponObject.has("id")) {
						item.setId(couponObject.getString("id"));
					}

					if (couponObject.has("user_id")) {
						item.setUserId(couponObject.getString("user_id"));
					}

					if (couponObject.has("youhui_id")) {
						item.setCouponId(couponObject.getString("youhui_id"));
					}

					if (couponObject.has("expire_time")) {
						item.setExpireTime(couponObject.getString("expire_time"));
					}

					if (couponObject.has("confirm_time")) {
						item.setConfirmTime(couponObject.getString("confirm_time"));
					}

					if (couponObject.has("name")) {
						item.setName(couponObject.getString("name"));
					}

					if (couponObject.has("icon")) {
						item.setIcon(couponObject.getString("icon"));
					}

					if (couponObject.has("begin_time")) {
						item.setBeginTime(couponObject.getString("begin_time"));
					}

					if (couponObject.has("end_time")) {
						item.setEndTime(couponObject.getString("end_time"));
					}

					if (couponObject.has("expire_day")) {
						item.setExpireDay(couponObject.getString("expire_day"));
					}

					if (couponObject.has("is_effect")) {
						item.setIsEffect(couponObject.getString("is_effect"));
					}

					if (couponObject.has("status")) {
						item.setStatus(couponObject.getString("status"));
					}

					if (couponObject.has("deadline")) {
						item.setDeadLine(couponObject.getString("deadline"));
					}

					if (couponObject.has("youhui_type")) {
						item.setYouhuiType(couponObject.getString("youhui_type"));
					}

					if (couponObject.has("discount")) {
						item.setDiscount(couponObject.getString("discount"));
					}

					if (couponObject.has("money")) {
						item.setMoney(couponObject.getString("money"));
					}

					if (couponObject.has("qrcode")) {
						item.setQrCode(couponObject.getString("qrcode"));
					}

					// The color key is read only by this list parser, not by the detail parser.
					if (couponObject.has("color")) {
						item.setColor(couponObject.getString("color"));
					}

					// Added only after all its fields are read, so an item whose read throws is
					// never put in the list.
					couponsList.add(item);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "CouponsListResult parse()", e);
		}

		return this;
	}

}
