/*
 * Lets the user pick a hair service type and one of four price levels, then opens SearchPrice_Rst
 * with both. Changing the type resets the level to the first band and refills the four price
 * labels from the matching UserInfoBean.PriceList array. Choosing a level slides the type_hot
 * image under the chosen button and records the level string. The top bar swaps between the price
 * search panel and a grid filled from Test.getList(). The OK button parses the checked type
 * button's tag as an integer and sends it with the level.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.AnimaUtil;
import com.mirodor.hairfamily.R;

import test.Test;

public class SearchPrice extends BaseActivity implements View.OnClickListener {

	/**
	 * Level strings sent as the "level" extra; LEVEL_0 is the starting value and the one restored
	 * whenever the service type changes.
	 */
	public static final String LEVEL_0 = "0";
	public static final String LEVEL_1 = "1";
	public static final String LEVEL_2 = "2";
	public static final String LEVEL_3 = "3";

	public static final int TYPE_XI_JIAN_CHUI = 1; // 洗剪吹
	public static final int TYPE_PERM = 2; // 烫发
	public static final int TYPE_DYE = 3; // 染发
	public static final int TYPE_NURSE = 4; // 护理

	private ViewGroup tabContent_searchPrice;
	private ViewGroup tabContent_findGood;

	private RadioGroup radGrpType;
	private TextView tvPrice0, tvPrice1, tvPrice2, tvPrice3;

	/**
	 * Left offset the highlight image was last moved to, used as the start of the next slide, so
	 * it must be updated after every moveTo.
	 */
	private int curX;
	private String level = LEVEL_0;

	RadioGroup.OnCheckedChangeListener onCheckedChange_type = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			changePriceRegionText();
		}
	};

	private ImageView type_hot;

	private RadioGroup.OnCheckedChangeListener onCheckedChange_priceRegion = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radio = (RadioButton) findViewById(checkedId);
			switch (checkedId) {
			case R.id.charge_lv_1:
				// The first band always slides back to offset 0 instead of using the button's left
				// edge.
				AnimaUtil.moveTo(type_hot, curX, 0, 0, 0);
				curX = 0;
				level = LEVEL_0;
				break;
			case R.id.charge_lv_2:
				// Slides from the previous offset to this button's left edge; e.g. from 0 to a
				// button starting at 120, after which curX is 120 so the next slide starts there.
				AnimaUtil.moveTo(type_hot, curX, radio.getLeft(), 0, 0);
				curX = radio.getLeft();
				level = LEVEL_1;
				break;
			case R.id.charge_lv_3:
				AnimaUtil.moveTo(type_hot, curX, radio.getLeft(), 0, 0);
				curX = radio.getLeft();
				level = LEVEL_2;
				break;
			case R.id.charge_lv_4:
				AnimaUtil.moveTo(type_hot, curX, radio.getLeft(), 0, 0);
				curX = radio.getLeft();
				level = LEVEL_3;
				break;
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener onCheckedChange_topbar = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Exactly one of the two panels is visible after either button is checked.
			switch (checkedId) {
			case R.id.topbar_btn_left:
				tabContent_searchPrice.setVisibility(View.VISIBLE);
				tabContent_findGood.setVisibility(View.GONE);
				break;
			case R.id.topbar_btn_right:
				tabContent_findGood.setVisibility(View.VISIBLE);
				tabContent_searchPrice.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When BaseActivity flags the app as killed, no views or listeners are set up.
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_searchprice, 0);
		setTitleString("查价位");

		tabContent_searchPrice = (ViewGroup) findViewById(R.id.tabContent_searchPrice);
		tabContent_findGood = (ViewGroup) findViewById(R.id.tabContent_findGood);

		radGrpType = (RadioGroup) findViewById(R.id.radGrpType);
		tvPrice0 = (TextView) findViewById(R.id.tvPrice0);
		tvPrice1 = (TextView) findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
		tvPrice3 = (TextView) findViewById(R.id.tvPrice3);

		findViewById(R.id.btnOk).setOnClickListener(this);

		// Both listeners are attached before changePriceRegionText runs at the end of onCreate, so
		// its check call also reaches the price-band listener.
		radGrpType.setOnCheckedChangeListener(onCheckedChange_type);
		((RadioGroup) findViewById(R.id.charge_rg))
				.setOnCheckedChangeListener(onCheckedChange_priceRegion);

		type_hot = (ImageView) findViewById(R.id.rg_img_s);
		// The find-good panel itself is the GridView; each item puts the "img" value of one map
		// from Test.getList() into find_good_ir_img.
		GridView listMain = (GridView) findViewById(R.id.tabContent_findGood);
		SimpleAdapter simpleAdapter = new SimpleAdapter(SearchPrice.this,
				Test.getList(), R.layout.find_good_ir,
				new String[] { "img" }, new int[] { R.id.find_good_ir_img });
		listMain.setAdapter(simpleAdapter);

		// Fills the labels for whichever type starts checked and resets the level.
		changePriceRegionText();
	}

	/**
	 * Resets the highlight, curX and level to the first band, then checks charge_lv_1, which can
	 * fire the band listener and repeat that reset. The price labels show the first four entries
	 * of the array chosen by the checked type, so each array needs at least four entries.
	 */
	private void changePriceRegionText() {
		AnimaUtil.moveTo(type_hot, curX, 0, 0, 0);
		curX = 0;
		level = LEVEL_0;
		((RadioGroup) findViewById(R.id.charge_rg)).check(R.id.charge_lv_1);
		String prices[] = null;
		switch (radGrpType.getCheckedRadioButtonId()) {
		case R.id.radXiJianChui:
			prices = UserInfoBean.PriceList.PRICE_XJC;
			break;
		case R.id.radPerm:
			prices = UserInfoBean.PriceList.PRICE_TF;
			break;
		case R.id.radDye:
			prices = UserInfoBean.PriceList.PRICE_RF;
			break;
		case R.id.radNurse:
			prices = UserInfoBean.PriceList.PRICE_HL;
			break;
		}
		tvPrice0.setText(prices[0]);
		tvPrice1.setText(prices[1]);
		tvPrice2.setText(prices[2]);
		tvPrice3.setText(prices[3]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			Intent lpIntent = new Intent(this, SearchPrice_Rst.class);
			// The checked type button's tag must be a numeric string; it becomes the "type" extra.
			int type = Integer.parseInt(((String) findViewById(
					radGrpType.getCheckedRadioButtonId()).getTag()));
			SearchPrice_Rst.initParams(lpIntent, type, level);
			startActivity(lpIntent);
			break;
		}
	}
}
