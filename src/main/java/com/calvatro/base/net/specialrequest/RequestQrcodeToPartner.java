/*
 * Sends the scanning user's id to an address taken from a scanned QR code. The qrcode string
 * itself is the URL given to the inherited post, and scanner_uid is the only parameter.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.util.Log;

import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.QrcodeToPartnerResult;

public class RequestQrcodeToPartner extends RequestPost<QrcodeToPartnerResult> {
	
	Context context;
	private RequestFinishCallback<QrcodeToPartnerResult> callback;
	private String qrcode;
	private String scanner_uid;

	public RequestQrcodeToPartner(Context context, String scanner_uid,
			String qrcode, RequestFinishCallback<QrcodeToPartnerResult> callback) {
		super();
		this.context = context;
		this.qrcode = qrcode;
		this.scanner_uid = scanner_uid;
		this.callback = callback;
	}

	@Override
	public QrcodeToPartnerResult request() {
		QrcodeToPartnerResult result = new QrcodeToPartnerResult();
		maps.put("scanner_uid",	scanner_uid);
		DebugLog.e("info", qrcode);
		Log.i("===========", scanner_uid + "==" + qrcode);
		// The endpoint is exactly the scanned qrcode value. No uid from UserManager is added; the
		// caller supplies scanner_uid.
		post(qrcode, context,
				"信息获取中", maps, false, result, callback, actionId);
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
