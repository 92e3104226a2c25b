/*
 * Runs on the UI thread and applies AttentionLoader's result to the list screen. what 1 carries a
 * page of shops in obj and the page number in arg1. Any other what carries a message to show.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

import java.util.List;

/**
 * 御用:读到的一页店铺(what 1,arg1 页号;第一页替换列表)加入列表,否则提示 obj
 */
class AttentionHandler extends Handler {
	private final MyAttentionList activity;

	AttentionHandler(MyAttentionList activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		ToastUtils.dismissProgress();
		activity.listView.onRefreshComplete();
		if (msg.what == 1) {
			activity.pendingItems = (List<Object>) msg.obj;
			if (msg.arg1 == 1) {
				// Page 1 is a fresh load, so it replaces the list. Later pages are appended.
				activity.attentions.clear();
			}
			activity.attentions.addAll(activity.pendingItems);
			// page advances only when the page had rows. After an empty page, the next load asks
			// for the same page again.
			if (!activity.pendingItems.isEmpty()) {
				activity.page = msg.arg1 + 1;
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
