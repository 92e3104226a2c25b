/*
 * Lets the user rate an order, write text and pick up to three photos. The caller must hand the
 * order over through the static setPendingOrder before starting this screen. onCreate wires every
 * control, takes that order in readOrder and starts an OrderEvaluateLoadThread. Each photo slot
 * runs a two-step chain in onActivityResult: the picker returns a file, which is cropped into that
 * slot's file, then decoded with rounded corners into its view. Submitting starts an
 * OrderEvaluateSubmitThread only once a rating button has set rating.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.BitmapUtils;
import com.mirodor.aimeishow.utils.ImageUtils;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleCornerImageView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZOrderEvaluate extends BaseActivity implements OnClickListener {
	/**
	 * Static so the order can pass from the caller into the new activity. It holds only the last
	 * order set, and readOrder does not clear it.
	 */
	private static Order pendingOrder = null;

	public static void setPendingOrder(Order ord) {
		pendingOrder = ord;
	}

	private TextView titleView;
	private TextView priceView;
	private TextView nickView;

	RecycleCornerImageView avatarView;
	RecycleCornerImageView photoView1, photoView2, photoView3;
	LinearLayout shareButton;
	LinearLayout goodButton, middleButton, badButton;
	EditText evaluateInput;
	private SharedPreferences prefs;
	private String type = "";
	private String keyword = "";
	Order order = new Order();
	String orderId;
	/**
	 * Empty until a rating button is tapped. It then holds 3, 2 or 1 for good, middle or bad.
	 */
	String rating = "";

	/**
	 * One target file per photo slot, made when the activity is constructed. The matching path
	 * stays null until that slot's crop result arrives.
	 */
	private File photoFile1 = ImageUtils.createFile("jpg");
	String photoPath1;
	private File photoFile2 = ImageUtils.createFile("jpg");
	String photoPath2;
	private File photoFile3 = ImageUtils.createFile("jpg");
	String photoPath3;

	/**
	 * Needs the views from onCreate. The price shows the order sum, and the nick line reads the
	 * share info's user name, so a null share info throws here.
	 */
	final void bindOrder() {
		avatarView.setScaleType(ScaleType.FIT_XY);
		avatarView.setImageBitmap(null);
		avatarView.setImageUri(order.getImageUri());
		avatarView.setImageSize(6, 0);

		titleView.setText(order.getTitle());
		priceView.setText("￥" + order.getSum());
		nickView.setText("发型师: " + order.getShareInfo().getUser_name());
	}

	private void readOrder() {
		// If setPendingOrder was never called, order is null and getId throws.
		order = pendingOrder;
		orderId = order.getId();
	}

	public void loadOrder() {
		OrderEvaluateLoadThread loadThread = new OrderEvaluateLoadThread(this);
		loadThread.start();
	}

	public void submitEvaluation() {
		// Stops with a toast until one of the three rating buttons has been tapped.
		if (rating.isEmpty())
			ToastUtils.show("请选择总体评价!");
		else {
			OrderEvaluateSubmitThread thread = new OrderEvaluateSubmitThread(
					this);
			thread.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancel at either step leaves that slot's photo path and view unchanged.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		// Request 2 is slot 1's picker (imgEv1 in onClick). Its chosen file is cropped at 640 by
		// 640 into photoFile1, asking for result 3. Slots 2 and 3 repeat this with 4 then 5, and 6
		// then 7.
		case 2: {
			Bundle extras = data.getExtras();
			String file=extras.getString(DlgGetImage.OUT_DATA);
			ImageUtils.crop(this, Uri.fromFile(new File(file)),
					Uri.fromFile(photoFile1), 640,640, 3);
		}
			break;
		case 3:
			// The crop has written photoFile1, so its path is recorded and decoded with a 640 by
			// 640 size into the first photo view.
			photoPath1 = photoFile1.getPath();
			photoView1.setImageBitmap(BitmapUtils.roundCorners(
					ImageUtils.decodeBitmap(photoPath1, new PointF(640, 640)), 6));
			break;
		case 4: {
			Bundle extras = data.getExtras();
			String file=extras.getString(DlgGetImage.OUT_DATA);
			ImageUtils.crop(this, Uri.fromFile(new File(file)),
					Uri.fromFile(photoFile2), 640,640, 5);
		}
			break;
		case 5:
			photoPath2 = photoFile2.getPath();
			photoView2.setImageBitmap(BitmapUtils.roundCorners(
					ImageUtils.decodeBitmap(photoPath2, new PointF(640, 640)), 6));
			break;
		case 6: {
			Bundle extras = data.getExtras();
			String file=extras.getString(DlgGetImage.OUT_DATA);
			ImageUtils.crop(this, Uri.fromFile(new File(file)),
					Uri.fromFile(photoFile3),640,640, 7);
		}
			break;
		case 7:
			photoPath3 = photoFile3.getPath();
			photoView3.setImageBitmap(BitmapUtils.roundCorners(
					ImageUtils.decodeBitmap(photoPath3, new PointF(640, 640)), 6));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			submitEvaluation();
			break;
		case R.id.llShareInfo: {
			Intent intent = new Intent(this, ShowPPT.class);

			List reviewImages = new ArrayList();
			reviewImages.add(order.getShareInfo());
			ShowPPT.putImages(intent, reviewImages, 0, "", "");
			startActivity(intent);
		}
			break;
		case R.id.btnGood:
			// The three buttons act as one choice: exactly one is selected and rating follows it.
			// For example, tapping btnMiddle selects it alone and sets 2.
			goodButton.setSelected(true);
			middleButton.setSelected(false);
			badButton.setSelected(false);
			rating = "3";
			break;
		case R.id.btnMiddle:
			goodButton.setSelected(false);
			middleButton.setSelected(true);
			badButton.setSelected(false);
			rating = "2";
			break;
		case R.id.btnBad:
			goodButton.setSelected(false);
			middleButton.setSelected(false);
			badButton.setSelected(true);
			rating = "1";
			break;
		case R.id.imgEv1:
			// The request code picks the slot: 2, 4 or 6 for photos 1, 2 or 3.
			DlgGetImage.show(this, 2);
			break;
		case R.id.imgEv2:
			DlgGetImage.show(this, 4);
			break;
		case R.id.imgEv3:
			DlgGetImage.show(this, 6);
			break;
		}
	}

	Handler handler = new OrderEvaluateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppSession.getInstance().getUser() != null)
			prefs = getSharedPreferences(AppSession.getInstance().getUser().getId()
					+ "_hairer", Context.MODE_PRIVATE);

		setContentLayout(R.layout.lo_zorder_evaluate, 0);
		setTitleText("评价");

		avatarView = (RecycleCornerImageView) findViewById(R.id.imgAvatar);
		titleView = (TextView) findViewById(R.id.tvTitle);
		priceView = (TextView) findViewById(R.id.tvPrice);
		nickView = (TextView) findViewById(R.id.tvNick_name);
		shareButton = (LinearLayout) findViewById(R.id.llShareInfo);
		goodButton = (LinearLayout) findViewById(R.id.btnGood);
		middleButton = (LinearLayout) findViewById(R.id.btnMiddle);
		badButton = (LinearLayout) findViewById(R.id.btnBad);
		evaluateInput = (EditText) findViewById(R.id.etEvaluate);
		photoView1 = (RecycleCornerImageView) findViewById(R.id.imgEv1);
		photoView2 = (RecycleCornerImageView) findViewById(R.id.imgEv2);
		photoView3 = (RecycleCornerImageView) findViewById(R.id.imgEv3);

		((Button) findViewById(R.id.btnOk)).setOnClickListener(this);
		goodButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		badButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		photoView1.setOnClickListener(this);
		photoView2.setOnClickListener(this);
		photoView3.setOnClickListener(this);

		// readOrder runs after every view is found, so order and orderId are set before the load
		// thread starts.
		readOrder();
		loadOrder();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (prefs != null)
			type = prefs.getString("type", "");

		// Same rule as the order detail screen: logged in, level 8 or more, and a non-empty stored
		// type. Otherwise hairer features are hidden. && stops at the first false term.
		boolean isHairer = AppSession.getInstance().isLoggedIn()
				&& AppSession.getInstance().getUser().getLevel() >= 8 && !"".equals(type);

		if (!isHairer)
			hideHairerFeatures();
	}
}
