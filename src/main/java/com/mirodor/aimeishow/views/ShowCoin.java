/*
 * Shows the fixed showview layout under the coin rules title, holding no state and handling no
 * input.
 */
package com.mirodor.aimeishow.views;

import android.os.Bundle;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 金币来源及规则说明界面
 */
public class ShowCoin extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showview, 0);
		setTitleString("金币来源及规则说明");
	}
}
