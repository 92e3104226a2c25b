/*
 * Binds a mobile number after checking a code requested for it. The validate button checks the
 * number's format, remembers it in boundPhone and starts SendCodeThread2 with it. The Save button
 * in the title bar checks the number again and requires a code. It rejects a code older than five
 * minutes by codeSentTime, compares it with expectedCode and with the number the code was
 * requested for, and then starts BindMobileThread.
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

public class ChangeMobile extends BaseActivity implements View.OnClickListener{

	Button validateButton;
	EditText phoneInput;
	private EditText codeInput;
	private String boundPhone;
	
	private int countdownSeconds = 7;
	String expectedCode;
	Time codeSentTime = new Time();
	Handler handler = new ChangeMobileHandler(this);
	Runnable timeoutTask = new ChangeMobileTimeoutTask(this);
	int mode;
	private RegisterInfo userInfo = new RegisterInfo();
	
	private void bindMobile() {
		new BindMobileThread(this).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class sets initAborted, onCreate stops before any layout or view is bound.
		if (initAborted) {
			return;
		}
		setContentLayout(R.layout.lo_changemobile, Menu.NONE);
		setTitleText("绑定手机号码");
		setRightButton(-1, "保存", this);
		validateButton = (Button)findViewById(R.id.btnValidate);
		phoneInput = (EditText)findViewById(R.id.etPhone);
		codeInput = (EditText)findViewById(R.id.etValidateCode);
		validateButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			if (phoneInput.getText().toString().isEmpty()) {
				ToastUtils.show("请输入手机号码!");
				return;
			}
			// Accepts exactly 11 digits starting with 1 whose second digit is 3, 5, 7 or 8; a
			// number starting with "12", or one with 10 digits, is rejected.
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
			// The comparison uses String.equals, so while expectedCode is null every entered code
			// is reported as incorrect.
			if (!codeInput.getText().toString().equals(expectedCode)) {
				ToastUtils.show("验证码不正确!");
				return;
			}
			
			
			// Makes sure the code was requested for this same number; editing the field after
			// requesting a code fails here.
			if (!phoneInput.getText().toString().equals(boundPhone)) {
				ToastUtils.show("手机号与之前不匹配!");
				return;
			}
			
			bindMobile();
			
			break;
			
			
		case R.id.btnValidate:
			String str = phoneInput.getText().toString();
			if (str.isEmpty()) {
				ToastUtils.show("请输入手机号码!");
				return;
				
			}
			
			if (!Pattern.matches("^[1][3578][0-9]{9}$", str)) {
				ToastUtils.show("请输入正确的手机号码!");
				return;
				
			}
			boundPhone = str;
			new SendCodeThread2(this, str).start();
			break;
		default:
			break;
		}
	}
}
