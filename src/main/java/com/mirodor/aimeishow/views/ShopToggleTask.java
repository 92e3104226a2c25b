/*
 * Runs on the UI thread with a finished AttentionRequest, so changing the list and adapter here is
 * done on the thread that owns them.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.bean.Shop;
import com.mirodor.aimeishow.net.AttentionRequest;
import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 周边店:关注请求的回答到了(界面线程):成功时改行的关注状态,提示服务器的话
 */
class ShopToggleTask implements Runnable {
	private final SearchAroundShop activity;
	private final AttentionRequest req;
	private final int index;
	private final boolean attention;

	ShopToggleTask(SearchAroundShop activity, AttentionRequest req, int index, boolean attention) {
		this.activity = activity;
		this.req = req;
		this.index = index;
		this.attention = attention;
	}

	@Override
	public void run() {
		// The size check skips the update if the list has shrunk since the request started, for
		// example after a page-1 reload returned fewer rows.
		if (req.ok && index < activity.shops.size()) {
			((Shop) activity.shops.get(index)).setAttention(attention);
			activity.adapter.notifyDataSetChanged();
		}
		// The server message is shown for success and failure alike, unless it is empty.
		if (!req.msg.isEmpty()) {
			ToastUtils.show(req.msg);
		}
	}
}
