/*
 * Sends the form in activity.shareInfo and the image at activity.imagePath as one upload. It then
 * reports to activity.uiHandler: what 1 with the server message on success, or what 0 with
 * failText otherwise.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.ShareInfo;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 发布秀店服务:表单与作品照片(old/publishService)
 */
class ShareUploadThread extends Thread {
	private final ZSharePublish activity;

	ShareUploadThread(ZSharePublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShareInfo s = activity.shareInfo;
		// A user who is not logged in is sent as uid 0; the upload is not stopped.
		long uid = AppSession.getInstance().isLoggedIn() ? AppSession.getInstance().getCurrentUser().getId() : 0;
		// The response body is not read, so a fresh one-slot array is passed and discarded.
		Result rst = ShowServiceImpl.getThis().upload("publishService", new JSONObject[1], "pic", activity.imagePath,
				"uid", uid, "name", s.getName(), "required_time", s.getRequiredTime(), "persist_days", s.getPersistDays(),
				"area", s.getPublishArea(), "projects", s.getProjects(), "hair_length", s.getHairLength(),
				"face_shapes", s.getFaceShapes(), "gender", s.getGender(), "performance", s.getPerformance(),
				"shop_price", s.getShopPrice(), "price", s.getPrice(), "coin", s.getCoin());
		if (rst.resultCode == Result.RST_OK) {
			activity.uiHandler.obtainMessage(1, rst.msg).sendToTarget();
		} else {
			activity.uiHandler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
