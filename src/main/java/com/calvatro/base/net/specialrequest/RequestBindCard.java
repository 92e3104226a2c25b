/*
 * Binds a bank card to the current user by posting the card number, holder name, branch, bank
 * name, card type and location with a loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestBindCard extends RequestPost<RequestResult> {
	private RequestFinishCallback<RequestResult> callback;
	Context context;
	private String card_num;
	private String card_name;
	private String bank_type;
	private String bank_area;
	private String bank_name;
	private String location;

	/**
	 * Arguments are positional and their order differs from the field list: bank_area comes third
	 * and location sixth, so callers must match this signature.
	 */
	public RequestBindCard(Context context,String card_num,String card_name,String bank_area,String bank_name,String bank_type,String location,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.card_num = card_num;
		this.card_name = card_name;
		this.bank_area = bank_area;
		this.bank_name = bank_name;
		this.bank_type = bank_type;
		this.callback = callback;
		this.location = location;
	}
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		
		maps.put("bank_num", card_num);
		maps.put("bank_realname", card_name);
		// Keys do not follow field names here: the bank_area field is sent as bank_branch, and the
		// location field is sent as bank_area.
		maps.put("bank_branch", bank_area);
		maps.put("bank_name", bank_name);
		maps.put("bank_type", bank_type);
		maps.put("bank_area", location);
		post("http://api.example/index.php?s=/app/user/bindBank", context, "绑定中",
				maps, false, result, callback, actionId);
		return result;
	}


	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
