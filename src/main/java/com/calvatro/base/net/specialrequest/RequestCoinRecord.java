/*
 * Fetches one page of the current user's coin record, adding the uid at send time and showing a
 * loading message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.CoinRecordResult;

/**
 * 获取冬币记录
 *
 * @param uid	用户UID
 * @param page	分页码
 */
public class RequestCoinRecord extends RequestPost<CoinRecordResult> {
	private String page;
	private RequestFinishCallback<CoinRecordResult> callback;
	Context context;
	public RequestCoinRecord(Context context,String page,RequestFinishCallback<CoinRecordResult> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public CoinRecordResult request() {
		CoinRecordResult result = new CoinRecordResult();
		// The uid comes from UserManager when request() runs, not from the constructor, so a user
		// must be set by then; a null user throws here.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		// actionId is read here, so setActionId must be called before request() for its value to
		// reach this post.
		post("http://api.example/index.php?s=/app/coinLog/logList", context,"列表加载中",
				maps, false, result, callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
