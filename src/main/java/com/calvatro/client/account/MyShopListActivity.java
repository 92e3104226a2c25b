/*
 * Lists the user's shops in a grid and opens a screen for each one. onCreate shows the action
 * bar's plus button, which opens MyShopDetailActivity with type 0. Tapping a cell opens
 * MyShopDetailActivity with type 1 and the shop id when the shop's status is "0"; otherwise it
 * opens a web view with the shop's url and name. initData requests the list; on success the
 * callback stores hairShops and posts MESSAGE_BIND_MY_SHOPS, so handler() binds the adapter. The
 * click listener, the callback and handler() all share hairShops.
 */
package com.calvatro.client.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.HairShopListResult;
import com.calvatro.base.net.specialrequest.RequestMyHairShopList;
import com.calvatro.client.account.setting.MyShopDetailActivity;
import com.calvatro.client.adapter.MyShopListAdapter;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.mirodor.hairfamily.R;

import java.util.List;

public class MyShopListActivity extends BaseActivity {

	private GridView shopsGrid;

	private List<HairShopItem> hairShops;

	private ImageButton publishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的门店");
		setContentView(R.layout.activity_my_shop_list);
		// The plus button lives in the base class's action bar view and is made visible and given
		// its icon here.
		publishBtn = (ImageButton) actionBarView
				.findViewById(R.id.addBtn);
		publishBtn.setVisibility(View.VISIBLE);
		publishBtn.setImageResource(R.drawable.my_publish_plus);
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyShopListActivity.this,
						MyShopDetailActivity.class);
				// Type 0 is sent with no id; the grid tap below sends type 1 together with an id.
				intent.putExtra("type", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		shopsGrid = (GridView) findViewById(R.id.my_shop_list_grid);
		shopsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				// Status "0" leads to the detail screen; every other status, for example "1",
				// opens the shop's web page instead.
				if (hairShops.get(position).getStatus().equals("0")) {
					intent = new Intent(MyShopListActivity.this, MyShopDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("id", hairShops.get(position).getId());
				} else {
					intent = new Intent();
					intent.putExtra("url", hairShops.get(position).getUrl());
					intent.putExtra("title", hairShops.get(position).getShopName());
					intent.setClass(MyShopListActivity.this, CommonWebViewActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		initData();
	}

	private void initData() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager
					.asyncRequest(
							0,
							new RequestMyHairShopList(
									MyShopListActivity.this,
									"1",
									new RequestFinishCallback<HairShopListResult>() {

										@Override
										public void onFinish(HairShopListResult result) {
											if (result.isSucceed()) {
												// The list is stored before the message is sent, so
												// bindAdapter reads the new list when the message is
												// handled.
												hairShops = result.getHairShops();
												handler.sendEmptyMessage(MESSAGE_BIND_MY_SHOPS);
											} else {
												// A failed result shows the server's description
												// through the base handler's 65537 code.
												handler.obtainMessage(
														65537,
														result.getDescription())
														.sendToTarget();
											}
										}
									}));
		}
	}

	private static final int MESSAGE_BIND_MY_SHOPS = 131073;

	private void bindAdapter() {
		shopsGrid.setAdapter(new MyShopListAdapter(this, hairShops));
	}

	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg))
			return true;
		switch (msg.what) {
		// Binds a new adapter over hairShops each time the message arrives.
		case MESSAGE_BIND_MY_SHOPS:
			bindAdapter();
			break;
		}
		return false;
	}
}
