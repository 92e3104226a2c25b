/*
 * Entry screen for hair dyeing: it shows one button, and a click on it opens HairDye_SelMode,
 * where the dyeing flow continues.
 */
package com.mirodor.aimeishow.views.hairdye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 百变染发的入口:选模特后染发(HairDye_SelMode)
 */
public class HairDye_Home extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppKilled is set, setup stops here, before the layout is loaded and the click
		// listener is wired.
		if (isAppKilled) return;
		setContentView(R.layout.lo_hairdye_home, 0);
		setTitleString("百变染发");
		findViewById(R.id.btnSelMode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSelMode)
			startActivity(new Intent(this, HairDye_SelMode.class));
	}
}
