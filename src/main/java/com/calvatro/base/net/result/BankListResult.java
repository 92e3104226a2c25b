/*
 * Parses a bank list response: each object in the top-level "data" array becomes a BankItem
 * carrying bank_id, bank_code and bank_name when those keys exist, after the base parse has run.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.BankItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListResult extends RequestResult {
	private static final long serialVersionUID = 1L;
	private static final String TAG = BankListResult.class.getSimpleName();

	private List<BankItem> bankItems;

	public List<BankItem> getBankItems() {
		return bankItems;
	}

	@Override
	protected BankListResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("data")) {
				JSONArray orderArray = jsonObject.getJSONArray("data");
				// Created only when "data" is present, so getBankItems returns null for a response
				// without it; a non-array "data" or a non-object element throws JSONException,
				// which is logged and leaves the list null or partly filled.
				bankItems = new ArrayList<BankItem>();
				for (int i = 0; i < orderArray.length(); i++) {
					JSONObject orderObject = (JSONObject) orderArray.getJSONObject(i);
					BankItem bankItem = new BankItem();
					if (orderObject.has("bank_id")) {
						bankItem.setBank_id(orderObject.getString("bank_id"));
					}
					if (orderObject.has("bank_code")) {
						bankItem.setBank_code(orderObject.getString("bank_code"));
					}
					if (orderObject.has("bank_name")) {
						bankItem.setBank_name(orderObject.getString("bank_name"));
					}
					bankItems.add(bankItem);
				}
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "RequestOrderListResult parse()", e);
		}
		return this;
	}
}
