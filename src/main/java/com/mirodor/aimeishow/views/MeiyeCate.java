/*
 * Category screen with four text entries; a click starts the activity that matches the view id,
 * and ids not in the switch do nothing.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.views.beautyNews.DiyFindHome;
import com.mirodor.hairfamily.R;

/**
 * 美业:首页"美业"按钮的分类入口,通向美发新发现、精彩问问、圈子和发布招聘
 */
public class MeiyeCate extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppKilled is set, setup stops before any layout or listener is attached.
		if (isAppKilled) return;
		setContentView(R.layout.lo_meiye_cate, 0);
		setTitleString("美业");
		findViewById(R.id.tvDiyFind).setOnClickListener(this);
		findViewById(R.id.tvAsk).setOnClickListener(this);
		findViewById(R.id.tvCircle).setOnClickListener(this);
		findViewById(R.id.tvRecruit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDiyFind:
			startActivity(new Intent(this, DiyFindHome.class));
			break;
		case R.id.tvAsk:
			startActivity(new Intent(this, AskQuestion.class));
			break;
		case R.id.tvCircle:
			startActivity(new Intent(this, Circle.class));
			break;
		case R.id.tvRecruit:
			startActivity(new Intent(this, PostRecruit.class));
			break;
		}
	}
}
