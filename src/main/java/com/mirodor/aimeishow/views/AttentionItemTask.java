/*
 * Worker thread that toggles the follow state of one shop in the list screen by calling its
 * toggleAttention with the row position.
 */
package com.mirodor.aimeishow.views;

import com.mirodor.aimeishow.bean.Shop;

/**
 * 御用:关注或取消关注第 position 个店铺(在工作线程里发请求)
 */
class AttentionItemTask extends Thread {
	private final MyAttentionList activity;
	private final int position;
	private final Shop shop;

	AttentionItemTask(MyAttentionList activity, int position) {
		this.activity = activity;
		this.position = position;
		// The shop is read in the constructor, on the thread that creates the task, so the task
		// acts on the row that was there at that moment even if the list changes before run.
		this.shop = (Shop) activity.attentions.get(position);
	}

	@Override
	public void run() {
		activity.toggleAttention(position, shop);
	}
}
