/*
 * Shows a shop's name and address and opens ShopManager_Update to edit it, reloading afterwards.
 * LoadShopThread starts on create and again when the editor returns RESULT_OK for request code 0.
 * The editor receives the shop field as the "data" extra.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ShopInfo;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

public class ShopManager extends BaseActivity implements View.OnClickListener {

	TextView shopNameView;
	TextView shopAddressView;
	ShopInfo shop = new ShopInfo();
	Handler handler = new ShopHandler(this);

	private void refreshShop() {
		new LoadShopThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call in onClick; a cancelled edit
		// skips the reload.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			refreshShop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			Intent intent = new Intent(this, ShopManager_Update.class);
			intent.putExtra("data", shop);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.lo_shop_mgr, 0);
		if (!skipInit) {
			setTitleText("店铺管理");
			setRightButton(0, "修  改", this);
			shopNameView = (TextView) findViewById(R.id.tvShopName);
			shopAddressView = (TextView) findViewById(R.id.tvShopAddress);
			refreshShop();
		}
	}
}
