/*
 * Reads the "money" value from the top level of an exchange response, after the base parse has run
 * on the same string.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换类的返回解析
 */
public class EqualChangeResult extends RequestResult{
	private static final long serialVersionUID = -4247526117752344461L;
	private String money;
	
	public String getMoney() {
		return money;
	}

	@Override
	protected EqualChangeResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			// The key is read at the top level, not inside "data"; money stays null when the key
			// is absent.
			if(jsonObject.has("money")){
				money = jsonObject.getString("money");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
