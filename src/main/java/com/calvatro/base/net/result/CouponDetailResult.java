/*
 * Turns the JSON text of a single-coupon response into one Coupons object. parse first lets the
 * base RequestResult read the same string, then reads the nested "data" object again here. Each
 * known key of "data" is copied into the matching Coupons setter. Any JSON failure is logged and
 * swallowed, so callers always get this object back and must check getCoupons for null.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.Coupons;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */
public class CouponDetailResult extends RequestResult {
	private static final long serialVersionUID = 8361227837495200400L;
	private static final String TAG = CouponDetailResult.class.getSimpleName();

	/**
	 * Stays null until parse finds a "data" object, so getCoupons returns null for a response
	 * without one.
	 */
	private Coupons coupons;

	public Coupons getCoupons() {
		return coupons;
	}

	@Override
	protected CouponDetailResult parse(String jsonStr) {
		// The base class parses the string first, so its fields are set before the coupon fields
		// below; the text is then parsed a second time here.
		super.parse(jsonStr);

		try {
			// Malformed JSON throws here, jumps to the catch and leaves coupons null.
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONObject couponObject = jsonObject.getJSONObject("data");
				// Created only after getJSONObject("data") succeeds, so a "data" value that is not
				// a JSON object leaves coupons null rather than empty.
				coupons = new Coupons();

				// Keys are copied only when present, so an absent key leaves that property at its
				// Coupons default; if a getString call throws partway, coupons is kept with only
				// the earlier fields set.
				if (couponObject.has("id")) {
					coupons.setId(couponObject.getString("id"));
				}

				if (couponObject.has("user_id")) {
					coupons.setUserId(couponObject.getString("user_id"));
				}

				if (couponObject.has("youhui_id")) {
					// The server key youhui_id fills couponId, while the plain id key fills id.
					coupons.setCouponId(couponObject.getString("youhui_id"));
				}

				if (couponObject.has("expire_time")) {
					coupons.setExpireTime(couponObject.getString("expire_time"));
				}

				if (couponObject.has("confirm_time")) {
					coupons.setConfirmTime(couponObject.getString("confirm_time"));
				}

				if (couponObject.has("name")) {
					coupons.setName(couponObject.getString("name"));
				}

				if (couponObject.has("icon")) {
					coupons.setIcon(couponObject.getString("icon"));
				}

				if (couponObject.has("begin_time")) {
					coupons.setBeginTime(couponObject.getString("begin_time"));
				}

				if (couponObject.has("end_time")) {
					coupons.setEndTime(couponObject.getString("end_time"));
				}

				if (couponObject.has("expire_day")) {
					coupons.setExpireDay(couponObject.getString("expire_day"));
				}

				if (couponObject.has("is_effect")) {
					coupons.setIsEffect(couponObject.getString("is_effect"));
				}

				if (couponObject.has("status")) {
					coupons.setStatus(couponObject.getString("status"));
				}

				if (couponObject.has("deadline")) {
					coupons.setDeadLine(couponObject.getString("deadline"));
				}

				if (couponObject.has("youhui_type")) {
					coupons.setYouhuiType(couponObject.getString("youhui_type"));
				}

				if (couponObject.has("discount")) {
					coupons.setDiscount(couponObject.getString("discount"));
				}

				if (couponObject.has("money")) {
					coupons.setMoney(couponObject.getString("money"));
				}

				if (couponObject.has("qrcode")) {
					coupons.setQrCode(couponObject.getString("qrcode"));
				}
			}
		} catch (JSONException e) {
			// The error is logged and not rethrown, and the method still returns this.
			DebugLog.e(TAG, "CouponDetailResult parse()", e);
		}

		return this;
	}
}
