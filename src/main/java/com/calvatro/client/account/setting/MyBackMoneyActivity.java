/*
 * Shows the activity_tuikuan_view layout, with no title, listeners or data loading of its own.
 */
package com.calvatro.client.account.setting;

import android.os.Bundle;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

public class MyBackMoneyActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuikuan_view);
	}
}
