/*
 * Reads order_id, order_no and notify_url from the top level of the response, not from a "data"
 * object, into an OrderSure; there is no isSucceed() check.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.OrderSure;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureResult extends RequestResult {
	private static final long serialVersionUID = 8349526272121153423L;
	private OrderSure order;

	public OrderSure getOrder() {
		return order;
	}

	@Override
	protected OrderSureResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Created as soon as the string parses as JSON, so getOrder is non-null even when none
			// of the three keys is present; it stays null only when the input does not parse.
			order = new OrderSure();
			if(jsonObject.has("order_id")){
				order.setOrderId(jsonObject.getString("order_id"));
			}
			
			if(jsonObject.has("order_no")){
				order.setOrderNo(jsonObject.getString("order_no"));
			}
			
			if(jsonObject.has("notify_url")){
				order.setNotifyUrl(jsonObject.getString("notify_url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
