/*
 * Submits a shop verification form as one POST. The constructor only stores the text fields and
 * three local image paths. request() then copies them into the inherited maps under the server's
 * field names and adds the current user's uid. It passes the map, a progress text, the result
 * object, the callback and actionId to post, and returns that same result.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.io.File;

public class RequestShopperAuthorization extends RequestPost<RequestResult> {
	Context context;
	private String mobile;
	private String shop_name;
	private String lat_lng;
	private String contact;
	private String verify_code;
	private String idcard_front;
	private String idcard_back;
	private String licens;
	private RequestFinishCallback<RequestResult> callback;

	public RequestShopperAuthorization(Context context, String mobile,
			String shop_name, String lat_lng, String contact,
			String verify_code, String idcard_front, String idcard_back,
			String licens, RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.mobile = mobile;
		this.shop_name = shop_name;
		this.lat_lng = lat_lng;
		this.contact = contact;
		this.verify_code = verify_code;
		this.idcard_front = idcard_front;
		this.idcard_back = idcard_back;
		this.licens = licens;
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("m_mobile", mobile);
		maps.put("name", shop_name);
		maps.put("lat_lng", lat_lng);
		maps.put("manager", contact);
		maps.put("verify_code", verify_code);
		// Each image path is wrapped in a File, and new File throws NullPointerException on a null
		// path, so all three paths are required; the key is sent exactly as idcard_font.
		maps.put("idcard_font", new File(idcard_front));
		maps.put("idcard_back", new File(idcard_back));
		maps.put("licens", new File(licens));
		post("http://api.salon.example/index.php?s=/app/supplierVerify/verify", context, "认证信息提交中", maps, false,
				result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
