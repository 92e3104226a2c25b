/*
 * Resets a password after checking a code requested for a mobile number. The validate button
 * checks the number's format, stores it in phone and starts SendResetCodeThread. The OK button
 * runs its checks in order: the number is present and well formed, a code is given, the code is at
 * most five minutes old, it equals expectedCode, the number is unchanged since the request, and
 * the password has at least six characters and is confirmed. Only when every check passes does
 * fillUserInfo copy the form into userInfo and ResetPasswordThread start.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirodor.aimeishow.bean.RegisterInfo;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.hairfamily.R;

import java.util.regex.Pattern;

public class ForgetPassword extends BaseActivity implements View.OnClickListener{

	Button validateButton;
	private Button okButton;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private String phone;
	private int countdownSeconds = 7;
	String expectedCode;
	Time codeSentTime = new Time();
	Handler handler = new ForgetPasswordHandler(this);
	Runnable timeoutTask = new ForgetPasswordTimeoutTask(this);
	int mode;
	RegisterInfo userInfo = new RegisterInfo();
	
	private void resetPassword() {
		new ResetPasswordThread(this).start();
	}
	/**
	 * Uses the phone number as the user name, mobile and account, sets the new password and an
	 * empty email, and stores countdownSeconds (7 as initialised) as the type.
	 */
	private void fillUserInfo() {
		userInfo.setUserName(phoneInput.getText().toString());
		userInfo.setMobile(phoneInput.getText().toString());
		userInfo.setPassword(passwordInput.getText().toString());
		userInfo.setEmail("");
		userInfo.setType(countdownSeconds);
		userInfo.setAccount(phoneInput.getText().toString());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class sets initAborted, onCreate returns before the layout and listeners
		// exist.
		if (initAborted) {
			return;
		}
		setContentLayout(R.layout.lo_forgetpassword, Menu.NONE);
		setTitleText("找回密码");
		okButton = (Button)findViewById(R.id.btnOK);
		validateButton = (Button)findViewById(R.id.btnValidate);
		phoneInput = (EditText)findViewById(R.id.etPhone);
		codeInput = (EditText)findViewById(R.id.etValidateCode);
		passwordInput = (EditText)findViewById(R.id.etPassword);
		confirmPasswordInput = (EditText)findViewById(R.id.etPwdConfirm);
		okButton.setOnClickListener(this);
		validateButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnValidate:
			String phoneStr = phoneInput.getText().toString();
			if (phoneStr.isEmpty()) {
				ToastUtils.show("请输入手机号码!");
				return;
				
			}
			// Accepts exactly 11 digits starting with 1 whose second digit is 3, 5, 7 or 8.
			if (!Pattern.matches("^[1][3578][0-9]{9}$", phoneStr)) {
				ToastUtils.show("请输入正确的手机号码!");
				return;
				
			}
			phone = phoneStr;

			new SendResetCodeThread(this, phoneStr).start();
			break;
		case R.id.btnOK:
			if (phoneInput.getText().toString().isEmpty()) {
				ToastUtils.show("请输入手机号码!");
				return;
			}
			if (!Pattern.matches("^[1][3578][0-9]{9}$", phoneInput.getText().toString())) {
				ToastUtils.show("请输入正确的手机号码!");
				return;
			}
			if (codeInput.getText().toString().isEmpty()) {
				ToastUtils.show("请输入验证码!");
				return;
			}
			
			long lastTime = codeSentTime.toMillis(true);
			Time now = new Time();
			now.setToNow();
			// the verification code is valid for five minutes
			if (now.toMillis(true) - lastTime > 300 * 1000) {
				ToastUtils.show("验证码已过期!");
				return;
			}
			if (!codeInput.getText().toString().equals(expectedCode)) {
				ToastUtils.show("验证码不正确!");
				return;
			}
			
			
			// Rejects a number edited after the code was requested, because phone is only set by
			// the validate button.
			if (!phoneInput.getText().toString().equals(phone)) {
				ToastUtils.show("手机号与之前不匹配!");
				return;
			}
			
			if (passwordInput.getText().toString().isEmpty()) {
				ToastUtils.show("请输入密码!");
				return;
			}
			// Only the length is checked: "12345" is rejected and "123456" passes.
			if (passwordInput.getText().toString().length() < 6) {
				ToastUtils.show("密码不能少于6位!");
				return;
			}
			if (confirmPasswordInput.getText().toString().isEmpty()) {
				ToastUtils.show("请输入重复密码!");
				return;
			}
			if (!confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
				ToastUtils.show("两次输入密码不一样!");
				return;
			}
			
			// userInfo is filled before the reset thread starts, so it already holds the checked
			// form values.
			fillUserInfo();
			resetPassword();
			break;
		default:
			break;
		}
	}
}
