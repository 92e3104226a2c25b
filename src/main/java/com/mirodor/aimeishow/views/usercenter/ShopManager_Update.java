/*
 * Edits a shop's name and address and submits them with the device's current coordinates. onCreate
 * takes the ShopInfo from the "data" extra and prefills both fields. btnOK calls submitShop, which
 * writes the fields and LocationHelper's latitude and longitude into that object and starts
 * SubmitShopThread.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.mirodor.aimeishow.bean.ShopInfo;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.LocationHelper;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.hairfamily.R;

public class ShopManager_Update extends BaseActivity implements View.OnClickListener {

	private EditText shopNameEdit;
	private EditText shopAddressEdit;
	ShopInfo shop = new ShopInfo();
	Handler handler = new ShopUpdateHandler(this);

	private void submitShop() {
		// A latitude equal to Double.MIN_VALUE is treated as no location; nothing is written or
		// sent in that case.
		if (LocationHelper.getInstance().getLatLng().latitude == Double.MIN_VALUE) {
			ToastUtils.showToast("地理位置无法获取!");
		} else {
			shop.setName(shopNameEdit.getText().toString());
			shop.setAddress(shopAddressEdit.getText().toString());
			shop.setLatitude(LocationHelper.getInstance().getLatLng().latitude);
			shop.setLongitude(LocationHelper.getInstance().getLatLng().longitude);
			new SubmitShopThread(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			submitShop();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.lo_shop_mgr_update, 0);
		if (!skipInit) {
			setTitleText("管理店铺");
			Intent intent = getIntent();
			// The "data" extra is required: without it shop becomes null and the setText calls
			// below throw.
			shop = (ShopInfo) intent.getSerializableExtra("data");
			shopNameEdit = (EditText) findViewById(R.id.etShopName);
			shopAddressEdit = (EditText) findViewById(R.id.etShopAddress);
			shopNameEdit.setText(shop.getName());
			shopAddressEdit.setText(shop.getAddress());
			findViewById(R.id.btnOK).setOnClickListener(this);
		}
	}
}
