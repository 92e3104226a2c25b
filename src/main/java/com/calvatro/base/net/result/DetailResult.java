/*
 * Reads one record of bank-card fields from the nested "data" object of a response into public
 * string fields. Callers read the fields directly. Each field stays null when its key is missing,
 * and JSON errors are printed rather than rethrown.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResult extends RequestResult{
	private static final long serialVersionUID = -1779012857315451309L;
	/**
	 * These fields are public and are set only by parse; each keeps its value null if the matching
	 * key is absent.
	 */
	public String bank_num;//银行卡号
	public String bank_name;//银行名称
	public String bank_type;//银行类型
	public String bank_realname;//真实姓名
	public String bank_branch;//开户行
	public String bank_area;//开户地点
	public String bank_cardname;
	
	@Override
	protected DetailResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			if(jsonObject.has("data")){
				// This must be a JSON object; any other value throws, and every field stays null.
				JSONObject jsonObjec = jsonObject.getJSONObject("data");
				
				if(jsonObjec.has("bank_num")){
					bank_num = jsonObjec.getString("bank_num");
				}
				
				if(jsonObjec.has("bank_name")){
					bank_name = jsonObjec.getString("bank_name");
				}
				
				if(jsonObjec.has("bank_type")){
					bank_type = jsonObjec.getString("bank_type");
				}
				
				if(jsonObjec.has("bank_realname")){
					bank_realname = jsonObjec.getString("bank_realname");
				}
				
				if(jsonObjec.has("bank_branch")){
					bank_branch = jsonObjec.getString("bank_branch");
				}
				
				if(jsonObjec.has("bank_area")){
					bank_area = jsonObjec.getString("bank_area");
				}
				
				if(jsonObjec.has("bank_cardname")){
					bank_cardname = jsonObjec.getString("bank_cardname");
				}
			}
		} catch (JSONException e) {
			// Failures are printed to the stack trace, not sent to DebugLog, and parse still
			// returns this.
			e.printStackTrace();
		}
		return this;
	}
	
}
