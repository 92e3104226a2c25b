/*
 * Runs the phone-and-password sign-in screen: a login click validates the input, makes sure an app
 * token exists, and then drives a small step machine through MESSAGE_LOGIN messages posted to the
 * inherited handler. The message's arg2 picks the step: 0 locks the form, 1 sends the login
 * request, and 2 unlocks the form for another try. Network callbacks only post messages, so every
 * widget change happens in handler(Message). On success the user data is stored in settings and
 * MainActivity is started.
 */
package com.calvatro.client.account.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.LoginResult;
import com.calvatro.base.net.result.TokenResult;
import com.calvatro.base.net.specialrequest.RequestAppToken;
import com.calvatro.base.net.specialrequest.RequestLogin;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.client.account.psw.ResetPaymentPswActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.calvatro.client.widget.ClearEditText;
import com.calvatro.client.widget.LoadingFragment;
import com.mirodor.hairfamily.R;
import com.umeng.message.UmengRegistrar;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText mobileEdit;
	private ClearEditText pswEdit;
	private Button loginBtn;
	private Button registerBtn;
	private Button forgetPswBtn;
	/**
	 * The loading indicator is handed to both requests; step 2 dismisses it only when it is
	 * currently showing as a dialog.
	 */
	private LoadingFragment dialog;

	/**
	 * Used as msg.what. arg1 is always 0, and arg2 carries the step (0, 1 or 2).
	 */
	private static final int MESSAGE_LOGIN = 0x00020001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录");
		setContentView(R.layout.activity_login);
		mobileEdit = (ClearEditText) findViewById(R.id.mobile);
		pswEdit = (ClearEditText) findViewById(R.id.psw);
		loginBtn = (Button) findViewById(R.id.login);
		registerBtn = (Button) findViewById(R.id.rightTextBtn);
		registerBtn.setVisibility(View.VISIBLE);
		registerBtn.setText("注册");
		forgetPswBtn = (Button) findViewById(R.id.forget_psw);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		forgetPswBtn.setOnClickListener(this);

		dialog = new LoadingFragment();

		mobileEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.login:
			// 检查网络
			if (!isNetWorkAvailable()) {
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.no_network))
						.sendToTarget();
				return;
			}
			if (TextUtils.isEmpty(mobileEdit.getText().toString()) || TextUtils.isEmpty(pswEdit.getText().toString()))
			{
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.empty_str))
						.sendToTarget();	
				return;
			}
			
			if (!StringUtil.isPhoneNumber(mobileEdit.getText().toString()))
			{
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.false_phone_number))
						.sendToTarget();	
				return;
			}
			
			// Without a valid app token, one is fetched first. The form is locked now (step 0),
			// and the callback moves to step 1 on success, or posts the server description and
			// moves to step 2 on failure. With a token the flow goes straight to step 1, and the
			// form is never locked.
			if (!UserManager.getInstance().isAppTokenAvailable()) {
				handler.obtainMessage(MESSAGE_LOGIN, 0, 0).sendToTarget();
				RequestAppToken request = new RequestAppToken(this,
						"YOUR_APP_ID",
						"YOUR_APP_KEY",
						getResources().getString(R.string.on_login), dialog, false,
						new RequestFinishCallback<TokenResult>() {

							@Override
							public void onFinish(TokenResult result) {
								if (result.isSucceed()) {
									handler.obtainMessage(MESSAGE_LOGIN, 0, 1)
											.sendToTarget();
								} else {
									handler.obtainMessage(
											65537,
											result.getDescription())
											.sendToTarget();
									handler.obtainMessage(MESSAGE_LOGIN, 0, 2)
											.sendToTarget();
								}
							}
						});
				RequestServerManager.asyncRequest(0, request);

			} else {
				handler.obtainMessage(MESSAGE_LOGIN, 0, 1).sendToTarget();
			}
			break;
		case R.id.rightTextBtn:
			baseStartActivity(RegisterActivity.class, false);
			break;
			
		case R.id.forget_psw:
			// dataBundle is an inherited field; it is rebuilt here with type 1 under the key
			// "type" before baseStartActivity runs, and the login branch never sets it.
			dataBundle = new Bundle();
			dataBundle.putInt("type", 1);
			baseStartActivity(ResetPaymentPswActivity.class, false);
			break;
		}
	}

	@Override
	protected boolean handler(Message msg) {
		// super.handler gets the first chance at each message. When it returns true, that true is
		// returned and this switch is skipped; otherwise the local cases run and false is
		// returned.
		if (!super.handler(msg)) {
			switch (msg.what) {
			case MESSAGE_LOGIN:
				switch (msg.arg2) {
				case 0:
					mobileEdit.setEnabled(false);
					pswEdit.setEnabled(false);
					loginBtn.setEnabled(false);
					registerBtn.setEnabled(false);
					forgetPswBtn.setEnabled(false);
					loginBtn.setText(getResources().getString(R.string.on_login));
					break;
				case 1:
					// The fields are read again here instead of being passed from onClick. In the
					// token path step 0 disabled them, so they still hold the checked values.
					final String mobileStr = mobileEdit.getText().toString();
					final String pswStr = pswEdit.getText().toString();
					
					RequestLogin login = new RequestLogin(this, mobileStr, pswStr, dialog, true,
							UmengRegistrar.getRegistrationId(this),
							new RequestFinishCallback<LoginResult>() {

								@Override
								public void onFinish(LoginResult result) {
									// On success the user data is saved, and then the mobile, uid
									// and typed password are stored in settings. The gesture
									// switch is restored from the saved is_gesture_on flag, which
									// defaults to false when unset, before MainActivity is opened
									// with true as the second argument.
									if (result.isSucceed()) {
										UserManager.getInstance()
												.saveUserData(
														LoginActivity.this);
										UserInfo userInfo = UserManager
												.getInstance().getUser();
										ISetting iSetting = HairStyleShowApplication
												.getInstance().getISetting();
										iSetting.setSetting(
												"user_name",
												userInfo.getUserMobile());
										iSetting.setSetting(
												"uid",
												userInfo.getUid());
										userInfo.setPsw(pswStr);
										iSetting.setSetting(
												"pass_word",
												userInfo.getPsw());
										SwitchManager
												.getInstance()
												.setGuesturePswOn(
														iSetting.getBoolean(
																"is_gesture_on",
																false));
										// 跳转
										baseStartActivity(MainActivity.class,
												true);
									} else {
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
										handler.obtainMessage(MESSAGE_LOGIN, 0,
												2).sendToTarget();
									}
								}
							});
					RequestServerManager.asyncRequest(0, login);
					break;

				case 2:
					mobileEdit.setEnabled(true);
					pswEdit.setEnabled(true);
					registerBtn.setEnabled(true);
					loginBtn.setEnabled(true);
					forgetPswBtn.setEnabled(true);
					// Step 2 is the only way back from step 0; both login failures and token
					// failures end here.
					loginBtn.setText(getResources().getString(R.string.re_login));

					if (dialog != null && dialog.getShowsDialog()) {
						dialog.dismiss();
					}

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
