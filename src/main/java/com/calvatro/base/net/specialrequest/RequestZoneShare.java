/*
 * Shares an existing post to the user's own circle. request sends uid, the source post id as
 * weibo_id, content, type and url, then calls post with a loading message and returns the result
 * instance it passed in.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.ZoneShareResult;

/**
 * 把一条动态分享（转发）到自己的圈子
 */
public class RequestZoneShare extends RequestPost<ZoneShareResult> {

	Context context;
	private String weiboId;
	private String content;
	private String type;
	private String url;
	private RequestFinishCallback<ZoneShareResult> callback;

	public RequestZoneShare(Context context,
			RequestFinishCallback<ZoneShareResult> callback, String weiboId,
			String content, String type, String url) {
		this.context = context;
		this.callback = callback;
		this.weiboId = weiboId;
		this.content = content;
		this.type = type;
		this.url = url;
	}

	@Override
	public ZoneShareResult request() {
		ZoneShareResult result = new ZoneShareResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		// All four share fields are put unconditionally, so null arguments are sent as null; the
		// constructor takes them after the callback in the order weiboId, content, type, url.
		maps.put("weibo_id", weiboId);
		maps.put("content", content);
		maps.put("type", type);
		maps.put("url", url);
		post("http://api.example/index.php?s=/app/weibo/shareWeibo", context, "分享中", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
