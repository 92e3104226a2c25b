/*
 * Sends one of six order or collection actions, chosen by a type code. The constructor stores the
 * id, the type and the callback. request() puts the current uid and the id into the map, then
 * posts to the address and progress message that match type "1", "0", "-1", "-2", "-3" or "-4".
 * Any other type posts nothing, and the callback is then never handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestEnsureReservation extends RequestPost<RequestResult> {

	Context context;
	private RequestFinishCallback<RequestResult> callback;	
	private String id ; 
	private String type ; 
	public RequestEnsureReservation(Context context, String id ,String type,RequestFinishCallback<RequestResult> callback) {
		this.context = context;
		this.id = id ;
		this.type = type ; 
		this.callback = callback;
	}

	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("id", id);
		// type.equals is called on the field, so a null type throws NullPointerException before
		// any post. Matching is exact: "-2" selects the remove-favourite branch, while "2" or "
		// -2" match no branch at all.
		if(type.equals("1")){
		//确认
		post("http://v4.hairapp.example/index.php?s=/app/order/sureOrder", context, "确认订单中", maps, false, result,
				callback, (int) actionId);
		}else if(type.equals("0")){
		//取消
		post("http://v4.hairapp.example/index.php?s=/app/order/cancelOrder", context, "取消订单中", maps, false, result,
		callback, (int) actionId);
		}else if(type.equals("-1")){
		//删除
		post("http://v4.hairapp.example/index.php?s=/app/order/deleteOrder", context, "删除订单中", maps, false, result,
		callback, (int) actionId);
		}else if(type.equals("-2")){
		//取消收藏
		post("http://v4.hairapp.example/index.php?s=/app/collect/delCollect", context, "取消收藏中", maps, false, result,
		callback, (int) actionId);
		}else if(type.equals("-3")){
		//消除纪录
		post("http://v4.hairapp.example/index.php?s=/app/view/delView", context, "消除纪录中", maps, false, result,
		callback, (int) actionId);
		}else if(type.equals("-4")){
		//发送短信
		post("http://v4.hairapp.example/index.php?s=/App/advance/advanceSms", context, "发送短信中", maps, false, result,
		callback, (int) actionId);
		}
		// When no branch matched, this is the fresh RequestResult, untouched by any post call.
		return result;
	}

	/**
	 * actionId must be set before request(), because every branch passes it to post as its last
	 * argument.
	 */
	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;

	}
	

}
