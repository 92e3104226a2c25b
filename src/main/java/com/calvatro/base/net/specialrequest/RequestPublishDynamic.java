/*
 * Publishes a post with text and picture paths, optionally with payment fields. request() sends
 * uid and content plus one indexed entry per picture path. For kind "1" it also sends kind,
 * amount, count and pay password. It then calls the post overload that takes no progress message.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.util.List;

public class RequestPublishDynamic extends RequestPost<RequestResult> {
	
	private Context context;
	private String content;
	private List<String> picAddrs;
	private RequestFinishCallback<RequestResult> callback;
	private String kind;
	private String money;
	private String num;
	private String pass;

	public RequestPublishDynamic(Context context, String content,
			List<String> picAddrs,
			RequestFinishCallback<RequestResult> callback,String kind ,String priceW,String numberW,String pass) {
		super();
		this.context = context;
		this.content = content;
		this.picAddrs = picAddrs;
		this.callback = callback;
		this.kind = kind;
		this.money = priceW;
		this.num = numberW;
		this.pass = pass;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("content", content);
		// Paths are sent as strings: two paths give data[0] and data[1]. An empty list adds no
		// entries, and picAddrs must not be null.
		for (int i = 0; i < picAddrs.size(); i++) {
			maps.put("data[" +i+"]", picAddrs.get(i));
		}
		// Only kind "1" adds these four keys; any other kind sends no kind key at all. kind must
		// not be null, since equals is called on it.
		if(kind.equals("1")){
			maps.put("kind", kind);
			maps.put("share_money", money);
			maps.put("share_num", num);
			maps.put("pay_pwd", pass);
		}
		post("http://v4.hairshop.example/index.php?s=/app/weibo/sendWeiboSecond", context,  maps, false, result,
				callback, actionId);
		return result;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
