/*
 * Submits a verification application that includes two identity images. The constructor stores the
 * applicant's name, two string arrays, the shop, mobile and city values, two file paths and the
 * callback. request() flattens each array into a comma-terminated string and wraps both paths as
 * File objects. It then posts all of this, together with the current uid and a progress message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.io.File;

public class RequestHairCutterVerify extends RequestPost<RequestResult> {

	Context context;
	private RequestFinishCallback<RequestResult> callback;
	private String realname; 
	private String[] classify; 
	private String[] id ;
	private String shop_id; 
	private String v_mobile;
	private String city_id; 
	private String posPath;
	private String negPath ;
	
	public RequestHairCutterVerify(Context context,String realname, String[] classify, String[] id, String shop_id, String v_mobile,
			String city_id,String posPath,String negPath , RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.realname = realname; 
		this.classify = classify; 
		this.shop_id = shop_id;
		this.v_mobile = v_mobile; 
		this.city_id  =city_id ;
		this.negPath = negPath ; 
		this.posPath = posPath ;
		this.callback = callback;
		this.id = id ;
		
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("realname", realname);
		String classString = "";
		String idString = "";
		// Concatenates in a loop, adding a comma after every element, so {"3","7"} becomes "3,7,".
		// An empty array gives "", and a null array throws NullPointerException at
		// classify.length.
		for(int i = 0; i< classify.length; i++){
			classString = classString + classify[i]+",";
		}
		maps.put("class", classString);
		// Same joining rule as above, applied to the id array and sent under the key "id".
		for(int i = 0; i< id.length; i++){
			idString = idString + id[i]+","; 
		}
		maps.put("id", idString);
		maps.put("shop_id", shop_id);
		maps.put("v_mobile", v_mobile);
		maps.put("city_id", city_id);
		// The map receives File values alongside Strings here. new File only wraps the path and
		// does not check that the file exists, but a null path throws NullPointerException.
		maps.put("idcard_font", new File(posPath));
		maps.put("idcard_back", new File(negPath));
		post("http://v4.hairapp.example/index.php?s=/app/userVerify/verify", context, "申请中", maps, false, result,
				callback, (int) actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;

	}
	

}
