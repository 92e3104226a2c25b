/*
 * Form for publishing a coin exchange item: the member picks a photo and fills in title,
 * description, price, coin amount, time taken, how long it lasts, phone and address.
 * onActivityResult loads the picked image into sourBitmap and shows the preview. checkInputAvail
 * blocks publishing until the preview is visible and every field is non-empty. publishShare
 * uploads on a background thread and reports through the handler, which closes the screen on
 * success. The pin-to-top checkbox can stay checked only while the member's coin balance is at
 * least 50.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.io.File;

public class CoinExchangePost extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code for the image picker dialog, matched in onActivityResult.
	 */
	private static final int REQ_GET_IMAGE = 1;
	/**
	 * Loaded picture that publishShare writes to a temporary file for upload; it is set only in
	 * onActivityResult.
	 */
	private Bitmap sourBitmap;
	private ImageButton ib_chooseImg;
	private ImageView iv_proView;
	private EditText et_proTitle, et_proPrice, et_Prodesc, et_proCoin,
			et_proWaste, et_proPersist, et_proPhone, et_proAddr;
	private Button btn_proPublish;
	private CheckBox cb_top;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zero_buy_post, 0);
		setTitleString("发布");
		initView();
	}

	private void initView() {
		ib_chooseImg = (ImageButton) findViewById(R.id.ib_0_chooseImg);
		iv_proView = (ImageView) findViewById(R.id.iv_0_proView);
		et_proTitle = (EditText) findViewById(R.id.et_zerotitle);
		et_Prodesc = (EditText) findViewById(R.id.et_zerodesc);
		et_proPrice = (EditText) findViewById(R.id.et_zeroprice);
		et_proCoin = (EditText) findViewById(R.id.et_zerocoin);
		et_proWaste = (EditText) findViewById(R.id.et_zeroWaste);
		et_proPersist = (EditText) findViewById(R.id.et_zeropersist);
		et_proPhone = (EditText) findViewById(R.id.et_zerophone);
		// Phone and address are prefilled from the login info, so this screen expects a logged-in
		// member.
		et_proPhone.setText(StoredData.getThis().getLoginInfo().getMobile());
		et_proAddr = (EditText) findViewById(R.id.et_zeroaddress);
		et_proAddr.setText(StoredData.getThis().getLoginInfo().getAddress());
		btn_proPublish = (Button) findViewById(R.id.btn_zeropost);
		cb_top = (CheckBox) findViewById(R.id.cb_top);

		cb_top.setOnCheckedChangeListener(this);
		ib_chooseImg.setOnClickListener(this);
		iv_proView.setOnClickListener(this);
		btn_proPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_0_chooseImg:
		case R.id.iv_0_proView:
			DlgGetImage.show(this, REQ_GET_IMAGE);
			break;

		case R.id.btn_zeropost:
			if (!checkInputAvail()) {
				return;
			}
			publishShare();
			break;
		}
	}

	private void publishShare() {

		// Read on the main thread before the worker starts; 1 asks for pinning and 0 does not.
		int isTop = cb_top.isChecked() ? 1 : 0;
		UIHelper.showProDialog(CoinExchangePost.this, "发送中...");
		new Thread() {
			@Override
			public void run() {
				File file = Util.saveTmpImage(sourBitmap, null);

				// The profession stored under "<uid>_hairer" decides which class the item is
				// listed in.
				SharedPreferences sp = getSharedPreferences(
						StoredData.getThis().getLoginInfo().getUid() + "_hairer", MODE_PRIVATE);
				// Full profession names map to the class ids the exchange tabs use, e.g.
				// "zhuangjia" becomes "zj". A missing value defaults to "meifa" and so to "mf",
				// and any other value is sent unchanged.
				String type = sp.getString("type", "meifa");
				if (type.equals("meifa")) {
					type = "mf";
				} else if (type.equals("zhuangjia")) {
					type = "zj";
				} else if (type.equals("meirong")) {
					type = "mr";
				}

				com.mirodor.aimeishow.service.ShowService.Result rst = ShowServiceImpl
						.getThis().sharePublishZeroBuy(file.getPath(),
								StoredData.getThis().getLoginInfo().getUid(),
								et_proTitle.getText().toString(),
								et_Prodesc.getText().toString(),
								et_proPrice.getText().toString(),
								et_proCoin.getText().toString(),
								et_proWaste.getText().toString(),
								et_proPersist.getText().toString(),
								et_proPhone.getText().toString(),
								et_proAddr.getText().toString(), isTop, type);
				// The progress dialog is dismissed before the outcome is reported, whether or not
				// the upload succeeded.
				UIHelper.dismissProDialog();

				if (ShowService.checkAvailable(rst)) {
					// Code 1 reports success and closes the screen, while the remaining work
					// continues on this worker thread.
					handler.sendEmptyMessage(1);
					
					// After a successful publish, logs in again with the credentials stored under
					// "<uid>_<nickname>"; this is skipped when either value is empty.
					SharedPreferences sp1 = getSharedPreferences(StoredData
							.getThis().getLoginInfo().getUid()
							+ "_"
							+ StoredData.getThis().getLoginInfo()
									.getNickName(), MODE_PRIVATE);

					String userName = sp1.getString("username", "");
					String pwd = sp1.getString("password", "");
					Log.e("info", "username = " + userName);
					if (!"".equals(userName) && !"".equals(pwd)) {
						ShowServiceImpl.getThis().loginIn(userName, pwd);
					}

				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast appears. The photo
	 * counts as chosen once onActivityResult has made the preview visible.
	 */
	private boolean checkInputAvail() {
		boolean ret = false;
		if (iv_proView.getVisibility() != View.VISIBLE) {
			Toast.makeText(this, "请选择要分享的照片", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proTitle.getText())) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_Prodesc.getText())) {
			Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proPrice.getText())) {
			Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proCoin.getText())) {
			Toast.makeText(this, "兑换金币不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proWaste.getText())) {
			Toast.makeText(this, "耗时不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proPersist.getText())) {
			Toast.makeText(this, "保持时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proPhone.getText())) {
			Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_proAddr.getText())) {
			Toast.makeText(this, "联系地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_GET_IMAGE:
			// On a non-cancelled result, the picker's path under DlgGetImage.OUT_DATA is loaded
			// with the size limit AppConfig.loadBm_limitSize_def, and the preview replaces the
			// choose button.
			if (resultCode != RESULT_CANCELED) {
				String img = data.getExtras().getString(DlgGetImage.OUT_DATA);
				sourBitmap = Util.loadBm_limitSize(img,
						AppConfig.loadBm_limitSize_def);
				ib_chooseImg.setVisibility(View.GONE);
				iv_proView.setVisibility(View.VISIBLE);
				iv_proView.setImageBitmap(sourBitmap);
			}
			break;
		}
	}

	/**
	 * Receives the worker's result on the main thread: 1 for success, and 2 for failure, which
	 * keeps the form open for another try.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UIHelper.showToast("发布成功!");
				CoinExchangePost.this.finish();
				break;
			case 2:
				UIHelper.showToast("发布失败!");
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Pinning needs at least 50 coins, e.g. a balance of 49 unchecks the box at once. That
		// uncheck calls this listener again with false, which passes through.
		if (isChecked
				&& StoredData.getThis().getLoginInfo().getCoin() < 50) {
			Toast.makeText(this, "金币不足，无法置顶", Toast.LENGTH_SHORT).show();
			buttonView.setChecked(false);
		}
	}

}
