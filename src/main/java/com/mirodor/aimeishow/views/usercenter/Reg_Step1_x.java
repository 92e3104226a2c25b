/*
 * First registration step, where the user picks customer or hairer. The choice is stored as gid 7
 * or 8 on a RegBean, which is passed to Reg_Step2_x. RegBean objects pass between steps through a
 * static field: the caller's initParams sets it, and applyParams takes and clears it in onCreate.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodor.aimeishow.bean.RegBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

public class Reg_Step1_x extends BaseActivity implements View.OnClickListener {
	private RegBean reg;

	/**
	 * Static hand-off slot holding the RegBean between initParams and the next onCreate.
	 */
	private static RegBean bridge_reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAppKilled) {
			setContentView(R.layout.lo_reg1_x, 0);
			setTitleString("注  册");
			applyParams();

			findViewById(R.id.btnCustomer).setOnClickListener(this);
			findViewById(R.id.btnHairer).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = new Intent(this, Reg_Step2_x.class);
		// Starts at 7 (customer) and becomes 8 only for the hairer button, the same threshold
		// MySpace uses for hairers.
		int gid = 7;
		switch (v.getId()) {
		case R.id.btnCustomer:
			gid = 7;
			break;
		case R.id.btnHairer:
			gid = 8;
			break;
		}
		reg.setGid(gid);
		Reg_Step2_x.initParams(intent, reg);
		startActivity(intent);
	}

	public static void initParams(Intent intent, RegBean reg) {
		// Only the static field is set; the intent itself is left unchanged.
		bridge_reg = reg;
	}

	private void applyParams() {
		if (bridge_reg == null) {
			reg = new RegBean();
		} else {
			reg = bridge_reg;
		}
		// Cleared after reading, so a later instance started without initParams gets a new
		// RegBean.
		bridge_reg = null;
	}
}
