/*
 * Background save for payment verification: it builds a key/value form from verifyInfo and the
 * account id and sends it as saveVerify. It then posts what 2 to VerifyHandler on success, or what
 * 0 with the failure text.
 */
package com.mirodor.aimeishow.views.usercenter;

import org.json.JSONObject;

import com.mirodor.aimeishow.bean.UserVerifyInfo;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.session.AppSession;

/**
 * 保存收款认证(old/saveVerify):新选的证件照片随表单上传,原来的照片只带地址
 */
class SaveVerifyThread extends Thread {
	private final UserVerify activity;

	SaveVerifyThread(UserVerify activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserVerifyInfo info = activity.verifyInfo;
		Object[] form = { "uid", AppSession.getInstance().getAccount().getId(), "real_name", info.getRealName(),
				"id_number", info.getIdNumber(), "bank_card", info.getBankCard(), "bank_code", info.getBankCode(),
				"image", info.getImagePath() };
		// An image path starting with http is sent only as a form value. Any other path is
		// uploaded as a local file under pic, alongside the same form.
		Result rst = info.getImagePath().startsWith("http")
				? ShowServiceImpl.getThis().request("saveVerify", new JSONObject[1], form)
				: ShowServiceImpl.getThis().upload("saveVerify", new JSONObject[1], "pic", info.getImagePath(), form);
		if (rst.resultCode == Result.RST_OK) {
			activity.handler.obtainMessage(2).sendToTarget();
		} else {
			activity.handler.obtainMessage(0, ShowServiceImpl.failText(rst)).sendToTarget();
		}
	}
}
