/*
 * Screen for publishing a showcase post: the user picks a photo, fills in text fields and
 * publishes. Tapping the image button or the preview opens DlgGetImage, and onActivityResult loads
 * the chosen picture into sourBitmap and swaps the button for the preview. Publish runs
 * checkInputAvail, then publishShare uploads on a worker thread. On success the worker messages
 * handler, which toasts and finishes the screen. The worker then awards coins against per-day
 * counters kept in SharedPreferences and logs in again with stored credentials.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * class ProShowPost : 发布作品分享
 */
public class ProShowPost extends BaseActivity implements View.OnClickListener {

	/**
	 * Shown until an image is picked; after that it is hidden and iv_proView is shown, and
	 * checkInputAvail treats that visibility as "image chosen".
	 */
	private ImageButton ib_chooseImg;
	private ImageView iv_proView;
	@SuppressWarnings("unused")
	private RadioGroup rg_group;
	private EditText et_proTitle;
	private EditText et_Prodesc;
	private EditText et_proPrice;
	private EditText et_proWaste;
	private EditText et_proPersist;
	private EditText et_proPhone;
	private EditText et_proAddr;
	private EditText et_proOrderTime;
	private Button btn_proPublish;
	/**
	 * Assigned only in onActivityResult; publishShare writes it to a temporary file for upload.
	 */
	private Bitmap sourBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proshow_post, 0);
		setTitleString("我要分享");
		// Must follow setContentView, since the findViewById calls need the inflated layout.
		initView();
	}

	private void initView() {
		ib_chooseImg = (ImageButton) findViewById(R.id.ib_chooseImg);
		iv_proView = (ImageView) findViewById(R.id.iv_proView);

		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		et_proTitle = (EditText) findViewById(R.id.et_proTitle);
		et_Prodesc = (EditText) findViewById(R.id.et_Prodesc);
		et_proPrice = (EditText) findViewById(R.id.et_proPrice);
		et_proWaste = (EditText) findViewById(R.id.et_proWaste);
		et_proPersist = (EditText) findViewById(R.id.et_proPersist);
		et_proPhone = (EditText) findViewById(R.id.et_proPhone);
		et_proAddr = (EditText) findViewById(R.id.et_proAddr);
		et_proOrderTime = (EditText) findViewById(R.id.et_proOrderTime);
		btn_proPublish = (Button) findViewById(R.id.btn_proPublish);

		ib_chooseImg.setOnClickListener(this);
		iv_proView.setOnClickListener(this);
		btn_proPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_chooseImg:
		case R.id.iv_proView:
			// Both views open the same chooser, so tapping the preview replaces the image; the
			// result returns to onActivityResult under REQ_GET_IMAGE.
			DlgGetImage.show(this, REQ_GET_IMAGE);
			break;
		case R.id.btn_proPublish:
			// Nothing is sent unless every field passes validation.
			if (checkInputAvail())
				publishShare();
			break;
		default:
			break;
		}

	}

	private void publishShare() {
		// The dialog is dismissed by the worker once the upload call returns, whether or not it
		// succeeded.
		UIHelper.showProDialog(this, "发送中...");

		// File and network work run off the main thread; the EditText values are read from this
		// thread.
		new Thread() {
			public void run() {
				File f = Util.saveTmpImage(sourBitmap, null);
				// The final argument is "type" from the per-user preferences file "<uid>_hairer",
				// defaulting to "meifa".
				ShowService.Result rst = ShowServiceImpl.getThis().sharePublish2(
						f.getPath(),
						StoredData.getThis().getLoginInfo().getUid(),
						et_proTitle.getText().toString(),
						et_Prodesc.getText().toString(),
						et_proPrice.getText().toString(),
						et_proWaste.getText().toString(),
						et_proPersist.getText().toString(),
						et_proPhone.getText().toString(),
						et_proAddr.getText().toString(),
						et_proOrderTime.getText().toString(),
						getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_hairer",
								MODE_PRIVATE).getString(
								"type", "meifa"));
				UIHelper.dismissProDialog();
				// The handler is messaged before the coin steps, so the screen may finish while
				// this thread keeps running.
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(RET_SHARE_SUCCESS);
					
					// yyyyMMdd strings have fixed width, so string comparison follows date order;
					// the default "00000000" makes the first share count as a new day.
					String format = "yyyyMMdd";
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					String sysday = sdf.format(new Date());
					// The preferences file named "<uid>_<nickName>" holds proshareday, proaddcount
					// and the stored username and password.
					String loginday= getSharedPreferences(
							StoredData.getThis().getLoginInfo().getUid()+"_"+
									StoredData.getThis().getLoginInfo().getNickName(),
							MODE_PRIVATE).getString("proshareday", "00000000");
					int loginCount= getSharedPreferences(
							StoredData.getThis().getLoginInfo().getUid()+"_"+
									StoredData.getThis().getLoginInfo().getNickName(),
							MODE_PRIVATE).getInt("proaddcount", 0);
					// New day: award one coin, then record today and reset the count to 1.
					if(sysday.compareTo(loginday)>0)
					{
						rst = ShowServiceImpl.getThis().updateCoin(
								StoredData.getThis().getLoginInfo().getUid(),
								1.0);
						// Preferences change only when updateCoin returns resultCode 1, so a
						// failed award leaves the day unrecorded and the next share tries again.
						if(rst.resultCode == 1)
						{
							getSharedPreferences(
									StoredData.getThis().getLoginInfo().getUid()+"_"+
											StoredData.getThis().getLoginInfo().getNickName(),
									MODE_PRIVATE).edit().putString("proshareday", sysday).commit();
							getSharedPreferences(
									StoredData.getThis().getLoginInfo().getUid()+"_"+
											StoredData.getThis().getLoginInfo().getNickName(),
									MODE_PRIVATE).edit().putInt("proaddcount", 1).commit();
							
							String username = getSharedPreferences(
									StoredData.getThis().getLoginInfo().getUid()+"_"+
									StoredData.getThis().getLoginInfo().getNickName(),
									MODE_PRIVATE).getString("username", "");	
							String password = getSharedPreferences(
									StoredData.getThis().getLoginInfo().getUid()+"_"+
									StoredData.getThis().getLoginInfo().getNickName(),
									MODE_PRIVATE).getString("password", "");	

							// Login runs only when both stored values are non-empty, and its
							// result is ignored.
							if(!"".equals(username) && !"".equals(password))
							{
								ShowServiceImpl.getThis().loginIn(username, password);
							}
						}
					}
					else
					{
						// Same day: award while the count is below 5. The new-day award sets it to
						// 1, then shares at counts 1 through 4 raise it to 5. That gives five
						// awards a day, and later shares get none.
						if(loginCount<5)
						{
							rst = ShowServiceImpl.getThis().updateCoin(
									StoredData.getThis().getLoginInfo().getUid(),
									1.0);
							if(rst.resultCode == 1)
							{
								getSharedPreferences(
										StoredData.getThis().getLoginInfo().getUid()+"_"+
												StoredData.getThis().getLoginInfo().getNickName(),
										MODE_PRIVATE).edit().putInt("proaddcount", loginCount+1).commit();
								
								String username = getSharedPreferences(
										StoredData.getThis().getLoginInfo().getUid()+"_"+
										StoredData.getThis().getLoginInfo().getNickName(),
										MODE_PRIVATE).getString("username", "");	
								String password = getSharedPreferences(
										StoredData.getThis().getLoginInfo().getUid()+"_"+
										StoredData.getThis().getLoginInfo().getNickName(),
										MODE_PRIVATE).getString("password", "");	

								if(!"".equals(username) && !"".equals(password))
								{
									ShowServiceImpl.getThis().loginIn(username, password);
								}
							}
						}
						
					}
				}
			}
		}.start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread, where finish
	 * and the toast belong; other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RET_SHARE_SUCCESS:
				UIHelper.showToast("分享成功!");
				finish();
				break;
			}
		}
	};

	/**
	 * Checks run in screen order, and the first failure shows its toast and returns false. The
	 * image check comes first.
	 */
	private boolean checkInputAvail() {
		if (iv_proView.getVisibility() != View.VISIBLE) {
			Toast.makeText(ProShowPost.this, "请选择要分享的照片", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proTitle.getText())) {
			Toast.makeText(ProShowPost.this, "标题不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_Prodesc.getText())) {
			Toast.makeText(ProShowPost.this, "描述不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proPrice.getText())) {
			Toast.makeText(ProShowPost.this, "价格不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proWaste.getText())) {
			Toast.makeText(ProShowPost.this, "耗时不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proPersist.getText())) {
			Toast.makeText(ProShowPost.this, "保持时间不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proPhone.getText())) {
			Toast.makeText(ProShowPost.this, "联系电话不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proAddr.getText())) {
			Toast.makeText(ProShowPost.this, "练习地址不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		if (TextUtils.isEmpty(et_proOrderTime.getText())) {
			Toast.makeText(ProShowPost.this, "预约时间不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		return true;
	}

	/**
	 * Both constants are 1 without clashing: one is a handler message code, the other an activity
	 * request code.
	 */
	private static final int RET_SHARE_SUCCESS = 1;
	private static final int REQ_GET_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQ_GET_IMAGE:
			// Any result other than a cancel is treated as an image path read from the OUT_DATA
			// extra, and it is loaded under the default size limit.
			if (resultCode != RESULT_CANCELED) {
				String img = intent.getExtras().getString(DlgGetImage.OUT_DATA);
				sourBitmap = Util.loadBm_limitSize(img, AppConfig.loadBm_limitSize_def);
				// This visibility swap is what checkInputAvail later tests.
				ib_chooseImg.setVisibility(View.GONE);
				iv_proView.setVisibility(View.VISIBLE);
				iv_proView.setImageBitmap(sourBitmap);
			}
			break;
		default:
			break;
		}
	}
}
