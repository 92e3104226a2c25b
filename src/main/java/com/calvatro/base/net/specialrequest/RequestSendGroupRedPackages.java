/*
 * Sends a group red packet built from a SendGroupPackageVo. request() copies the type, money,
 * count, title and an optional payment password into the inherited map, and for type "1" it also
 * adds a per-package amount. Every value is read from the value object when request() runs, not
 * when the request is constructed.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.entity.SendGroupPackageVo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.RedPackageResult;

public class RequestSendGroupRedPackages extends
		RequestPost<RedPackageResult> {

	private String toUid;
	private int packageNumber;
	private float singlePackageNumer;
	private String totalMoney;
	private String singleMoney;

	private int redPackageType;
	private SendGroupPackageVo sendGroupPackageVo;
	private String title;
	private RequestFinishCallback<RedPackageResult> callback;
	Context context;

	public RequestSendGroupRedPackages(
			Context context,
			SendGroupPackageVo sendGroupPackageVo,
			RequestFinishCallback<RedPackageResult> callback) {
		this.context = context;
		this.sendGroupPackageVo = sendGroupPackageVo;
		this.callback = callback;
	}

	@Override
	public RedPackageResult request() {
		RedPackageResult result = new RedPackageResult();

		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("type", sendGroupPackageVo.getType());
		maps.put("money", sendGroupPackageVo.getMoney());
		// Only type "1" gets the single field, which uses double arithmetic: money "10" with a
		// count of 4 gives 2.5, sent as "2.5". A count of 0 gives Infinity rather than an
		// exception, and non-numeric money throws NumberFormatException. getType() must not be
		// null.
		if (sendGroupPackageVo.getType().equals("1")) {
			// amount per package: total money divided by the package count
			maps.put("single",
					Double.parseDouble(sendGroupPackageVo.getMoney())
							/ Integer.valueOf(sendGroupPackageVo.getNum())
							+ "");
		}
		// The payment password is sent only when it is neither null nor empty.
		if (!TextUtils.isEmpty(sendGroupPackageVo.getPay_pwd())) {
			maps.put("pay_pwd", sendGroupPackageVo.getPay_pwd());
		}
		maps.put("num", sendGroupPackageVo.getNum());
		maps.put("title", sendGroupPackageVo.getTitle());

		String url = "http://api.example/index.php?s=/app/redPacket/groupRed";

		post(url, context, "红包发送中", maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
