/*
 * Second registration screen: it collects account fields and an optional avatar, checks the
 * passwords and phone number, and submits the RegBean to the service on a background thread. The
 * RegBean is handed over through the static initParams before the activity starts, and applyParams
 * in onCreate takes it once and clears the static slot. When registering through Weibo, the
 * nickname is prefilled and the remote avatar is loaded, then copied out of the image loader's
 * disk cache into a .jpg file recorded on the bean. Tapping the avatar starts an image pick, then
 * a 500x500 crop into a temp file. On a successful registration the credentials are stored in
 * per-user preferences and the screen returns to MainActivity.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirodor.aimeishow.bean.RegBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Reg_Step2_x extends BaseActivity implements View.OnClickListener{
	private Button btnNext;
	private RecycleImageView imgAvatar;
	private EditText etUserName, etNickName, etPhoneNum, etPwd, etPwdAgain, etEmail;
	/**
	 * Request codes that tell the image-pick result apart from the crop result in
	 * onActivityResult.
	 */
	private final int REQ_GET_IMAGE = 1, REQ_CROP = 2;
	/**
	 * Target file for the crop output; its path becomes the avatar once a crop result arrives.
	 */
	private File fileAvatar = Util.getTmpFile("jpg");
	private RegBean reg;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) return;
		setContentView(R.layout.lo_reg2_x, 0);
		setTitleString("用户注册");
		// Must run before reg is read below, otherwise reg is still null.
		applyParams();
		
		btnNext = (Button) findViewById(R.id.btnNext);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwdAgain = (EditText) findViewById(R.id.etPwdAgain);
		etEmail = (EditText) findViewById(R.id.etEmail);
		imgAvatar = (RecycleImageView) findViewById(R.id.imgAvatar);
		
		findViewById(R.id.imgAvatar).setOnClickListener(this);
		btnNext.setOnClickListener(this);
		if (reg.getGid() == 7 || reg.getGid() == 8)
			btnNext.setText("完  成");
		// For this app type the email row is hidden, but fillReg still reads etEmail, so the bean
		// gets whatever that hidden field holds.
		if (AppConfig.appType.equals("mingfashijia")){
			etEmail.setVisibility(View.GONE);
			findViewById(R.id.lineEmail).setVisibility(View.GONE);
		}
		
		if (reg.isReg_withWeibo()){
			if (!TextUtils.isEmpty(reg.getNick_name()))	etNickName.setText(reg.getNick_name());
			if (!TextUtils.isEmpty(reg.getAvatar_url())){ 
				// The dialog stays up until onGetAvatar dismisses it from the failed, complete or
				// cancelled callback.
				UIHelper.showProDialog(this, "");				
				ImageLoader imgLoader = ImageLoader.getThis(1);
				imgLoader.displayImage(reg.getAvatar_url(), imgAvatar, RecycleImageView.getDefaultOption(), new ImageLoadingListener() {
					@Override public void onLoadingStarted() { }
					@Override public void onLoadingFailed(FailReason failReason) { onGetAvatar(false); }							
					@Override public void onLoadingComplete(Bitmap loadedImage) { onGetAvatar(true); }							
					@Override public void onLoadingCancelled() { onGetAvatar(false); }
				});
			}			
		}
	}	
	/**
	 * Dismisses the dialog in every case. On success it finds the cached file by its URL key and
	 * copies it beside itself with ".jpg" appended, so a cache file "abc" becomes "abc.jpg". If
	 * the copy leaves no file the avatar is cleared, so register skips the upload. On failure the
	 * bean's avatar is left as it was.
	 */
	private void onGetAvatar(boolean bSucc){
		UIHelper.dismissProDialog();				
		if (bSucc){
			// copy the cached avatar to a file with a .jpg extension
			ImageLoader imgLoader = ImageLoader.getThis(1);
			File file = imgLoader.getDiscCache().get(reg.getAvatar_url());
			File file2 = new File(file.getParent(), file.getName() + ".jpg");
			Util.copyFile(file, file2, false);
			if (file2.exists()){
				reg.setAvatar(file2.getPath());
			}
			else
				reg.setAvatar(null);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar:
			DlgGetImage.show(this, REQ_GET_IMAGE);
			break;
		case R.id.btnNext:
			// fillReg runs first, so the bean holds the current field values even when simpleCheck
			// rejects them.
			fillReg();
			register();
			break;
		}
	}
	/**
	 * Only the first failing check is reported: password mismatch, then phone format. The phone
	 * must be 11 digits starting with 1 and then one of 3, 5, 7 or 8, so "13812345678" passes
	 * while "12812345678" or a 10-digit number fails.
	 */
	private boolean simpleCheck(){
		boolean bRet = false;
		String pwd = etPwd.getText().toString();
		String pwdAgain = etPwdAgain.getText().toString();
		String cell = etPhoneNum.getText().toString();
		if (!pwd.equals(pwdAgain))
			UIHelper.showToast("两次密码貌似不同哦!");
		else if (!Pattern.matches("^[1][3578][0-9]{9}$", cell)) // 验证手机号
			UIHelper.showToast("手机号格式不对哦!");
		else 
			bRet = true;
		return bRet;
	}
	private void register(){
		if (!simpleCheck()) return;
		UIHelper.showProDialog(this, "注册中...");
		new Thread(){
			@Override public void run(){
				// Blocking network call, which is why it runs on this worker thread; the dialog is
				// dismissed whether or not it succeeds.
				ShowService.Result rst = ShowServiceImpl.getThis().register_withObj(reg, 50);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					if (!TextUtils.isEmpty(reg.getAvatar()))
						ShowServiceImpl.getThis().setAvatar(reg.getAvatar());
					UIHelper.showToast("恭喜,注册成功!");
					// Preferences are keyed by the uid and nickname currently held in StoredData's
					// login info, joined with "_".
					getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putString("username", reg.getUser_name()).commit();
					getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putString("password", reg.getPassword()).commit();					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String today = sdf.format(new Date());
					String loginday = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).getString("loginday", "00000000");
					// first login of the day earns coins
					if (today.compareTo(loginday) > 0){
						ShowService.Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(), 5);
						// loginday is saved and loginIn called only when updateCoin returns
						// resultCode 1.
						if (rst2.resultCode == 1){
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), MODE_PRIVATE).edit().putString("loginday", today).commit();
							ShowServiceImpl.getThis().loginIn(reg.getUser_name(), reg.getPassword());
						}
					}
					// Reached only on success; on failure the thread ends and the user stays on
					// this form.
					Util.popTo(Reg_Step2_x.this, MainActivity.class);
				}
			}
		}.start();		
	}
	private void fillReg(){
		reg.setUser_name(etUserName.getText().toString());
		reg.setNick_name(etNickName.getText().toString());
		reg.setPassword(etPwd.getText().toString());
		reg.setEmail(etEmail.getText().toString());
		reg.setPhoneNum(etPhoneNum.getText().toString());
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED){
			switch (requestCode) {
			case REQ_GET_IMAGE:
				File fileIn = new File(data.getExtras().getString(DlgGetImage.OUT_DATA));
				// The crop writes into fileAvatar and its result comes back as REQ_CROP.
				Util.cropImageByUri(this, Uri.fromFile(fileIn), Uri.fromFile(fileAvatar), 500, 500, REQ_CROP);
				break;
			case REQ_CROP:
				@SuppressWarnings("unused")
				Bitmap bc = (Bitmap) data.getParcelableExtra("data");
				// The avatar path comes from the file written by the crop, not from the returned
				// bitmap; the preview is decoded with a 300x300 size limit.
				reg.setAvatar(fileAvatar.getPath());
				imgAvatar.setImageBitmap(Util.loadBm_limitSize(reg.getAvatar(), new PointF(300, 300)));
				break;
			}
		}
	}

	private static RegBean bridge_reg;
	/**
	 * One-shot handover: the static slot is cleared after the read, so a later instance or a
	 * recreated activity gets a new empty RegBean. Unlike the next step, the handed bean itself is
	 * used, not a copy.
	 */
	private RegBean getTmpReg(){
		RegBean regOut = null;
		if (bridge_reg == null)
			regOut = new RegBean();
		else
			regOut = bridge_reg;
		bridge_reg = null;
		return regOut;
	}
	public static void initParams(Intent it, RegBean reg){
		bridge_reg = reg;
	}
	private void applyParams(){
		reg = getTmpReg();		
	}
}
