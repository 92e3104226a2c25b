/*
 * Creates or edits a hairstyle listing, deciding by whether an id is present. request() fills the
 * inherited maps with the uid from UserManager and each listing field, and attaches each picture
 * path as a File under pic[i]. It then posts to the edit endpoint with the id when id is
 * non-empty, or to the add endpoint otherwise. The three constructors set different subsets of the
 * fields, and any field a constructor leaves unset is still put into the map as null. The returned
 * RequestResult is the object given to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

import java.io.File;
import java.util.List;

public class RequestPublishHairStyle extends RequestPost<RequestResult> {
	
	Context context;
	private String id;
	private String name;
	private String type;
	private String spend_time;
	private String hold_time;
	private String sex;
	private String shop_price;
	private String share_price;
	private String commission;
	private String stock;
	private String deadline;
	private List<String> pics;
	private RequestFinishCallback<RequestResult> callback;
	private String youhui_type;
	private String is_youhui;
	private String coin;
	private String shop_id;

	/**
	 * 编辑发型
	 */
	public RequestPublishHairStyle(Context context, String id, String name,
			String type, String spend_time, String hold_time, String sex,
			String shop_price, String share_price, String commission,
			String stock, String deadline,
			List<String> pics,
			RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.id = id;
		this.name = name;
		this.type = type;
		this.spend_time = spend_time;
		this.hold_time = hold_time;
		this.sex = sex;
		this.shop_price = shop_price;
		this.share_price = share_price;
		this.commission = commission;
		this.stock = stock;
		this.deadline = deadline;
		this.pics = pics;
		this.callback = callback;
	}
	
	/**
	 * 新建发型
	 */
	public RequestPublishHairStyle(Context context, String name,String shop_id,
			String type, String spend_time, String hold_time, String sex,
			String shop_price, String share_price, String commission,
			String stock, String deadline,
			List<String> pics,String youhui_type,String is_youhui,String coin,RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.name = name;
		this.shop_id = shop_id;
		this.type = type;
		this.spend_time = spend_time;
		this.hold_time = hold_time;
		this.sex = sex;
		this.shop_price = shop_price;
		this.share_price = share_price;
		this.commission = commission;
		this.stock = stock;
		this.deadline = deadline;
		this.pics = pics;
		this.youhui_type = youhui_type;
		this.is_youhui = is_youhui;
		this.coin = coin;
		this.callback = callback;
	}
	
	/**
	 * Sets both id and shop_id, so it yields an edit that also carries shop_id and the youhui
	 * fields. The first constructor sets id but leaves shop_id, youhui_type, is_youhui and coin
	 * null. The second sets those but leaves id null, so request() takes the add branch.
	 */
	public RequestPublishHairStyle(Context context,String id, String name,String shop_id,
			String type, String spend_time, String hold_time, String sex,
			String shop_price, String share_price, String commission,
			String stock, String deadline,
			List<String> pics,String youhui_type,String is_youhui,String coin,RequestFinishCallback<RequestResult> callback) {
		super();
		this.context = context;
		this.id =id;
		this.name = name;
		this.shop_id = shop_id;
		this.type = type;
		this.spend_time = spend_time;
		this.hold_time = hold_time;
		this.sex = sex;
		this.shop_price = shop_price;
		this.share_price = share_price;
		this.commission = commission;
		this.stock = stock;
		this.deadline = deadline;
		this.pics = pics;
		this.youhui_type = youhui_type;
		this.is_youhui = is_youhui;
		this.coin = coin;
		this.callback = callback;
	}
	
	@Override
	public RequestResult request() {
		RequestResult result = new RequestResult();
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("name", name);
		maps.put("shop_id", shop_id);
		// The type field is sent under the key class.
		maps.put("class", type);
		maps.put("spend_time", spend_time);
		maps.put("hold_time", hold_time);
		maps.put("sex", sex);
		maps.put("shop_price", shop_price);
		maps.put("share_price", share_price);
		maps.put("commission", commission);
		maps.put("stock", stock);
		maps.put("deadline", deadline);
		maps.put("youhui_type", youhui_type);
		maps.put("is_youhui", is_youhui);
		maps.put("coin", coin);
		// A null pics list skips attachments. Otherwise each path becomes a File: two paths give
		// pic[0] and pic[1].
		if(pics!=null)
		for (int i = 0; i < pics.size(); i++) {
			maps.put("pic[" +i+"]", new File(pics.get(i)));
		}
		// TextUtils.isEmpty treats both null and "" as absent, so either goes to the add endpoint
		// with no id key. The id enters the map only in the edit branch.
		if (!TextUtils.isEmpty(id)) {
			maps.put("id", id);
			post("http://v4.hairshop.example/index.php?s=/app/share/editShare", context,
					"保存编辑中", maps, false, result, callback, actionId);
		} else {
			post("http://v4.hairshop.example/index.php?s=/app/share/addShare",
					context, "新发型发布中", maps, false, result, callback, actionId);
		}
		return result;
	}
	
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
