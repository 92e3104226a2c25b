/*
 * Shows one reservation handed over through a static field and lets the user confirm or cancel it,
 * or open the customer's space. initParams stores the bean, and applyParams takes it and clears
 * the field, so the screen closes at once when opened without a fresh bean. A successful state
 * change updates that same bean object and returns RESULT_OK.
 */
package com.mirodor.aimeishow.views.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;

public class ReserveDetail extends BaseActivity implements View.OnClickListener {

	private static ReserveBean bridge_reserve;

	private ReserveBean reserve;
	private Button btnCancel;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_reserve_detail, 0);
		setTitleString("预约管理");

		applyParams();
		if (reserve == null) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.tvReserveTime)).setText(reserve
				.getReserve_dateline());
		((TextView) findViewById(R.id.tvCustomerName)).setText("客户姓名:"
				+ reserve.getNickname());
		((TextView) findViewById(R.id.tvMobile)).setText("联系电话:"
				+ reserve.getNickmobile());
		((TextView) findViewById(R.id.tvProject)).setText("预约项目:"
				+ ReserveBean.projects_str[reserve.getProject()]);
		((TextView) findViewById(R.id.tvRemark)).setText("预约备注:" + reserve.getRemark());
		
		btnOk=(Button)findViewById(R.id.btnOk);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		// Status 0 shows both buttons. Status 3 shows only cancel, and only while getOvertime is
		// 0. Any other status leaves the visibility set by the layout.
		int state = reserve.getStatus();
		if(state==0){
			btnOk.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
		}else if(state==3){
			if(reserve.getOvertime()==0)//未过期
				btnCancel.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.tvCustomerName).setOnClickListener(this);
	}

	private void setReserveState(final boolean ok) {
		UIHelper.showProDialog(this, "发送中...");
		new Thread() {
			public void run() {
				// Confirm sends state 3 and cancel sends state 1, with "." as the text argument.
				ShowService.Result rst = ShowServiceImpl.getThis().setReserveState(
						reserve.getId(), ok ? 3 : 1, ".");
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast(ok ? "已确定预约" : "已取消预约");
					// Changes the caller's bean in place, which is what lets ReserveManager show
					// the new state by just redrawing its list.
					reserve.setStatus(ok ? 3 : 1);
					setResult(RESULT_OK);
					finish();
				}
			}
		}.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			setReserveState(true);
			break;
		case R.id.btnCancel:
			setReserveState(false);
			break;
		case R.id.tvCustomerName:
			Intent intent = new Intent(this, UserSpace.class);
			UserSpace.initParams(intent, reserve.getUid(), 7, "", "");
			startActivity(intent);
			break;
		}
	}

	public static void initParams(Intent intent, ReserveBean reserve) {
		bridge_reserve = reserve;
	}

	private void applyParams() {
		reserve = bridge_reserve;
		bridge_reserve = null;
	}
}
