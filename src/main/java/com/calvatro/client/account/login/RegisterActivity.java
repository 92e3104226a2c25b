/*
 * Runs the sign-up screen as two flows that share one activity handler: requesting an SMS
 * validation code and submitting the registration. A code request validates the phone, locks the
 * phone field and button, starts a 60-second countdown and sends the request; its callback unlocks
 * them. Registration follows the same token-then-request step machine as login, keyed by
 * MESSAGE_REQUEST_REGISTER with arg2 set to 0, 1 or 2. A broadcast receiver registered in onCreate
 * and removed in onDestroy forwards received SMS text into the code field.
 */
package com.calvatro.client.account.login;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.LoginResult;
import com.calvatro.base.net.result.TokenResult;
import com.calvatro.base.net.specialrequest.RequestAppToken;
import com.calvatro.base.net.specialrequest.RequestRegister;
import com.calvatro.base.net.specialrequest.RequestSendValidationCode;
import com.calvatro.base.receiver.SMSReceiver;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.base.utils.ViewUtils;
import com.calvatro.client.widget.LoadingFragment;
import com.mirodor.hairfamily.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileEdit;
	private EditText codeEdit;
	private EditText pswEdit;
	private EditText rePswEdit;
	private Button validationBtn;	//获取验证码
	/**
	 * Shown in place of validationBtn while the countdown runs, to display the seconds left. It
	 * has no click listener, so it cannot start a new request.
	 */
	private Button validationBtnSelect;
	private Button registerBtn;
	private LoadingFragment dialog;
	/**
	 * Created in initSMSReceiver and unregistered in onDestroy.
	 */
	private SMSReceiver mSMSReceiver;
	/**
	 * Holds only the most recently started countdown, which is the one onDestroy cancels.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * For the first two codes arg2 selects the step; MESSAGE_AUTO_CODE carries the SMS text in obj
	 * instead.
	 */
	private static final int MESSAGE_REQUEST_VALIDATION_CODE = 0x00020001;
	private static final int MESSAGE_REQUEST_REGISTER = 0x00020002;
	private static final int MESSAGE_AUTO_CODE = 0x00020003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("注册");
		setContentView(R.layout.activity_register);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		codeEdit = (EditText) findViewById(R.id.validation_code);
		pswEdit = (EditText) findViewById(R.id.psw);
		rePswEdit = (EditText) findViewById(R.id.re_psw);
		validationBtn = (Button) findViewById(R.id.get_validation_code);
		validationBtnSelect = (Button) findViewById(R.id.get_validation_code_select);
		registerBtn = (Button) findViewById(R.id.register);
		validationBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		
		initSMSReceiver();

		dialog = new LoadingFragment();
		mobileEdit.requestFocus();
	}
	
	/**
	 * Listens for the SMS_RECEIVED broadcast action. The listener posts the text as
	 * MESSAGE_AUTO_CODE rather than writing the field itself, so the change goes through
	 * handler(Message) like every other widget update.
	 */
	private void initSMSReceiver()
	{
		mSMSReceiver = new SMSReceiver();
		mSMSReceiver.setOnReceivedMessageListener(new SMSReceiver.MessageListener() {
			
			@Override
			public void OnReceived(String message) {
				handler.obtainMessage(MESSAGE_AUTO_CODE, message).sendToTarget();
			}
		});
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mSMSReceiver, mFilter);
	}

	/**
	 * Unregisters the receiver added by initSMSReceiver and cancels the countdown, so no further
	 * tick changes the buttons after the activity is destroyed.
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		if (mSMSReceiver != null) {
			unregisterReceiver(mSMSReceiver);
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	};

	@Override
	public void onClick(View v) {
		if (v == validationBtn) {	//获取验证码

			final String mobileStr = mobileEdit.getText().toString();

			// 检查网络
			if (!isNetWorkAvailable()) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.no_network))
						.sendToTarget();
				return;
			}

			// 检查手机号是否正确
			if (!StringUtil.isPhoneNumber(mobileStr)) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.false_phone_number))
						.sendToTarget();
				return;
			}

			// 获取验证码
			handler.obtainMessage(MESSAGE_REQUEST_VALIDATION_CODE, 0, 0)
					.sendToTarget();
			getCheckCode();
			RequestSendValidationCode request = new RequestSendValidationCode(
					mobileStr, StringConfig.VALIDATION_TYPE.REGISTER,
					new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							if (result.isSucceed()) {
								handler.obtainMessage(
										65537,
										getResources()
												.getString(
														R.string.success_validation_code))
										.sendToTarget();
							} else {
								handler.obtainMessage(
										65537,
										result.getDescription())
										.sendToTarget();
							}

							handler.obtainMessage(
									MESSAGE_REQUEST_VALIDATION_CODE, 0, 1)
									.sendToTarget();
						}
					});

			RequestServerManager.asyncRequest(0, request);

		} else if (v == registerBtn) {

			final String mobileStr = mobileEdit.getText().toString();
			final String codeStr = codeEdit.getText().toString();
			final String pswStr = pswEdit.getText().toString();
			final String rePswStr = rePswEdit.getText().toString();

			// 检查网络
			if (!isNetWorkAvailable()) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.no_network))
						.sendToTarget();
				return;
			}

			// 检查参数
			if (TextUtils.isEmpty(mobileStr) || TextUtils.isEmpty(codeStr)
					|| TextUtils.isEmpty(pswStr) || TextUtils.isEmpty(rePswStr)) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.empty_str))
						.sendToTarget();
				return;
			}

			// 检查两次密码是否一致
			if (!pswStr.equals(rePswStr)) {
				handler.obtainMessage(
						65537,
						getResources().getString(
								R.string.no_consistent_psw)).sendToTarget();
				return;
			}

			// Token handling mirrors LoginActivity, except that a token failure shows the
			// slow_network text instead of the server description.
			if (!UserManager.getInstance().isAppTokenAvailable()) {
				handler.obtainMessage(MESSAGE_REQUEST_REGISTER, 0, 0)
						.sendToTarget();
				RequestAppToken request = new RequestAppToken(this,
						"YOUR_APP_ID",
						"YOUR_APP_KEY",
						getResources().getString(R.string.on_register), dialog, false,
						new RequestFinishCallback<TokenResult>() {

							@Override
							public void onFinish(TokenResult result) {
								if (result.isSucceed()) {
									handler.obtainMessage(
											MESSAGE_REQUEST_REGISTER, 0, 1)
											.sendToTarget();
								} else {
									handler.obtainMessage(
											65537,
											getResources()
													.getString(
															R.string.slow_network))
											.sendToTarget();
									handler.obtainMessage(
											MESSAGE_REQUEST_REGISTER, 0, 2)
											.sendToTarget();
								}
							}
						});
				RequestServerManager.asyncRequest(0, request);
			} else {
				handler.obtainMessage(MESSAGE_REQUEST_REGISTER, 0, 1)
						.sendToTarget();
			}
		}
	}
	
	/**
	 * 倒计时
	 */
	private void getCheckCode() {
		// Counts down 60 s in 1 s ticks. onTick shows the whole seconds left by integer division
		// (42700 ms left shows 42) and swaps the two buttons on every tick; onFinish swaps them
		// back so a new code can be requested.
		mCountDownTimer = new CountDownTimer(60000L, 1000L) {
			public void onTick(long millisUntilFinished) {
				validationBtnSelect.setText(new StringBuilder().append(
						millisUntilFinished / 1000L).append("秒后重发").toString());
				ViewUtils.setGone(validationBtn);
				ViewUtils.setVisible(validationBtnSelect);
			}

			public void onFinish() {
				ViewUtils.setGone(validationBtnSelect);
				ViewUtils.setVisible(validationBtn);
			}
		}.start();
	}

	@Override
	protected boolean handler(Message msg) {
		// Same convention as LoginActivity: returns true when super.handler consumed the message,
		// and false after the local switch runs.
		if (!super.handler(msg)) {
			switch (msg.what) {

			case MESSAGE_AUTO_CODE:
				// Places the whole text delivered by the receiver into the code field.
				codeEdit.setText((String) msg.obj);
				break;
				
			case MESSAGE_REQUEST_VALIDATION_CODE:
				switch (msg.arg2) {
				case 0:
					mobileEdit.setEnabled(false);
					validationBtn.setEnabled(false);
					validationBtn.setText(getResources().getString(
							R.string.on_access));
					break;
				// Re-enables the button and sets the re_access text. During a countdown the button
				// is still hidden, so this text appears once onFinish makes it visible.
				case 1:
					mobileEdit.setEnabled(true);
					validationBtn.setEnabled(true);
					validationBtn.setText(getResources().getString(
							R.string.re_access));
					break;
				}
				break;

			case MESSAGE_REQUEST_REGISTER:
				switch (msg.arg2) {
				case 0:
					mobileEdit.setEnabled(false);
					codeEdit.setEnabled(false);
					validationBtn.setEnabled(false);
					pswEdit.setEnabled(false);
					rePswEdit.setEnabled(false);
					registerBtn.setEnabled(false);
					registerBtn.setText(getResources().getString(
							R.string.on_register));
					break;

				case 1:

					// The values are read from the disabled fields when the request is sent, and
					// both passwords are passed to the request.
					String mobileStr = mobileEdit.getText().toString();
					String codeStr = codeEdit.getText().toString();
					String pswStr = pswEdit.getText().toString();
					String rePswStr = rePswEdit.getText().toString();

					RequestRegister register = new RequestRegister(this,
							mobileStr, codeStr, pswStr, rePswStr, dialog, true,
							new RequestFinishCallback<LoginResult>() {

								@Override
								public void onFinish(LoginResult result) {
									// On success the user from UserManager is written to settings
									// under uid, user_name, pass_word and mobile, with the typed
									// password set on the user first. The activity then finishes
									// with a slide animation instead of opening another screen.
									if (result.isSucceed()) {

										UserInfo userInfo = UserManager
												.getInstance().getUser();
										ISetting iSetting = HairStyleShowApplication
												.getInstance().getISetting();
										iSetting.setSetting(
												"uid",
												userInfo.getUid());
										iSetting.setSetting(
												"user_name",
												userInfo.getUserMobile());
										userInfo.setPsw(pswStr);
										iSetting.setSetting(
												"pass_word",
												userInfo.getPsw());
										iSetting.setSetting(
												"mobile",
												userInfo.getUserMobile());

										finish();
										overridePendingTransition(
												R.anim.slide_in_left,
												R.anim.slide_out_right);
									} else {
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
										handler.obtainMessage(
												MESSAGE_REQUEST_REGISTER, 0, 2)
												.sendToTarget();
									}
								}
							});

					RequestServerManager.asyncRequest(0, register);
					break;

				// Step 2 re-enables all six inputs and sets the re_register text; both
				// registration failures and token failures end here.
				case 2:
					mobileEdit.setEnabled(true);
					codeEdit.setEnabled(true);
					validationBtn.setEnabled(true);
					pswEdit.setEnabled(true);
					rePswEdit.setEnabled(true);
					registerBtn.setEnabled(true);
					registerBtn.setText(getResources().getString(
							R.string.re_register));
					break;
				}
				break;

			default:
				break;
			}
			return false;
		}
		return true;
	}
}
