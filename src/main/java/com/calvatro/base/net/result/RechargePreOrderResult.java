/*
 * Parses a recharge pre-order response: order fields come from the "data" object, and payment
 * settings come from its nested "config" object. Those settings are split between an
 * AlipayOrderItem and a WxOrderItem. parse runs the base RequestResult parse first, then copies
 * each present key as a string. A JSONException prints its stack trace and leaves whatever was
 * already set.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.AlipayOrderItem;
import com.calvatro.base.entity.WxOrderItem;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePreOrderResult extends RequestResult {

	private String our_sn;

	private String id;

	private String uid;

	private String total_fee;

	private String subject;

	private String body;

	/**
	 * Created only when "config" has an "appid" key; null otherwise.
	 */
	private WxOrderItem wxItem;// 微信订单

	/**
	 * Created only when "config" has a "partner" key; null otherwise.
	 */
	private AlipayOrderItem aliItem;// 阿里订单

	public String getOur_sn() {
		return our_sn;
	}

	/**
	 * Returns the "id" read from the "data" object, which this class keeps in its own field.
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public WxOrderItem getWxItem() {
		return wxItem;
	}

	public AlipayOrderItem getAliItem() {
		return aliItem;
	}

	@Override
	protected RechargePreOrderResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONObject payOrderObject = jsonObject.getJSONObject("data");
				if (payOrderObject.has("our_sn")) {
					our_sn = payOrderObject.getString("our_sn");
				}
				if (payOrderObject.has("id")) {
					id = payOrderObject.getString("id");
				}
				if (payOrderObject.has("uid")) {
					uid = payOrderObject.getString("uid");
				}
				if (payOrderObject.has("total_fee")) {
					total_fee = payOrderObject.getString("total_fee");
				}
				if (payOrderObject.has("subject")) {
					subject = payOrderObject.getString("subject");
				}
				if (payOrderObject.has("body")) {
					body = payOrderObject.getString("body");
				}
				if (payOrderObject.has("config")) {
					JSONObject configObject = payOrderObject
							.getJSONObject("config");
					// The partner and appid checks come first because they create the two items;
					// the later keys are applied only to an item that exists, so moving them above
					// these checks would drop those values.
					if (configObject.has("partner")) {
						aliItem = new AlipayOrderItem();
						aliItem.setPartner(configObject.getString("partner"));
					}
					if (configObject.has("appid")) {
						wxItem = new WxOrderItem();
						wxItem.setAppId(configObject.getString("appid"));
					}
					if (configObject.has("sign_type") && aliItem != null) {
						aliItem.setSignType(configObject.getString("sign_type"));
					}
					if (configObject.has("input_charset") && aliItem != null) {
						aliItem.setInputCharset(configObject
								.getString("input_charset"));
					}
					if (configObject.has("goods_type") && aliItem != null) {
						aliItem.setGoodsType(configObject
								.getString("goods_type"));
					}
					if (configObject.has("mch_id") && wxItem != null) {
						wxItem.setMchId(configObject.getString("mch_id"));
					}
					// Both items can exist at once, and then each receives the same notify URL; a
					// config with appid, mch_id and notify_url yields a WxOrderItem holding those
					// three values and a null aliItem.
					if (configObject.has("notify_url")) {
						if (aliItem != null) {
							aliItem.setNotifyUrl(configObject
									.getString("notify_url"));
						}
						if (wxItem != null) {
							wxItem.setNotifyUrl(configObject
									.getString("notify_url"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
