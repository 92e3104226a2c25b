/*
 * Edits the Alipay account bound to the user. The account field is prefilled from the intent's
 * "paypal" extra, defaulting to "". On click both fields must be non-empty and the account must
 * differ from the prefilled value before RequestBindPaypal is sent. Success updates the cached
 * user and returns RESULT_OK, while failure shows the server's description.
 */
package com.calvatro.client.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestBindPaypal;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

/**
 * 绑定支付宝页面
* @ClassName: BindPaypalActivity  
*
 */
public class BindPaypalActivity extends BaseActivity implements View.OnClickListener {
	private Button nextBtn;
	private ClearEditText paypalEdit, paypalNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付宝绑定");
		setContentView(R.layout.activity_personal_bind_paypal);
		paypalEdit = (ClearEditText) findViewById(R.id.paypal_num);
		paypalNameEdit = (ClearEditText) findViewById(R.id.paypal_name);
		nextBtn = (Button) findViewById(R.id.next);
		nextBtn.setOnClickListener(this);
		initData();
	}

	private void initData() {
		paypalEdit.setText(this.getIntent().getExtras().getString("paypal", ""));
	}

	@Override
	public void onClick(View v) {
		// Only the next button is handled, though the activity is its own click listener.
		if (v == nextBtn) {
			if(TextUtils.isEmpty(paypalEdit.getText().toString()) || TextUtils.isEmpty(paypalNameEdit.getText().toString())) {
				handler.obtainMessage(65537,
						"输入不能为空").sendToTarget();
			} else {
				// Only the account is compared. With extra "abc" and field "abc", "支付宝账户未修改" is
				// shown even if the name was changed.
				if(paypalEdit.getText().toString().equals(this.getIntent().getExtras().getString("paypal", ""))){
					handler.obtainMessage(65537,
						"支付宝账户未修改").sendToTarget();
				} else {
					requestModifyPayPal();
				}
			}
		}
	}

	private void requestModifyPayPal() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			final String paypalNumber = paypalEdit.getText().toString();
			final String paypalName = paypalNameEdit.getText().toString();
			RequestServerManager
					.asyncRequest(
							0,
							new RequestBindPaypal(
									BindPaypalActivity.this,
									paypalName,
									paypalNumber,
									new RequestFinishCallback<RequestResult>() {

										@Override
										public void onFinish(
												RequestResult result) {
											if(result.isSucceed()) {
												Intent intent = new Intent();
												// The values that were sent are used, not the fields
												// as they stand when the callback runs. The
												// cached user gets the number, the name and the flag
												// "1".
												UserManager.getInstance().getUser().setAlipayNumber(paypalNumber);
                                                UserManager.getInstance().getUser().setIsAlipay("1");
												UserManager.getInstance().getUser().setAlipayName(paypalName);
												// The result is set before finish() so the caller
												// receives RESULT_OK; the intent carries no extras.
												setResult(RESULT_OK, intent);
												finish();
											} else {
												handler.obtainMessage(65537,
														result.getDescription()).sendToTarget();
											}
										}
									}));
		}
	}
}
