package com.mirodor.aimeishow.views.usercenter;

import android.os.Bundle;

import com.mirodor.aimeishow.core.BaseActivity;

/**
 * 找回密码(登录页打开).这里只有标题栏,页面内容随"旧版用户中心"一起接入.
 */
public class FindPassword extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) return;
		setContentView(0, 0);
		setTitleString("找回密码");
	}
}
