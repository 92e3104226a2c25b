/*
 * Lets a signed-in user change the payment password. A click on the finish button reads the old,
 * new and repeated passwords and checks that none is empty, that the network is up and that the
 * two new entries match. It then sends one asynchronous request carrying the user's mobile number
 * and the MD5Utils-generated, lower-cased forms of both passwords. Each outcome is reported by
 * posting its text to the inherited handler with code 65537, and the activity closes with a slide
 * animation only when the server reports success.
 */
package com.calvatro.client.account.psw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestSetOrResetPaymentPsw;
import com.calvatro.base.utils.MD5Utils;
import com.mirodor.hairfamily.R;

public class ModifyPaymentPswActivity extends BaseActivity implements OnClickListener {

	private EditText oldPswEdit;
	private EditText newPswEdit;
	private EditText repeatNewPswEdit;
	private Button finishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		setContentView(R.layout.activity_payment_modify_psw);
		oldPswEdit = (EditText) findViewById(R.id.input_old_psw);
		newPswEdit = (EditText) findViewById(R.id.input_new_psw);
		repeatNewPswEdit = (EditText) findViewById(R.id.confirm_new_psw);
		finishBtn = (Button) findViewById(R.id.modify_psw_finished);
		// Only the finish button gets this listener, so onClick only acts on that id.
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.modify_psw_finished)
		{
			String oldPsw = oldPswEdit.getText().toString();
			String newPsw = newPswEdit.getText().toString();
			String repeatNewPsw = repeatNewPswEdit.getText().toString();
			// The checks run in a fixed order (empty fields, then network, then match), so a
			// mismatch is only reported when all fields are filled and the device is online.
			if(!TextUtils.isEmpty(oldPsw) && !TextUtils.isEmpty(newPsw) && !TextUtils.isEmpty(repeatNewPsw))
			{
				if(!isNetWorkAvailable())
				{
					handler.obtainMessage(65537, this.getResources().getString(R.string.no_network)).sendToTarget();
				}
				else
				{
					if(newPsw.equals(repeatNewPsw))
					{
						// The empty fourth string fills the slot that ResetPaymentPswActivity uses
						// for the SMS validation code, since this path proves identity with the
						// old password instead.
						RequestServerManager.asyncRequest(0, new RequestSetOrResetPaymentPsw(this, UserManager.getInstance().getUser().getUserMobile(), MD5Utils.generatePassword(
								oldPsw).toLowerCase(), MD5Utils.generatePassword(newPsw).toLowerCase(), "", new RequestFinishCallback<RequestResult>() {

							@Override
							public void onFinish(RequestResult result)
							{
								// The server's description is shown for failure as well as
								// success, before the success check decides whether to close.
								handler.obtainMessage(65537, result.getDescription()).sendToTarget();
								if(result.isSucceed())
								{
									finish();
									overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								}
							}
						}));
					}
					else
					{
						handler.obtainMessage(65537, getResources().getString(R.string.no_consistent_psw)).sendToTarget();
					}
				}
			}
			else
			{
				handler.obtainMessage(65537, getResources().getString(R.string.empty_str)).sendToTarget();
			}
		}
	}
}
