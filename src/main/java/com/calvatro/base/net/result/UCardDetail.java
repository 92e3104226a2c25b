/*
 * Parses a card detail response into a UcardItem read through getUcard. After the base
 * RequestResult parse, fields are read only when isSucceed() reports success, and each present key
 * of the "data" object is copied as a string onto a new item. A JSONException is logged and leaves
 * the fields already copied, and parse returns this.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.UcardItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UCardDetail extends RequestResult {

	private static final long serialVersionUID = 1155207291182610379L;

	private static final String TAG = UCardDetail.class.getSimpleName();

	/**
	 * Null when the request did not succeed or the response has no "data" key.
	 */
	private UcardItem ucard;

	public UcardItem getUcard() {
		return ucard;
	}

	@Override
	protected UCardDetail parse(String jsonStr) {
		super.parse(jsonStr);
		if (isSucceed()) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("data")) {
					JSONObject cardObject = jsonObject.getJSONObject("data");
					ucard = new UcardItem();
					if (cardObject.has("uid")) {
						ucard.setUid(cardObject.getString("uid"));
					}
					if (cardObject.has("id")) {
						ucard.setId(cardObject.getString("id"));
					}
					// Snake-case keys map to camel-case setters, for example "card_number" to
					// setCardNumber and "qrcode" to setQrCode.
					if (cardObject.has("card_number")) {
						ucard.setCardNumber(cardObject.getString("card_number"));
					}
					if (cardObject.has("shop_id")) {
						ucard.setShopId(cardObject.getString("shop_id"));
					}
					if (cardObject.has("ucard_state")) {
						ucard.setUcardState(cardObject.getString("ucard_state"));
					}
					if (cardObject.has("ucard_name")) {
						ucard.setUcardName(cardObject.getString("ucard_name"));
					}
					if (cardObject.has("ucard_icon")) {
						ucard.setUcardIcon(cardObject.getString("ucard_icon"));
					}
					if (cardObject.has("shop_name")) {
						ucard.setShopName(cardObject.getString("shop_name"));
					}
					if (cardObject.has("region_name")) {
						ucard.setRegionName(cardObject.getString("region_name"));
					}
					if (cardObject.has("qrcode")) {
						ucard.setQrCode(cardObject.getString("qrcode"));
					}
				}
			} catch (JSONException e) {
				DebugLog.e(TAG, "HairCutterResult parse()", e);
			}
		}

		return this;
	}
}
