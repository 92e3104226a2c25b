/*
 * Requests one page of the video list for the current user with a type and optional filters. Each
 * filter field is added to maps only when non-null, and then post runs with the callback and
 * actionId.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.XiuBaListResult;

/**
 * 秀吧列表；type 1 直播 2 回放，is_hot / is_new / des(搜索) / type_id(分类) 至多一个不为空
 */
public class RequestXiuBaList extends RequestPost<XiuBaListResult> {

	Context context;
	private String page;
	private String type;
	private String is_hot;
	private String is_new;
	private String des;
	private String type_id;
	private RequestFinishCallback<XiuBaListResult> callback;

	public RequestXiuBaList(Context context, String page, RequestFinishCallback<XiuBaListResult> callback,
			String type, String is_hot, String is_new, String des, String type_id) {
		this.context = context;
		this.page = page;
		this.callback = callback;
		this.type = type;
		this.is_hot = is_hot;
		this.is_new = is_new;
		this.des = des;
		this.type_id = type_id;
	}

	@Override
	public XiuBaListResult request() {
		XiuBaListResult result = new XiuBaListResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("page", page);
		// type is always sent, even when null.
		maps.put("type", type);
		// Filters are skipped only for null, so an empty string is still sent. The at-most-one
		// rule in the class comment is not enforced here, so callers must pass null for the
		// filters they do not use.
		if (is_hot != null) {
			maps.put("is_hot", is_hot);
		}
		if (is_new != null) {
			maps.put("is_new", is_new);
		}
		if (des != null) {
			maps.put("des", des);
		}
		if (type_id != null) {
			maps.put("type_id", type_id);
		}
		post("http://v4.hairapp.example/index.php?s=/app/XbVideo/getlist", context, maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
