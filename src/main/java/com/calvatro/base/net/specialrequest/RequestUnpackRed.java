/*
 * Claims a red packet. request() sends the uid given to the constructor, not the stored user's,
 * with the packet id. It adds groupid only when one is present, then posts under a progress text.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestUnpackRed extends RequestPost<RequestResult> {

	Context context;
	private String uid;
	private String redId;
	private RequestFinishCallback<RequestResult> callback;
	private String groupid;

	public RequestUnpackRed(Context context, String uid, String redId,
			String groupid, RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.uid = uid;
		this.redId = redId;
		this.callback = callback;
		this.groupid = groupid;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", uid);
		maps.put("id", redId);

		// Both a null and an empty groupid skip the key, so a request outside a group carries only
		// uid and id.
		if (groupid != null && !groupid.isEmpty()) {
			maps.put("groupid", groupid);
		}

		post("http://api.salon.example/index.php?s=/app/redPacket/getRed", context, "红包领取中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
