/*
 * Shows the user's bound bank card. onCreate binds seven TextViews and immediately calls
 * requestWithdrawl. When the network is up, that method sends a RequestDetail through
 * RequestServerManager. Its callback posts the server's description as a handler message and, on
 * success, copies the seven bank fields from DetailResult into the views. handler adds no cases of
 * its own, so every message it gets is left to BaseActivity's handling.
 */
package com.calvatro.client.account.payment;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.DetailResult;
import com.calvatro.base.net.specialrequest.RequestDetail;
import com.mirodor.hairfamily.R;

/**
 *
 * 银行卡详情界面
 *
 */
public class AccountDetailActivity extends BaseActivity {
	private static final int MESSAGE_AUTO_CODE = 0x20003;
	/**
	 * Filled only after a successful detail request; until then they keep the layout's own text.
	 */
	private TextView bank_num, bank_name, bank_type, bank_realname, bank_branch,
			bank_area, bank_cardname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("银行卡详情");
		setContentView(R.layout.activity_detail);
		bank_num = (TextView) findViewById(R.id.num);
		bank_name = (TextView) findViewById(R.id.count_name);
		bank_type = (TextView) findViewById(R.id.kazhong);
		bank_realname = (TextView) findViewById(R.id.user_name);
		bank_branch = (TextView) findViewById(R.id.yinhang_name);
		bank_area = (TextView) findViewById(R.id.location_name);
		bank_cardname = (TextView) findViewById(R.id.card_type);
		requestWithdrawl();
	}

	private void requestWithdrawl() {
		// Without a network the request is never sent and the views stay as laid out.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
			return;
		} else {
			RequestServerManager
					.asyncRequest(
							0,
							new RequestDetail(this,
									new RequestFinishCallback<DetailResult>() {
										@Override
										public void onFinish(final DetailResult result) {
											// The description is posted on success and failure
											// alike, so the user sees the server's text either
											// way.
											handler.obtainMessage(65537,
													result.getDescription())
													.sendToTarget();

											if (result.isSucceed()) {
												// Views are written through runOnUiThread so the
												// update runs on the UI thread, whichever thread
												// delivers onFinish.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														bank_num.setText(result.bank_num);
														bank_name.setText(result.bank_name);
														bank_type.setText(result.bank_type);
														bank_realname.setText(result.bank_realname);
														bank_branch.setText(result.bank_branch);
														bank_area.setText(result.bank_area);
														bank_cardname.setText(result.bank_cardname);
													}
												});
											}
										}
									}));
		}

	}

	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
