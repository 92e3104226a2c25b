/*
 * Screen for publishing a hairstyle photo with a caption and keywords built from the selected
 * radio buttons. A caller first fills the Intent through one of the static initParams overloads;
 * onCreate then calls applyParams to get the bitmap, and the image can be swapped later through
 * onActivityResult. Pressing the right title button runs publishShare on a worker thread, which
 * uploads a temp copy of the bitmap, awards coins with a per-user daily cap kept in
 * SharedPreferences, and posts message 1 to the handler so the UI thread can close the screen.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.MyRadioGroup;
import com.mirodor.aimeishow.widget.RadioGroup_MultiLine;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowShare extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	// 参数准备
	private static final int PTYPE_PATH = 1;
	/**
	 * Values of the "type" extra; applyParams uses them to choose between decoding a file path and
	 * taking the static pendingBitmap.
	 */
	private static final int PTYPE_BM = 2;
	/**
	 * Path of the current image: set by applyParams for the path type and replaced by the path
	 * returned from the image picker.
	 */
	private String img = "";
	private ImageView imgMain;
	/**
	 * Bitmap shown in imgMain and the one written to a temp file when publishing.
	 */
	private Bitmap bmpMain;
	private EditText etContent;
	private RadioGroup_MultiLine radioMulFaceType;
	private MyRadioGroup radGrpHairQuality, radGrpHairLength, radGrpHairVolume;
	private final int REQ_GET_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_showshare, 0);
		setTitleString("秀发型");
		showRightButton(0, "确 定", this);
		// Must run before imgMain.setImageBitmap below, because it is what fills bmpMain.
		applyParams();
		imgMain = (ImageView) findViewById(R.id.imgMain);
		etContent = (EditText) findViewById(R.id.etContent);
		radioMulFaceType = (RadioGroup_MultiLine) findViewById(R.id.radioMulFaceType);
		radGrpHairLength = ((MyRadioGroup) findViewById(R.id.radGrpHairLength));
		radGrpHairLength.setChildOnClick();
		radGrpHairQuality = ((MyRadioGroup) findViewById(R.id.radGrpHairQuality));
		radGrpHairQuality.setChildOnClick();
		radGrpHairVolume = ((MyRadioGroup) findViewById(R.id.radGrpHairVolume));
		radGrpHairVolume.setChildOnClick();
		// The tag scroll area passes its touches on to the activity's own onTouchEvent.
		findViewById(R.id.scTags).setOnTouchListener(this);
		imgMain.setImageBitmap(bmpMain);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is Activity.RESULT_CANCELED, so a cancelled pick leaves the current image in place.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case REQ_GET_IMAGE:
			img = data.getExtras().getString(DlgGetImage.OUT_DATA);
			loadImage();
			break;
		}
	}

	private void loadImage() {
		// Reloads through a size-limited decoder, unlike applyParams, which decodes the file at
		// full size.
		bmpMain = Util.loadBm_limitSize(img,
				AppConfig.loadBm_limitSize_def);
		imgMain.setImageBitmap(bmpMain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			publishShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Keywords are printed here and built again on the worker thread, so both reads see the same
	 * radio selection.
	 */
	private void publishShare() {
		System.out.println("----kw:" + getKeywords());
		UIHelper.showProDialog(this, "发送中...");
		new Thread(){
			@Override
			public void run() {
				// The bitmap is written to a temporary file because sharePublish takes a file
				// path, not a Bitmap.
				File file = Util.saveTmpImage(bmpMain, null);
				boolean isProShow = false;
				if (StoredData.getThis().getLoginInfo().getGid() == 8) {
					isProShow = true;
				}
				ShowService.Result rst = ShowServiceImpl.getThis().sharePublish(file.getPath(),
						etContent.getText().toString(),
						StoredData.getThis().getLoginInfo().getUid(),
						isProShow, getKeywords());
				// The progress dialog is closed before the result is checked, so it closes on
				// failure as well as on success.
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// Success is reported to the UI thread through the handler, which finishes
					// this screen; the coin award below goes on running on the worker thread.
					handler.sendEmptyMessage(1);					
					// 加金币
					SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyyMMdd");
					String today = simpleDateFormat.format(new Date());
					// Preferences are kept per user in a file named uid + "_" + nickname, holding
					// the last award day and that day's award count.
					String loginday = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
							.getString("weshowshareday", "00000000");
					int proaddcount = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
							.getInt("weshowaddcount", 0);
					// yyyyMMdd strings compare in date order, and the stored default sorts before
					// any real day, so this branch runs on a user's first share of each new day.
					if (today.compareTo(loginday) > 0) {
						rst = ShowServiceImpl.getThis()
						.updateCoin(StoredData.getThis().getLoginInfo()
								.getUid(), 1);
						// The day and count are saved only when the server accepts the coin
						// update, so a failed call can be retried on the next share.
						if (rst.resultCode == 1) {
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putString("weshowshareday", today).commit();
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putInt("weshowaddcount", 1).commit();
							String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
									.getString("username", "");
							String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
									.getString("password", "");
							// Logs in again with the stored credentials, but only when both are
							// non-empty.
							if(!"".equals(userName) &&  !"".equals(pwd)){
								ShowServiceImpl.getThis().loginIn(userName, pwd);
							}
						}
					}else{//当天
						// Same-day shares are awarded while the count is below 5: the first share
						// sets it to 1, later ones raise it 1→2…4→5, so at most five awards are
						// given per day.
						if (proaddcount < 5) {
							rst = ShowServiceImpl.getThis()
							.updateCoin(StoredData.getThis().getLoginInfo()
									.getUid(), 1);
							if (rst.resultCode == 1) {
								getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putInt("weshowaddcount", proaddcount+1).commit();
								String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
										.getString("username", "");
								String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE)
										.getString("password", "");
								if(!"".equals(userName) &&  !"".equals(pwd)){
									ShowServiceImpl.getThis().loginIn(userName, pwd);
								}
							}
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Joins the texts of the checked buttons with spaces in a fixed order: face type, quality,
	 * length, volume.
	 */
	private String getKeywords() {
		RadioButton radFaceType = null, radHairQuality = null, radHairLength = null, radHairVolume = null;

		if (radioMulFaceType.lastCheckedRadioGrp != null) {
			radFaceType = ((RadioButton) findViewById(radioMulFaceType.lastCheckedRadioGrp
					.getCheckedRadioButtonId()));
		}
		radHairQuality = ((RadioButton) findViewById(radGrpHairQuality
				.getCheckedRadioButtonId()));
		radHairLength = ((RadioButton) findViewById(radGrpHairLength
				.getCheckedRadioButtonId()));
		radHairVolume = ((RadioButton) findViewById(radGrpHairVolume
				.getCheckedRadioButtonId()));

		// Example: if face type "A", quality "B" and volume "D" are checked and length is not, the
		// result is "A B D"; a group with nothing checked is skipped, because findViewById on -1
		// gives null.
		String strKeyword = "";
		if (radFaceType != null)
			strKeyword += radFaceType.getText() + " ";
		if (radHairQuality != null)
			strKeyword += radHairQuality.getText() + " ";
		if (radHairLength != null)
			strKeyword += radHairLength.getText() + " ";
		// Volume gets no trailing space, so the string ends with a space only when volume is
		// unchecked.
		if (radHairVolume != null)
			strKeyword += radHairVolume.getText();

		return strKeyword;
	}

	// -----------初始化参数------------
	public static void initParams(Intent lpIntent, String img) {
		// Only the path is put in the Intent; applyParams decodes it.
		lpIntent.putExtra("type", PTYPE_PATH);
		lpIntent.putExtra("img", img);
	}

	public static void initParams(Intent lpIntent, Bitmap bm) {
		lpIntent.putExtra("type", PTYPE_BM);
		// A Bitmap is handed over through a static field rather than the Intent, so this overload
		// must be called just before starting the activity.
		pendingBitmap = bm;
	}

	/**
	 * Holds one bitmap between initParams and applyParams; applyParams clears it so it is not kept
	 * after use.
	 */
	private static Bitmap pendingBitmap;

	private void applyParams() {
		Bundle params = getIntent().getExtras();
		// Any type other than PTYPE_PATH takes the pending bitmap, which may be null if none was
		// stored.
		if (params.getInt("type") == PTYPE_PATH) {
			img = params.getString("img");
			bmpMain = BitmapFactory.decodeFile(img);
		} else {
			bmpMain = pendingBitmap;
			pendingBitmap = null;
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there even when the message comes from the
	 * publishing thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UIHelper.showToast("分享成功!");
				setResult(Activity.RESULT_OK);
				finish();
				// Also closes the PictureFilter screen, if one is still open, so the user does not
				// go back to it after sharing.
				if (PictureFilter.getThis() != null) {
					PictureFilter.getThis().finish();
				}
				break;
			default:
				break;
			}
		}
	};

}
