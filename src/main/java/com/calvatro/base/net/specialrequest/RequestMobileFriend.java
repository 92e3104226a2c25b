/*
 * Matches a list of mobile numbers against users. request() joins the numbers with commas, adds
 * the current uid and posts them with a progress message. With a null or empty list, nothing is
 * posted and a fresh RequestResult is returned.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.util.List;

public class RequestMobileFriend extends RequestPost<RequestResult> {
	Context context;
	private RequestFinishCallback<RequestResult> callback;
	List<String> mobileList;

	public RequestMobileFriend(Context context, List<String> mobileList, RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.mobileList = mobileList; 
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		// This guard decides whether any request is sent at all. On a null or empty list, the
		// callback is never handed to post.
		if ((mobileList != null) && (mobileList.size() >= 1)) {
			StringBuilder mobileBuilder = new StringBuilder();
			for(String mobile : mobileList){
				mobileBuilder.append(mobile);
				mobileBuilder.append(",");
			}
			// Removes the trailing comma, so ["a","b"] is sent as "a,b". The guard above ensures
			// at least one entry was appended, so length() - 1 points at that final comma.
			mobileBuilder.deleteCharAt(mobileBuilder.length() - 1);
			maps.put("mobile", mobileBuilder.toString());
			// The uid is read only inside the guard, so an empty list never touches UserManager.
			maps.put("uid", UserManager.getInstance().getUser().getUid());
			post("http://v4.hairapp.example/index.php?s=/app/User/getByMobile", context, "通讯录列表获取中", maps, false, result, callback, actionId);
		}
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;

	}

}
