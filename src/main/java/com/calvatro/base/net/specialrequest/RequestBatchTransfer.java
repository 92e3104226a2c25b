/*
 * Sends one batch transfer from the current user to several recipients. request() turns the data
 * rows into a JSON array string, adds the pay password only when one is given, and posts
 * everything with a loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.utils.MD5Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBatchTransfer extends RequestPost<RequestResult> {

	Context context;
	private String pay_pwd;
	private RequestFinishCallback<RequestResult> callback;
	private String[][] data;//第一个为uid，第二个为冬币数
	public RequestBatchTransfer(Context context,String[][] data,String pay_pwd,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.data = data;
		this.pay_pwd = pay_pwd;
		this.callback = callback;
	}
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		JSONArray dataArray = new JSONArray();
		// Each row needs at least two entries; a shorter row throws, and empty data sends "[]".
		// For example, {{"12","5"}} becomes [{"to_uid":"12","money":"5"}].
		for(int i=0;i<data.length;i++){
			JSONObject dataObj = new JSONObject();
			try {
				dataObj.put("to_uid", data[i][0]);
				dataObj.put("money", data[i][1]);
				dataArray.put(dataObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		maps.put("data", dataArray.toString());
		// A null or empty password sends no pay_pwd key at all; otherwise the output of
		// MD5Utils.generatePassword is lowercased before it is sent.
		if(!TextUtils.isEmpty(pay_pwd)){
			maps.put("pay_pwd", MD5Utils.generatePassword(pay_pwd).toLowerCase());
		}
		post("http://api.example/index.php?s=/app/transferMoney/batchTransfer", context,"批量转账中",
				maps, false, result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
