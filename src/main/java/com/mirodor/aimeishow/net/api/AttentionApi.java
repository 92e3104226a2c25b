/*
 * Wraps two shop actions on top of ShowServiceImpl.request: following or unfollowing a shop, and
 * reading one page of shops into a list the caller supplies. Both block on the network, so callers
 * run them off the UI thread. create reports its outcome inside the AttentionRequest it returns.
 * shops returns null on success or a message to show the user, and turns each JSON item under data
 * into a Shop.
 */
package com.mirodor.aimeishow.net.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirodor.aimeishow.bean.Shop;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.net.AttentionRequest;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

import java.util.List;

/**
 * 店铺的网络接口:关注(old/showAttention)与店铺列表(old/shopList);在工作线程里调用
 */
public class AttentionApi {

	public static AttentionApi newRequest() {
		return new AttentionApi();
	}

	/** 发出关注(attention 为 true)或取消关注的请求,回答记在返回的请求里 */
	public AttentionRequest create(boolean attention, long uid, long shopId) {
		AttentionRequest req = new AttentionRequest(attention, uid, shopId);
		// The one-slot array receives the response root but is not read afterwards; only the
		// result code and message are used.
		Result rst = ShowServiceImpl.getThis().request("showAttention", new JSONObject[1], "follow", attention ? 1 : 0,
				"uid", uid, "target_uid", shopId);
		req.ok = rst.resultCode == Result.RST_OK;
		// An empty server message becomes an empty string on success and a generic network-error
		// text on failure, so msg is never null.
		req.msg = rst.msg == null || rst.msg.isEmpty() ? (req.ok ? "" : "网络错误!") : rst.msg;
		return req;
	}

	/**
	 * 读一页店铺放入 out:gid 店铺类别,attention 只要已关注的,sort 排序(0 距离,1 好评,2 接单,3 认证)。
	 * 成功返回 null,否则返回提示
	 */
	public static String shops(long uid, int gid, boolean attention, String keyword, String sort, int page, List<Object> out) {
		StoredData.MyLoc loc = StoredData.getThis().getMyLoc();
		JSONObject[] root = new JSONObject[1];
		// With no stored location both coordinates are sent as 0, and each flag goes out as 1 or
		// 0.
		Result rst = ShowServiceImpl.getThis().request("shopList", root, "uid", uid, "gid", gid, "attention", attention ? 1 : 0,
				"keyword", keyword, "sort", sort, "page", page, "lng", loc == null ? 0 : loc.lng, "lat", loc == null ? 0 : loc.lat);
		if (rst.resultCode != Result.RST_OK) {
			return ShowServiceImpl.failText(rst);
		}
		// root[0] is set only when the status check succeeds, which the check above guarantees; a
		// missing data array adds nothing and still returns null.
		JSONArray data = root[0].optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject o = data.optJSONObject(i);
			Shop shop = new Shop();
			shop.setId(o.optLong("id"));
			shop.setGid(o.optInt("gid"));
			shop.setName(o.optString("name"));
			shop.setPhoto(o.optString("photo"));
			shop.setAddress(o.optString("address"));
			shop.setLatitude(o.optDouble("latitude", 0));
			shop.setLongitude(o.optDouble("longitude", 0));
			shop.setDistance(o.optDouble("distance", 0));
			// Only an is_attention of 1 marks the shop as followed; any other value, including an
			// absent key, counts as not followed.
			shop.setAttention(o.optInt("is_attention") == 1);
			out.add(shop);
		}
		return null;
	}
}
