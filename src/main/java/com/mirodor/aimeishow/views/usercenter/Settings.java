/*
 * Settings screen with three buttons: feedback and recommended apps each open their own activity,
 * while logout clears the stored login and closes this screen.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.hairfamily.R;

/**
 * 设置(个人空间、秀店空间的右上角按钮打开):意见反馈、每日推荐、退出登录
 */
public class Settings extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_settings, 0);
		setTitleString("设置");
		findViewById(R.id.btnFeedback).setOnClickListener(this);
		findViewById(R.id.btnRecommend).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFeedback:
			startActivity(new Intent(this, Feedback.class));
			break;
		case R.id.btnRecommend:
			startActivity(new Intent(this, AcRecommendApps.class));
			break;
		case R.id.btnLogout:
			// The screen finishes right after logout, without setting a result for the screen that
			// opened it.
			StoredData.getThis().loginOut();
			finish();
			break;
		}
	}
}
