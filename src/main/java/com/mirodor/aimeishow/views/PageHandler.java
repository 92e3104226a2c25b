/*
 * Every message must carry a ListPages.Page in obj, since each case reads it; other what values
 * are ignored. Case 1 reloads through page.owner(), refreshing all pages of that list.
 */
package com.mirodor.aimeishow.views;

import android.os.Handler;
import android.os.Message;

import com.mirodor.aimeishow.utils.ToastUtils;

/**
 * 列表页的 handler:1000 显示一页,1001 提示失败,1 操作成功后提示并重读各页(obj 为页)
 */
class PageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		ListPages.Page page = (ListPages.Page) msg.obj;
		switch (msg.what) {
		case 1000:
			page.show();
			break;
		case 1001:
			page.done();
			ToastUtils.show(page.note);
			break;
		case 1:
			ToastUtils.show(page.note);
			page.owner().reloadAll();
			break;
		}
	}
}
