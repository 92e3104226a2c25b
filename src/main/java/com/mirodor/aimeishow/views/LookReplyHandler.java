/*
 * Runs on the UI thread after LookReplyLoader finishes. It moves rows loaded in the background
 * into the reply list on success (what 1), or shows the error text in obj.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 查看回复:把读到的条目加入列表(what 1),否则提示 obj
 */
class LookReplyHandler extends Handler {
	private final LookReply activity;

	LookReplyHandler(LookReply activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtils.dismissProgress();
		activity.listView.onRefreshComplete();
		if (msg.what == 1) {
			// pendingItems was filled by the worker; it is cleared after copying so the next load
			// starts empty.
			activity.replies.addAll(activity.pendingItems);
			activity.pendingItems.clear();
			activity.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.show(String.valueOf(msg.obj));
		}
	}
}
