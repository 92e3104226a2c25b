/*
 * Edits payment verification details (real name, ID number, bank card, bank and an ID photo) and
 * saves them through a background thread. onCreate wires the views and starts LoadVerifyThread,
 * and fillForm copies verifyInfo into the views and builds bankList from session strings. Tapping
 * the photo row goes through an image picker and a crop before the file path lands in verifyInfo.
 * The bank row shows a picker dialog over bankList, and the save button runs submitVerify, which
 * starts SaveVerifyThread once every required value is present.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.base.entity.BankItem;
import com.mirodor.aimeishow.bean.UserVerifyInfo;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ImageUtils;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleCornerImageView;
import com.mirodor.aimeishow.widget.picker.BankPickerView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserVerify extends BaseActivity implements View.OnClickListener {

	private EditText userNameEdit;
	private EditText idNumberEdit;
	private EditText bankCardEdit;
	private View bankLayout;
	private View avatarLayout;
	TextView bankNameView;
	private final String washCutBlowLabel = "洗剪吹";
	private final String perm = "烫发";
	private final String dye = "染发";
	private final String nursing = "护理";
	UserVerifyInfo verifyInfo = new UserVerifyInfo();
	List bankList = new ArrayList();
	BankPickerView bankPicker;
	Handler handler = new VerifyHandler(this);
	private final int requestPickImage = 1;
	private final int requestCropImage = 2;
	/**
	 * Index into bankList of the current bank; -1 until fillForm finds a match.
	 */
	int selectedBank = -1;
	private String defaultLabel = washCutBlowLabel;
	/**
	 * Crop output target; its path becomes imagePath and verifyInfo's image path after a crop.
	 */
	private File imageFile = ImageUtils.createFile("jpg");
	private String imagePath;
	private RecycleCornerImageView avatarView;
	private RadioGroup sexGroup;

	final void fillForm() {
		avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarView.setImageBitmap(null);
		avatarView.setCorner(6, 0);
		avatarView.setImageUri(verifyInfo.getImagePath());
		
		userNameEdit.setText(verifyInfo.getRealName());
		idNumberEdit.setText(verifyInfo.getIdNumber());
		
		//user bank card.
		bankCardEdit.setText(verifyInfo.getBankCard());
		
		//load bank name and bank code data.
		String code = "";
		if (verifyInfo.getBankCode() != null && !verifyInfo.getBankCode().isEmpty()) {
			code = verifyInfo.getBankCode();
		}
		// Session keys "400" through "449" are probed, and each non-empty value becomes a BankItem
		// with that key as its code. Names stored under 401 and 403 give a two-item list.
		for (int i = 400; i < 450; i++) {
			String bankName = AppSession.getInstance().getString(String.valueOf(i), "");
			if (!bankName.isEmpty()) {
				BankItem note = new BankItem();
				note.setBank_code(String.valueOf(i));
				note.setBank_name(bankName);
				bankList.add(note);
			}
		}

		// 当前银行
		for (int index = 0; index < bankList.size(); index++) {
			// The last entry whose code equals verifyInfo's bank code wins; with bank code "403"
			// and the list above, selectedBank becomes 1. An empty code matches nothing and leaves
			// selectedBank unchanged.
			if (code.equals(((BankItem) bankList.get(index)).getBank_code())) {
				bankNameView.setText(((BankItem) bankList.get(index)).getBank_name());
				selectedBank = index;
			}
		}
	}

	private void submitVerify() {
		// Checks run in form order and stop at the first gap. Values that passed are already
		// written into verifyInfo, so a failed attempt still updates them.
		if(userNameEdit.getText() == null || userNameEdit.getText().toString().isEmpty()){
			ToastUtils.showToast("请填写您的真实姓名!");
			return;
		}else{
			verifyInfo.setRealName(userNameEdit.getText().toString());
		}
		if(idNumberEdit.getText() == null || idNumberEdit.getText().toString().isEmpty()){
			ToastUtils.showToast("请填写您的身份证号!");
			return;
		}else{
			verifyInfo.setIdNumber(idNumberEdit.getText().toString());
		}
		if(bankCardEdit.getText() == null || bankCardEdit.getText().toString().isEmpty()){
			ToastUtils.showToast("请填写您的银行卡号!");
			return;
		}else{
			verifyInfo.setBankCard(bankCardEdit.getText().toString());
		}
		// The bank code is not read from the form here; it must already be in verifyInfo.
		if(verifyInfo.getBankCode() == null || verifyInfo.getBankCode().toString().isEmpty()){
			ToastUtils.showToast("请选择卡号所属银行!");
			return;
		}
		if(verifyInfo.getImagePath() == null || verifyInfo.getImagePath().toString().isEmpty()){
			ToastUtils.showToast("请上传证件照片!");
			return;
		}else{
			ToastUtils.showProgress(this, "保存中...");
			new SaveVerifyThread(this).start();
		}
	}

	public void loadBankList() {
		new LoadVerifyThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is processed, so data is expected to be present
		// for the pick step.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case requestPickImage:
				// The picked file path comes from the DlgGetImage.OUT_DATA extra and is cropped to
				// 500 x 500 into imageFile; the result comes back under requestCropImage.
				ImageUtils.crop(this, Uri.fromFile(new File(data.getExtras().getString(DlgGetImage.OUT_DATA))), Uri.fromFile(imageFile), 500, 500,
						requestCropImage);
				break;
			case requestCropImage:
				imagePath = imageFile.getPath();
				avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
				avatarView.setImageBitmap(null);
				avatarView.setCorner(6, 0);
				// The preview decodes the cropped file with a 300 x 300 target, while verifyInfo
				// keeps the file path.
				avatarView.setImageBitmap(ImageUtils.decodeBitmap(imagePath, new PointF(300, 300)));
				verifyInfo.setImagePath(imagePath);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			submitVerify();
			break;
		case R.id.llUserVerifyImg:
			DlgGetImage.show(this, requestPickImage);
			break;
		case R.id.llBank:
			// A new picker is built from bankList on every tap, so the dialog shows whatever
			// fillForm has loaded.
			bankPicker = new BankPickerView(this, bankList);
			if (selectedBank != 0) {
				bankPicker.setSelection(selectedBank);
			}
			// 选择银行
			new AlertDialog.Builder(this).setTitle("请选择银行").setPositiveButton("确定", new OkListener(this))
					.setNegativeButton("取消", new CancelListener(this)).setView(bankPicker).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!skipInit) {
			setContentLayout(R.layout.lo_user_verify, 0);
			setTitleText("收款认证");
			setRightButton(-1, "保存", this);
			avatarView = (RecycleCornerImageView) findViewById(R.id.imgAvatar);
			userNameEdit = (EditText) findViewById(R.id.etUserName);
			idNumberEdit = (EditText) findViewById(R.id.etUserSFID);
			bankCardEdit = (EditText) findViewById(R.id.etBankCardID);
			bankLayout = findViewById(R.id.llBank);
			avatarLayout = findViewById(R.id.llUserVerifyImg);
			sexGroup = (RadioGroup) findViewById(R.id.rgSex); 
			bankNameView = (TextView) findViewById(R.id.tvBankText);
			bankLayout.setOnClickListener(this);
			findViewById(R.id.llUserVerifyImg).setOnClickListener(this);
			loadBankList();
		}
	}
}
