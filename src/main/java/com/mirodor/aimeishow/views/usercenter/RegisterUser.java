/*
 * Collects a phone number, an SMS verification code and a password, lets the user pick the account
 * type on a two-option segmented bar, and starts background threads to send the code and to
 * register. A tap on btnValidate checks the phone format, remembers the number and starts
 * SendCodeThread. A tap on btnOK checks the form against phoneNumber, validateCode and
 * lastSendTime, then fills registerInfo and starts RegisterThread. That state sits in
 * package-visible fields, and the thread and handler classes are all built with this activity.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirodor.aimeishow.bean.RegisterInfo;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.SegmentedRadioOption;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.hairfamily.R;

import java.util.regex.Pattern;

public class RegisterUser extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private EditText phoneEdit;
	private EditText validateCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	Button validateButton;
	private Button okButton;

	int unusedCounter;
	String validateCode;
	/**
	 * Never set to now here; the five-minute expiry check in onClick measures from whatever time
	 * this holds.
	 */
	Time lastSendTime = new Time();
	/**
	 * The number a code was requested for; btnOK rejects the form if the phone field has changed
	 * since.
	 */
	private String phoneNumber;
	Handler handler = new RegisterHandler(this);
	Runnable countdownTask = new CountdownTask(this);
	private int userType = 7;// 默认为消费者
	RegisterInfo registerInfo = new RegisterInfo();
	
	private void register() {
		ToastUtils.showProgress( this, "注册中...");
		new RegisterThread(this).start();// 注册
	}
	
	/**
	 * Uses the phone number as account, display name and phone alike, and runs before register()
	 * in onClick so registerInfo holds this form when the registration thread starts.
	 */
	private void saveUserInfo() {
		registerInfo.setAccount(phoneEdit.getText().toString());
		registerInfo.setDisplayName(phoneEdit.getText().toString());
		registerInfo.setPassword(passwordEdit.getText().toString());
		registerInfo.setNote("");
		registerInfo.setUserType(userType);
		registerInfo.setPhone(phoneEdit.getText().toString());
	}

	/**
	 * Any other checked id leaves userType at its previous value, which is 7 until the user
	 * changes it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.button_one) {// 消费者
			userType = 7;
		} else if (checkedId == R.id.button_two) {// 发型师
			userType = 8;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnValidate:
			String p = phoneEdit.getText().toString();
			if (p.isEmpty()) {
				ToastUtils.showToast( "请输入手机号码!");
			} else if (!Pattern.matches("^[1][3578][0-9]{9}$", p)) {
				ToastUtils.showToast( "请输入正确的手机号码!");
			} else {
				phoneNumber = p;
				new SendCodeThread(this, p).start();
			}
			break;
		case R.id.btnOK:
			if (phoneEdit.getText().toString().isEmpty()) {
				ToastUtils.showToast( "请输入手机号码!");
			} else if (!Pattern.matches("^[1][3578][0-9]{9}$", phoneEdit.getText().toString())) {
				ToastUtils.showToast( "请输入正确的手机号码!");
			} else if (validateCodeEdit.getText().toString().isEmpty()) {
				ToastUtils.showToast( "请输入验证码!");
			} else {

				// 5 * 60 * 1000 = 300000 ms; a gap above that since lastSendTime rejects the code
				// before it is compared.
				long t1 = lastSendTime.toMillis(true);
				Time now = new Time();
				now.setToNow();
				long t2 = now.toMillis(true);
				if (t2 - t1 > 5 * 60 * 1000) {// 验证码5分钟失效
					ToastUtils.showToast( "验证码已过期!");
				} else {
					// If no code has been stored yet, validateCode is null and equals returns
					// false, so any entry is reported as wrong.
					if (!validateCodeEdit.getText().toString().equals(validateCode)) {
						ToastUtils.showToast( "验证码不正确!");
					} else {
						// Stops a code requested for one number from being used to register
						// another.
						if (!phoneEdit.getText().toString().equals(phoneNumber)) {
							ToastUtils.showToast( "手机号与之前不匹配!");
						} else if (passwordEdit.getText().toString().isEmpty()) {
							ToastUtils.showToast( "请输入密码!");
						} else if (passwordEdit.getText().toString().length() < 6) {
							ToastUtils.showToast( "密码不能少于6位!");
						} else if (confirmPasswordEdit.getText().toString().isEmpty()) {
							ToastUtils.showToast( "请输入重复密码!");
						} else if (!confirmPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
							ToastUtils.showToast( "两次输入密码不一样!");
						} else {
							// Reached only after all ten checks pass.
							saveUserInfo();
							register();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When skipInit is true, no layout, view lookups or listeners are set up, so neither
		// button does anything.
		if (!skipInit) {
			setContentLayout(R.layout.lo_registeruser, 0);
			setTitleText("用户注册");
			LinearLayout timtabs = (LinearLayout) findViewById(R.id.segRegType);
			SegmentedRadioOption segmentBar = (SegmentedRadioOption) timtabs.findViewById(R.id.segment_text);
			segmentBar.setOnCheckedChangeListener(this);
			((RadioButton) segmentBar.findViewById(R.id.button_one)).setText("  我是消费者  ");
			((RadioButton) segmentBar.findViewById(R.id.button_two)).setText("  我是发型师  ");

			okButton = (Button) findViewById(R.id.btnOK);
			validateButton = (Button) findViewById(R.id.btnValidate);
			phoneEdit = (EditText) findViewById(R.id.etPhone);
			validateCodeEdit = (EditText) findViewById(R.id.etValidateCode);
			passwordEdit = (EditText) findViewById(R.id.etPassword);
			confirmPasswordEdit = (EditText) findViewById(R.id.etPwdConfirm);
			okButton.setOnClickListener(this);
			validateButton.setOnClickListener(this);

		}

	}
}
