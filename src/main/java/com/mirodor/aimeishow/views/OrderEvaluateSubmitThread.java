/*
 * Null photo paths are skipped, so between zero and three images are uploaded, in slot order. The
 * first failed upload stops the whole submission, so no evaluation is sent with only some of its
 * photos. All values are copied at construction, so run does not read the activity's fields.
 */
package com.mirodor.aimeishow.views;

import org.json.JSONObject;

import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交评价:先逐张传照片(old/uploadImage),再 old/evaluateOrder(uid, oid, grade, content, pics)。
 * 成功 handler 2,否则 0 与提示。
 */
class OrderEvaluateSubmitThread extends Thread {
	private final ZOrderEvaluate activity;
	private final String orderId, grade, content;
	private final List<String> photos = new ArrayList<String>();

	/** 界面的值在主线程取下 */
	OrderEvaluateSubmitThread(ZOrderEvaluate activity) {
		this.activity = activity;
		orderId = activity.orderId;
		grade = activity.rating;
		content = activity.evaluateInput.getText().toString().trim();
		for (String p : new String[] { activity.photoPath1, activity.photoPath2, activity.photoPath3 }) {
			if (p != null) {
				photos.add(p);
			}
		}
	}

	@Override
	public void run() {
		StringBuilder pics = new StringBuilder();
		JSONObject[] out = new JSONObject[1];
		for (String path : photos) {
			Result rst = ShowServiceImpl.getThis().upload("uploadImage", out, "pic", path, "uid", ListPages.uid());
			if (rst.resultCode != Result.RST_OK) {
				fail(rst);
				return;
			}
			// A comma goes before every src except the first, so two uploads give "src1,src2";
			// with no photos, pics stays empty.
			pics.append(pics.length() > 0 ? "," : "").append(out[0].optJSONObject("data").optString("src"));
		}
		// out is reused and now receives the evaluateOrder response; only rst is read afterwards.
		Result rst = ShowServiceImpl.getThis().request("evaluateOrder", out, "uid", ListPages.uid(), "oid", orderId,
				"grade", grade, "content", content, "pics", pics);
		if (rst.resultCode == Result.RST_OK) {
			// The server's message becomes the success toast.
			activity.handler.obtainMessage(2, rst.msg).sendToTarget();
		} else {
			fail(rst);
		}
	}

	private void fail(Result rst) {
		activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
	}
}
