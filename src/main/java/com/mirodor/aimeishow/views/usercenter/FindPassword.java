/*
 * Password-recovery screen that calls the service directly instead of going through a handler. The
 * get-code button asks getCheckCode for the typed mobile, and the confirm button sends the mobile,
 * the code and the new password to resetPassword. Both calls run on new threads behind a progress
 * dialog, and a successful reset closes the screen.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

/**
 * 找回密码(登录页打开):手机号收验证码(getCheckCode),再用验证码设新密码(resetPassword)
 */
public class FindPassword extends BaseActivity implements View.OnClickListener {
	private EditText etMobile, etCode, etPwd, etPwdConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) return;
		setContentView(R.layout.lo_findpassword, 0);
		setTitleString("找回密码");
		showRightButton(0, "确  定", this);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etCode = (EditText) findViewById(R.id.etCode);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwdConfirm = (EditText) findViewById(R.id.etPwdConfirm);
		findViewById(R.id.btnGetCode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String mobile = etMobile.getText().toString().trim();
		// The check runs before the switch, so both buttons need eleven digits starting with 1.
		if (!mobile.matches("1[0-9]{10}")) {
			UIHelper.showToast("请输入正确的手机号码!");
			return;
		}
		switch (v.getId()) {
		case R.id.btnGetCode:
			UIHelper.showProDialog(this, "发送中...");
			new Thread() {
				public void run() {
					// The returned result is not stored; the server checks the code later in
					// resetPassword.
					ShowService.Result rst = ShowServiceImpl.getThis().getCheckCode(mobile);
					// The dialog is dismissed before the result is checked, so it closes on
					// failure too.
					UIHelper.dismissProDialog();
					if (ShowService.checkAvailable(rst)) {
						UIHelper.showToast("验证码已发送!");
					}
				};
			}.start();
			break;
		case R.id.btnRight:
			final String code = etCode.getText().toString().trim();
			// The password is taken untrimmed, so leading or trailing spaces count in the
			// comparison and in the request.
			final String pwd = etPwd.getText().toString();
			if (code.length() == 0) {
				UIHelper.showToast("请输入验证码!");
				return;
			}
			if (!pwd.equals(etPwdConfirm.getText().toString())) {
				UIHelper.showToast("两次输入的密码不一致!");
				return;
			}
			UIHelper.showProDialog(this, "提交中...");
			new Thread() {
				public void run() {
					ShowService.Result rst = ShowServiceImpl.getThis().resetPassword(mobile, code, pwd);
					UIHelper.dismissProDialog();
					if (ShowService.checkAvailable(rst)) {
						UIHelper.showToast("密码已重置,请重新登录!");
						FindPassword.this.finish();
					}
				};
			}.start();
			break;
		}
	}
}
