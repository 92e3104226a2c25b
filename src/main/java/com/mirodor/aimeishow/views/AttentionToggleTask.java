/*
 * Runs on the UI thread when the answer to a follow/unfollow request arrives. It updates the row
 * on success and shows any message from the server.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.bean.Shop;
import com.mirodor.aimeishow.net.AttentionRequest;
import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 御用:关注请求的回答到了(界面线程):成功时改行的关注状态,提示服务器的话
 */
class AttentionToggleTask implements Runnable {
	private final MyAttentionList activity;
	private final AttentionRequest req;
	private final int index;
	private final boolean attention;

	AttentionToggleTask(MyAttentionList activity, AttentionRequest req, int index, boolean attention) {
		this.activity = activity;
		this.req = req;
		this.index = index;
		this.attention = attention;
	}

	@Override
	public void run() {
		// The index is checked against the current size because the list may have been reloaded
		// and shortened while the request was running.
		if (req.ok && index < activity.attentions.size()) {
			((Shop) activity.attentions.get(index)).setAttention(attention);
			activity.adapter.notifyDataSetChanged();
		}
		// The server's message is shown for both success and failure. Only an empty message is
		// skipped.
		if (!req.msg.isEmpty()) {
			ToastUtils.show(req.msg);
		}
	}
}
