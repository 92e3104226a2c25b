/*
 * Relies on RequestResult.parse for all its data and adds only a JSON syntax check, whose failure
 * is printed and otherwise ignored.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAccountPayResult extends RequestResult {

	@Override
	protected OrderAccountPayResult parse(final String jsonStr) {
		super.parse(jsonStr);
		try {
			new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
