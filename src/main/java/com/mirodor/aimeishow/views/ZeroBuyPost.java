/*
 * Form for publishing a zero-price offer with one image. The image is picked through DlgGetImage,
 * loaded with a size limit into sourBitmap and previewed. Publishing checks every field, then
 * uploads on a worker thread. handler reports the result, and the screen closes on success. On
 * success the worker also logs in again with stored credentials. The top-placement checkbox stays
 * checked only when the user has at least 50 coins.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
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

/**
 * 
 * @类名 ZeroBuyPost
 * @介绍  发布0元购
 *
 */
public class ZeroBuyPost extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageButton ib_chooseImg;// 选取图片按钮
	private ImageView iv_proView;// 图片展示框
	private EditText et_proTitle;
	private EditText et_Prodesc;
	private EditText et_proPrice;
	private EditText et_proCoin;
	private EditText et_proWaste;
	private EditText et_proPersist;
	private EditText et_proPhone;
	private EditText et_proAddr;

	private CheckBox cb_top;

	private Button btn_proPublish;
	private Bitmap sourBitmap;

	/**
	 * Request code passed to DlgGetImage and matched in onActivityResult.
	 */
	private static final int REQ_GET_IMAGE = 1;

	/**
	 * Code 1 means the post was accepted, so a toast is shown and the screen closes; code 2 shows
	 * a failure toast and keeps the form for another try.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UIHelper.showToast("发布成功!");
				finish();
				break;
			case 2:
				UIHelper.showToast("发布失败!");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zero_buy_post, 0);
		setTitleString("0元抢");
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
		// Phone and address are prefilled from login info, which must exist; ZeroBuy opens this
		// screen only after its login check.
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
		// Both the choose button and the preview open the picker, so a chosen image can be
		// replaced.
		case R.id.iv_0_proView:

			DlgGetImage.show(ZeroBuyPost.this, REQ_GET_IMAGE);
			break;

		case R.id.btn_zeropost:
			if (checkInputAvail()) {
				publishShare();
			}
			break;
		}

	}

	private void publishShare() {
		// Final so the worker thread can read it; the checkbox maps to 1 or 0.
		final int isTop;
		if (cb_top.isChecked()) {
			isTop = 1;
		} else {
			isTop = 0;
		}
		UIHelper.showProDialog(ZeroBuyPost.this, "发送中...");
		Thread t = new Thread() {
			public void run() {
				// Writes the loaded bitmap to a temporary file whose path is uploaded.
				File file = Util.saveTmpImage(sourBitmap, null);

				ShowService.Result rst = ShowServiceImpl.getThis()
						.sharePublishZeroBuy(
								file.getPath(),
								StoredData.getThis().getLoginInfo().getUid(),
								et_proTitle.getText().toString(),
								et_Prodesc.getText().toString(),
								et_proPrice.getText().toString(),
								et_proCoin.getText().toString(),
								et_proWaste.getText().toString(),
								et_proPersist.getText().toString(),
								et_proPhone.getText().toString(),
								et_proAddr.getText().toString(), isTop,
								getSharedPreferences(
										StoredData.getThis().getLoginInfo()
												.getUid() + "_hairer",
										Context.MODE_PRIVATE).getString("type",
										"meifa"));

				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// Success is reported first; the login that follows refreshes the user's coin
					// count and its result is not checked.
					handler.sendEmptyMessage(1);
					// 重新登录获取coin
					SharedPreferences sp = getSharedPreferences(StoredData
							.getThis().getLoginInfo().getUid()
							+ "_"
							+ StoredData.getThis().getLoginInfo().getNickName(),
							Context.MODE_PRIVATE);
					String userName = sp.getString("username", "");
					String pwd = sp.getString("password", "");
					Log.e("info", "username = " + userName);
					if (!"".equals(userName)
							&& !"".equals(pwd)) {
						ShowServiceImpl.getThis().loginIn(userName, pwd);
					}
					
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		};
		t.start();
	}

	private boolean checkInputAvail() {
		boolean ok = false;
		// Checks run in form order and stop at the first failure, so only one toast appears; a
		// visible preview stands for a chosen image.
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
			ok = true;
		}
		return ok;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_GET_IMAGE:
			// Cancelling the picker leaves any earlier image and preview in place.
			if (resultCode == RESULT_CANCELED)
				return;

			String img = data.getExtras().getString(DlgGetImage.OUT_DATA);

			sourBitmap = Util.loadBm_limitSize(img,
					AppConfig.loadBm_limitSize_def);
			// Swapping the button for the preview is what later lets checkInputAvail accept the
			// image.
			ib_chooseImg.setVisibility(View.GONE);
			iv_proView.setVisibility(View.VISIBLE);
			iv_proView.setImageBitmap(sourBitmap);

			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Example: with 49 coins the box is unchecked again, and that setChecked(false) calls
			// back here with false, which does nothing.
			if (StoredData.getThis().getLoginInfo().getCoin() < 50) {
				Toast.makeText(this, "金币不足，无法置顶", Toast.LENGTH_SHORT).show();
				buttonView.setChecked(false);
			}

		}
	}

}
