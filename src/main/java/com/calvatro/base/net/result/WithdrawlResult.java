/*
 * Applies the balance returned by a withdrawal to the shared current user instead of keeping it in
 * the result, which holds no data beyond RequestResult's.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawlResult extends RequestResult {

	private static final long serialVersionUID = 2321565794319747288L;

	@Override
	protected WithdrawlResult parse(String jsonStr) {
		super.parse(jsonStr);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("data")){
				JSONObject withdrawlObject = jsonObject.getJSONObject("data");
				if(withdrawlObject.has("money")){
					// Changes the user held by the UserManager singleton, so any code reading that
					// user sees the new balance; nothing changes when "money" is absent.
					UserManager.getInstance().getUser().setMoney(withdrawlObject.getString("money"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
