/*
 * Sends a request for the current user to add another user as a friend, with a reason. The
 * constructor only stores its inputs. request() fills the inherited maps with the owner uid, the
 * target uid and the reason, posts them with a loading message, and returns the result object it
 * created.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestAddFriend extends RequestPost<RequestResult> {

	private RequestFinishCallback<RequestResult> callback;
	private String added_id;
	Context context;
	private String reason;

	public RequestAddFriend(Context context, String added_id, String reason, RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.added_id = added_id;
		this.reason = reason;
		this.callback = callback;
	}
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		// The owner uid is read when request() runs, so a current user must exist by then; a null
		// user would throw here.
		maps.put("owner_uid", UserManager.getInstance().getUser().getUid());
		maps.put("friend_uid", added_id);
		maps.put("reason", reason);
		post("http://api.example/index.php?s=/app/follow/contactsAdd", context, "添加好友中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
