/*
 * Shows one order's details. onCreate finds every field view, reads the order id from the oid
 * extra and starts an OrderDetailLoadThread given this activity, while bindOrder copies the fields
 * of order into those views. onResume reloads the per-user type preference and hides hairer
 * features unless the user is logged in, at level 8 or above, and has a non-empty type. Tapping
 * the share area opens ShowPPT on the order's share info. The right button goes to ZeroBuyPost,
 * through Login when needed.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.widget.RecycleCornerImageView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class ZOrderDetail extends BaseActivity implements OnClickListener {
	private TextView codeView;
	private TextView priceView;
	private TextView statusView;
	private TextView orderTimeView;
	private TextView orderNoView;
	private TextView payCoinView;
	private TextView payModeView;
	private TextView numView;
	private TextView sumView;

	RecycleCornerImageView avatarView;

	private TextView titleView;
	private TextView coinView;

	private LinearLayout shareButton;
	private SharedPreferences prefs;
	private String type = "";
	private String keyword = "";
	Order order = new Order();
	String orderId;

	/**
	 * Pairs with readOrderId: both use the oid key, so an intent built here carries the id this
	 * screen loads.
	 */
	public static void putOrderId(Intent intent, String id) {
		intent.putExtra("oid", id);
	}

	/**
	 * Works on the views found in onCreate, so it can only run after onCreate, and on the main
	 * thread since it changes views. Pay mode and status are held as text and parsed to int for
	 * the session's lookup. A null or non-numeric value throws NumberFormatException.
	 */
	final void bindOrder() {
		avatarView.setScaleType(ScaleType.FIT_XY);
		avatarView.setImageBitmap(null);
		avatarView.setImageUri(order.getImageUri());
		avatarView.setImageSize(6, 0);

		titleView.setText(order.getTitle());
		priceView.setText("￥" + order.getPrice());
		coinView.setText("可用金币" + order.getCoin());

		codeView.setText(order.getConsumeCode());
		orderTimeView.setText(order.getOrderTime());
		orderNoView.setText(order.getOrderNo());

		payCoinView.setText(order.getPayCoin());
		payModeView.setText(AppSession.getInstance()
				.getPayModeText(Integer.parseInt(order.getPayMode())));
		statusView.setText(AppSession.getInstance().getStatusText(Integer.parseInt(order.getStatus())));
		numView.setText(order.getNum());
		sumView.setText(order.getSum());
	}

	private void readOrderId() {
		// getExtras returns null when the intent has no extras, so opening this screen without the
		// oid extra fails here.
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("oid");
	}

	public void loadOrder() {
		// Each call starts a new thread, so calling twice runs two loads.
		OrderDetailLoadThread loadThread = new OrderDetailLoadThread(this);
		loadThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled login for request 0 stops here. Any other result goes on to the post screen.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 0:
			startActivity(new Intent(this, ZeroBuyPost.class));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			if (!AppSession.getInstance().isLoggedIn())
				startActivityForResult(new Intent(this, Login.class), 0);
			else
				startActivity(new Intent(this, ZeroBuyPost.class));
			break;
		case R.id.llShareInfo: {
			Intent intent = new Intent(this, ShowPPT.class);

			// ShowPPT takes a list, so the single share info is wrapped and shown from index 0
			// with empty extra strings.
			List reviewImages = new ArrayList();
			reviewImages.add(order.getShareInfo());
			ShowPPT.putImages(intent, reviewImages, 0, "", "");
			startActivity(intent);
		}
			break;
		}
	}

	Handler handler = new OrderDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Per-user preferences. They stay null when no user is present, which makes onResume keep
		// type empty.
		if (AppSession.getInstance().getUser() != null)
			prefs = getSharedPreferences(AppSession.getInstance().getUser().getId()
					+ "_hairer", Context.MODE_PRIVATE);

		setContentLayout(R.layout.lo_zorder_detail, 0);
		setTitleText("订单详情");

		avatarView = (RecycleCornerImageView) findViewById(R.id.imgAvatar);
		shareButton = (LinearLayout) findViewById(R.id.llShareInfo);
		titleView = (TextView) findViewById(R.id.tvTitle);
		coinView = (TextView) findViewById(R.id.tvCoin);
		priceView = (TextView) findViewById(R.id.tvPrice);

		codeView = (TextView) findViewById(R.id.tvXiaofeiCode);
		orderTimeView = (TextView) findViewById(R.id.tvOrderTime);
		orderNoView = (TextView) findViewById(R.id.tvOrderNo);

		payCoinView = (TextView) findViewById(R.id.tvPayCoin);
		payModeView = (TextView) findViewById(R.id.tvPayMode);
		statusView = (TextView) findViewById(R.id.tvStatus);
		numView = (TextView) findViewById(R.id.tvNum);
		sumView = (TextView) findViewById(R.id.tvSum);

		shareButton.setOnClickListener(this);

		// The id is read before the load starts, and every view is found above, so the order can
		// be bound once loaded.
		readOrderId();
		loadOrder();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (prefs != null)
			type = prefs.getString("type", "");

		// All three must hold. For example, a logged-in level 9 user with an empty type still has
		// hairer features hidden. && stops at the first false term, so getUser is only reached
		// once isLoggedIn is true.
		boolean isHairer = AppSession.getInstance().isLoggedIn()
				&& AppSession.getInstance().getUser().getLevel() >= 8 && !"".equals(type);

		if (!isHairer)
			hideHairerFeatures();
	}
}
