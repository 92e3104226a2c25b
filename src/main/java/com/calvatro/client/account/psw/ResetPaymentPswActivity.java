/*
 * Sets either the payment password or the login password using an SMS validation code sent to the
 * signed-in user's mobile number. The "type" extra picks the mode: 0 means payment and any other
 * value means login. Tapping the code button requests a code, locks the button while the request
 * runs, and starts a 60-second countdown that shows a second button with no click listener in its
 * place. An SMS receiver, registered for the activity's lifetime, pastes incoming message text
 * into the code field. Tapping finish checks the fields, fetches an app token first when
 * UserManager reports none, and then reaches setPsw through the handler.
 */
package com.calvatro.client.account.psw;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.TokenResult;
import com.calvatro.base.net.specialrequest.RequestAppToken;
import com.calvatro.base.net.specialrequest.RequestSendValidationCode;
import com.calvatro.base.net.specialrequest.RequestSetOrResetPaymentPsw;
import com.calvatro.base.net.specialrequest.RequestUpdatePsw;
import com.calvatro.base.receiver.SMSReceiver;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.base.utils.ViewUtils;
import com.mirodor.hairfamily.R;

public class ResetPaymentPswActivity extends BaseActivity implements OnClickListener {

	/**
	 * Message codes for this activity; they are only handled here after super.handler declines a
	 * message.
	 */
	private final static int MESSAGE_REQUEST_VALIDATION_CODE = 131073;
	private final static int MESSAGE_REQUEST_REGISTER = 131074;
	private final static int MESSAGE_AUTO_CODE = 131075;
	private final static int MESSAGE_SET_PSW = 131076;

	private TextView mobileEdit;
	private EditText codeEdit;
	private EditText newPswEdit;
	private Button codeBtn;
	private Button codeBtnSelect;
	private Button finishBtn;

	private TextView tagText;

	/**
	 * Set once in onCreate from type; it decides which kind of code the server sends and which
	 * request setPsw builds.
	 */
	private StringConfig.VALIDATION_TYPE valiType;

	/**
	 * These are captured in onClick and read later by setPsw, which may run only after an
	 * asynchronous token request.
	 */
	private String mobileStr;
	private String codeStr;
	private String pswStr;

	private SMSReceiver mSMSReceiver;
	
	/**
	 * Stays 0 when the extras have no "type" key, which selects the payment mode.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle intent = getIntent().getExtras();
		if(intent.containsKey("type"))
		{
			type = intent.getInt("type");
		}
		setContentView(R.layout.activity_payment_forget_psw);
		mobileEdit = (TextView) findViewById(R.id.input_mobile);
		mobileEdit.setText(UserManager.getInstance().getUser().getUserMobile());
		codeEdit = (EditText) findViewById(R.id.input_validation_code);
		newPswEdit = (EditText) findViewById(R.id.input_new_psw);
		codeBtn = (Button) findViewById(R.id.forget_payment_psw_get_validation_code);
		codeBtnSelect = (Button) findViewById(R.id.forget_payment_psw_get_validation_code_select);
		finishBtn = (Button) findViewById(R.id.forget_psw_finished);
		tagText = (TextView)findViewById(R.id.payment_tag);
		if(type == 0)
		{
			valiType = StringConfig.VALIDATION_TYPE.PAYMENT;
			setTitle("设置支付密码");
			tagText.setText(getResources().getString(R.string.forget_payment_psw_constant_1));
		}
		else
		{
			valiType = StringConfig.VALIDATION_TYPE.FINDPSW;
			setTitle("设置登录密码");
			tagText.setText(getResources().getString(R.string.forget_payment_psw_constant_2));
		}
		codeBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		initSMSReceiver();
	}

	private void initSMSReceiver()
	{
		mSMSReceiver = new SMSReceiver();
		mSMSReceiver.setOnReceivedMessageListener(new SMSReceiver.MessageListener() {
			@Override
			public void OnReceived(String message)
			{
				// The whole message text, unparsed, is posted as MESSAGE_AUTO_CODE and becomes the
				// code field's content in the handler.
				handler.obtainMessage(MESSAGE_AUTO_CODE, message).sendToTarget();
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mSMSReceiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mSMSReceiver);
	}

	@Override
	public void onClick(View v)
	{
		// Read before the switch because both branches use it.
		mobileStr = mobileEdit.getText().toString();
		switch(v.getId())
		{
			case R.id.forget_payment_psw_get_validation_code:
				if(!isNetWorkAvailable())
				{
					handler.obtainMessage(65537, this.getResources().getString(R.string.no_network)).sendToTarget();
				}
				else if(!StringUtil.isPhoneNumber(mobileStr))
				{
					handler.obtainMessage(65537, this.getResources().getString(R.string.false_phone_number)).sendToTarget();
				}
				else
				{
					// arg2 0 disables the field and button and shows the in-progress label; the
					// callback below sends arg2 1 to re-enable them whatever the result.
					handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 0).sendToTarget();
					// 获取验证码并更改发送验证码按钮的可用时间
					getCheckCode();
					RequestServerManager.asyncRequest(0, new RequestSendValidationCode(mobileStr, valiType, new RequestFinishCallback<RequestResult>() {
						@Override
						public void onFinish(RequestResult result)
						{
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
							handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 1).sendToTarget();
						}
					}));
				}
				break;
			case R.id.forget_psw_finished:
				codeStr = codeEdit.getText().toString();
				pswStr = newPswEdit.getText().toString();
				if(!TextUtils.isEmpty(mobileStr) && !TextUtils.isEmpty(codeStr) && !TextUtils.isEmpty(pswStr))
				{
					if(!UserManager.getInstance().isAppTokenAvailable())
					{
						// Without a valid app token, one is requested first. MESSAGE_SET_PSW is
						// only posted on success, so setPsw runs after the token exists; on
						// failure the error text is shown and no password request is sent.
						RequestServerManager.asyncRequest(0, new RequestAppToken(this, "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", getResources().getString(R.string.on_login), null, false, new RequestFinishCallback<TokenResult>() {

							@Override
							public void onFinish(TokenResult result)
							{
								if(result.isSucceed())
								{
									handler.obtainMessage(MESSAGE_SET_PSW, 0, 1).sendToTarget();
								}
								else
								{
									handler.obtainMessage(65537, result.getDescription()).sendToTarget();
								}
							}
						}));
					}
					else
					{
						// Posting the same message here means both paths reach setPsw through the
						// handler in the same way.
						handler.obtainMessage(MESSAGE_SET_PSW, 0, 1).sendToTarget();
					}
				}
				else
				{
					handler.obtainMessage(65537, this.getResources().getString(R.string.empty_str)).sendToTarget();
				}
				break;
		}
	}

	/**
	 * 倒计时获取验证码
	 */
	private void getCheckCode()
	{
		// Ticks every 1000 ms for 60000 ms. For example, with 42300 ms left, integer division
		// gives 42, so the label starts with 42.
		CountDownTimer timer = new CountDownTimer(60000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished)
			{
				codeBtnSelect.setText(millisUntilFinished / 1000 + "秒后重发");
				// Each tick hides the real button and shows the countdown one, so no further code
				// can be requested until onFinish swaps them back.
				ViewUtils.setGone(codeBtn);
				ViewUtils.setVisible(codeBtnSelect);
			}

			@Override
			public void onFinish()
			{
				ViewUtils.setGone(codeBtnSelect);
				ViewUtils.setVisible(codeBtn);
			}
		};
		timer.start();
	}

	protected boolean handler(Message msg)
	{
		// The base handler gets the first chance; if it returns true, the message counts as
		// consumed and this switch is skipped.
		if(!super.handler(msg))
		{
			switch(msg.what)
			{
				case MESSAGE_REQUEST_VALIDATION_CODE:		// 验证当前手机码
					switch(msg.arg2)
					{
						case 0:	// 正在验证时，设置正在验证手机码，按钮不可用
							mobileEdit.setEnabled(false);
							codeBtn.setEnabled(false);
							codeBtn.setText(getResources().getString(R.string.on_access));
							break;
						case 1:	// 验证完成时，按钮可重新使用
							mobileEdit.setEnabled(true);
							codeBtn.setEnabled(true);
							codeBtn.setText(getResources().getString(R.string.re_access));
							break;
					}
					break;
				case MESSAGE_AUTO_CODE:
					codeEdit.setText((String) msg.obj);
					break;
				case MESSAGE_SET_PSW:
					setPsw();
					break;
				default:
					break;
			}
			return false;
		}
		return true;
	}

	public void setPsw()
	{
		// Payment mode sends a lower-cased MD5Utils value of the new password, an empty
		// old-password slot and the SMS code. Login mode passes pswStr to RequestUpdatePsw as
		// typed, with no hashing in this class.
		if(valiType == StringConfig.VALIDATION_TYPE.PAYMENT)
		{
			RequestServerManager.asyncRequest(0, new RequestSetOrResetPaymentPsw(this, mobileStr, "", MD5Utils.generatePassword(pswStr).toLowerCase(), codeStr,
					new RequestFinishCallback<RequestResult>() {
						@Override
						public void onFinish(RequestResult result)
						{
							// In both modes the server's description is shown, and the activity
							// only closes with the slide animation on success.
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
			RequestServerManager.asyncRequest(0, new RequestUpdatePsw(this, mobileStr, pswStr, codeStr, new RequestFinishCallback<RequestResult>() {
				@Override
				public void onFinish(RequestResult result)
				{
					handler.obtainMessage(65537, result.getDescription()).sendToTarget();
					if(result.isSucceed())
					{
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}
			}));
		}
	}
}
