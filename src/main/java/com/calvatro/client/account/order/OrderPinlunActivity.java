/*
 * Lets the user rate a whole order and each of its goods, then submits the results. The order
 * comes from a field on the application singleton. Its goods list becomes the adapter's list, and
 * the adapter's ratingMap and pinglunMap hold each item's grade and comment, keyed by goods id.
 * Tapping send runs check, which requires both maps to have as many entries as the list.
 * updateData then builds PinlunUpdate objects, serialises them to JSON and sends them with the
 * order id and the overall rating, going back on success.
 */
package com.calvatro.client.account.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.entity.PinlunUpdate;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestPinlunList;
import com.calvatro.client.adapter.PinlunAdapter;
import com.google.gson.Gson;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class OrderPinlunActivity extends BaseActivity {
	private RatingBar bar1;
	private RelativeLayout sendPinlun;
	private OrderItem mOrderItem;
	private ListView list;
	private PinlunAdapter adpater;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("评价");
		setContentView(R.layout.activity_pinglun);
		initView();
		initData();
	}

	private void initView() {
		bar1 = (RatingBar) findViewById(R.id.ratingBar);
		sendPinlun = (RelativeLayout) findViewById(R.id.send_pinglun);
		list = (ListView) findViewById(R.id.list);
		// The adapter starts with a null list that initData fills, so initView must run before
		// initData.
		adpater = new PinlunAdapter(this, null);
		list.setAdapter(adpater);
	}

	private void initData() {
		// The application field must already hold the order before this activity starts, or the
		// next line dereferences null.
		mOrderItem = HairStyleShowApplication.getInstance().mOrderItem;
		adpater.list = mOrderItem.getGoods();
		sendPinlun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();
			}
		});
	}

	private void check() {
		// Only the counts are compared: three goods with three ratings but two comments gives the
		// second message.
		if (adpater.list.size() != adpater.ratingMap.size()) {
			handler.obtainMessage(65537,
					"还有商品没有打分").sendToTarget();
			;
		} else if (adpater.list.size() != adpater.pinglunMap.size()) {
			handler.obtainMessage(65537,
					"还有商品没有评论").sendToTarget();
			;
		} else {
			updateData();
		}
	}

	private void updateData() {
		List<PinlunUpdate> puList = new ArrayList<PinlunUpdate>();
		for (int i = 0; i < adpater.list.size(); i++) {
			PinlunUpdate pu = new PinlunUpdate();
			pu.setId(adpater.list.get(i).getId());
			pu.setGoods_id(adpater.list.get(i).getGoodsId());
			// Grade and comment are looked up by each item's id, so a map entry stored under any
			// other key yields null here.
			pu.setGrade(adpater.ratingMap.get(adpater.list.get(i).getId()));
			pu.setComment(adpater.pinglunMap.get(adpater.list.get(i)
					.getId()));
			puList.add(pu);
		}
		Gson gson = new Gson();
		String goodsList = gson.toJson(puList).toString();
		// The network is checked only after the list is built, but it still comes before any
		// request is sent.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network)).sendToTarget();
			;
			return;
		}
		RequestServerManager.asyncRequest(0,
				new RequestPinlunList(mOrderItem.getId(), ((int) bar1.getRating()) + "", goodsList,
				 this,new RequestFinishCallback<RequestResult>() {
					@Override
					public void onFinish(RequestResult result) {
						// Both branches post the server's description; only success leaves the
						// screen through onBackPressed.
						if (result.isSucceed()) {
							handler.obtainMessage(
									65537,
									result.getDescription()).sendToTarget();
							;
							onBackPressed();
						} else {
							handler.obtainMessage(
									65537,
									result.getDescription()).sendToTarget();
							;
						}
					}
				}));
	}
}
