/*
 * Lets the user choose how to withdraw and opens WithdrawlAccountActivity with a "type" of
 * "bankcard" or "alipay". On creation it checks the current user's binding flags from UserManager.
 * With nothing bound it shows a prompt, opens BindCardActivity and leaves this screen. Otherwise
 * it hides each option whose flag is "0".
 */
package com.calvatro.client.account.payment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.client.account.information.BindCardActivity;
import com.mirodor.hairfamily.R;

public class ChooseWithdrawlMethodActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout withDrawByBankCard, withDrawByAlipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("提现");
		backTv.setText("我的余额");
		setContentView(R.layout.activity_choose_withdrawl_method);
		withDrawByBankCard = (LinearLayout) findViewById(R.id.choose_withdrawl_big);
		withDrawByAlipay = (LinearLayout) findViewById(R.id.choose_withdrawl_small);
		withDrawByBankCard.setOnClickListener(this);
		withDrawByAlipay.setOnClickListener(this);
		
		// "0" 表示未绑定
		UserInfo user = UserManager.getInstance().getUser();
		// This branch runs only when both flags are "0"; one bound method is enough to stay on the
		// screen.
		if(user.getIsBank().equals("0")&&user.getIsAlipay().equals("0")){
			handler.obtainMessage(65537, "请先绑定提现方式").sendToTarget();
			// The bind screen is opened with request code 0 just before onBackPressed leaves this
			// chooser.
			baseStartActivityForResult(BindCardActivity.class, 0);
			onBackPressed();
		}else{
			if(user.getIsBank().equals("0")){
				withDrawByBankCard.setVisibility(View.GONE);
			}
			if(user.getIsAlipay().equals("0")){
				withDrawByAlipay.setVisibility(View.GONE);
			}
		}
		withDrawByAlipay.setVisibility(View.GONE);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_withdrawl_small:
			// WithdrawlAccountActivity reads this "type" from its intent extras and falls back to
			// "bankcard" if the key is absent.
			dataBundle = new Bundle();
			dataBundle.putString("type", "alipay");
			baseStartActivity(WithdrawlAccountActivity.class, false);
			break;
		case R.id.choose_withdrawl_big:
			dataBundle = new Bundle();
			dataBundle.putString("type", "bankcard");
			baseStartActivity(WithdrawlAccountActivity.class, false);
			break;
		default:
			break;
		}
	}
}
