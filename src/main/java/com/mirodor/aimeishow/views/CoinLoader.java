/*
 * Worker thread that loads the next batch of the user's coin records. Rows go into the screen's
 * pendingItems list, and the handler is then told to move them into view.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 我的金币:从已有条数往后读一页(old/coinList)
 */
class CoinLoader extends Thread {
	private final MyCoin activity;

	CoinLoader(MyCoin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject[] out = new JSONObject[1];
		// A user who is not logged in is sent as uid 0.
		long uid = AppSession.getInstance().isLoggedIn() ? AppSession.getInstance().getAccount().getId() : 0;
		// The offset is the number of rows already shown. Each call continues after the last
		// loaded row; with 20 rows shown, offset 20 asks for the next ones.
		Result rst = ShowServiceImpl.getThis().request("coinList", out, "uid", uid, "offset", activity.coins.size());
		if (rst.resultCode == Result.RST_OK) {
			JSONArray data = out[0].optJSONArray("data");
			// A missing data array adds no rows but still counts as success.
			for (int i = 0; data != null && i < data.length(); i++) {
				activity.pendingItems.add(data.optJSONObject(i));
			}
			// The success message carries no data; the rows travel through pendingItems.
			activity.handler.obtainMessage(1).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
