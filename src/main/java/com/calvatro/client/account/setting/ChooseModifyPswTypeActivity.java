/*
 * Lets the user choose between changing the payment password directly and the forgotten-password
 * reset flow; each row opens its own screen.
 */
package com.calvatro.client.account.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calvatro.base.BaseActivity;
import com.calvatro.client.account.psw.ModifyPaymentPswActivity;
import com.calvatro.client.account.psw.ResetPaymentPswActivity;
import com.mirodor.hairfamily.R;

public class ChooseModifyPswTypeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout resetDerectly, forgetPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		setContentView(R.layout.activity_payment_reset_type);
		resetDerectly = (LinearLayout) findViewById(R.id.directly_reset_payment_psw);
		forgetPsw = (LinearLayout) findViewById(R.id.forget_payment_psw);
		resetDerectly.setOnClickListener(this);
		forgetPsw.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.directly_reset_payment_psw:
				baseStartActivity(ModifyPaymentPswActivity.class, true);
				break;
			case R.id.forget_payment_psw:
				// type 0 is put in dataBundle just before the start call, while
				// AccountSafeActivity uses 1 when it opens the same reset screen.
				dataBundle=new Bundle();
				dataBundle.putInt("type",0);
				baseStartActivity(ResetPaymentPswActivity.class, true);
				break;
			default:
				break;
		}
	}

}
