/*
 * Lets the logged-in user edit their profile: nickname, sex, city, salon, address, mobile,
 * introduction and avatar. initInfo fills the form from StoredData's login info, and the city
 * picker writes the chosen province and city ids straight back into myInfo. The avatar is picked
 * through DlgGetImage, then cropped into a temp file in onActivityResult. submit sends everything
 * from a background thread, then may grant a one-time coin reward and upload the avatar before
 * closing the screen.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.addselectview.AddressSelectView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.List;

/**
 * 个人资料修改
 */
public class ChangeInfo extends BaseActivity implements View.OnClickListener {
	RecycleImageView imgAvatar;
	RadioGroup rgSex;
	RadioButton radBoy, radGirl;
	EditText etSalon, etDesc, etNickName, etMobile, etAddr;
	View loMyPrice, loSalonAndAddr;
	UserInfoBean myInfo;

	private AddressSelectView selectView;
	/**
	 * Path of the cropped avatar file; it stays null until a REQ_CROP result arrives, and submit
	 * uploads it only after the profile save succeeds.
	 */
	private String avatar;

	private final String WORD_XJC = "洗剪吹";
	private final String WORD_TF = "烫发";
	private final String WORD_RF = "染发";
	private final String WORD_HL = "护理";
	private final int REQ_GET_IMAGE = 1;
	private final int REQ_CROP = 2;

	private TextView address;
	/**
	 * Position of the city inside its province's city list, not the server city id; -1 means no
	 * position is known, and the picker uses it to preselect.
	 */
	private int cityID = -1;
	/**
	 * Server province id; the code treats id N as index N-1 of ShowData.listProvinces, and 0 means
	 * no province has been set.
	 */
	private int proID = -1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// When isAppKilled is set the method returns before the layout is built, so no view field
		// is assigned.
		if (isAppKilled)
			return;

		setContentView(R.layout.lo_changeinfo, 0);
		setTitleString("个人资料修改");

		// The save button's clicks reach onClick under R.id.btnRight, which calls submit.
		showRightButton(0, "保存", this);
		imgAvatar = (RecycleImageView) findViewById(R.id.imgAvatar);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etSalon = (EditText) findViewById(R.id.etSalon);
		etAddr = (EditText) findViewById(R.id.etAddr);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etDesc = (EditText) findViewById(R.id.etDesc);
		loSalonAndAddr = findViewById(R.id.loSalonAndAddr);

		rgSex = (RadioGroup) findViewById(R.id.rgSex);

		address = (TextView) findViewById(R.id.address);
		address.setOnClickListener(this);
		findViewById(R.id.loAvatar).setOnClickListener(this);
		initInfo();
	}

	private void initInfo() {
		myInfo = StoredData.getThis().getLoginInfo();
		imgAvatar.setImageUri(myInfo.getAvatar());
		etNickName.setText(myInfo.getNickName());
		rgSex.check(myInfo.isBoy() ? R.id.radBoy : R.id.radGirl);
		etSalon.setText(myInfo.getSalon());
		etAddr.setText(myInfo.getAddress());
		etMobile.setText(myInfo.getMobile());
		etDesc.setText(myInfo.getIntroduce());
		
		// submit compares the label against this same placeholder to tell whether a city was ever
		// chosen.
		String oldAddress = "选择城市";
		proID = myInfo.getProvince_id();
		if(proID != 0){
			// The province is found by position, so province_id 3 reads listProvinces.get(2); the
			// city is then matched by parsed id, and its list index goes into cityID.
			ProvinceBean bean = ShowData.listProvinces.get(proID-1);
			List<ProvinceBean.CityBean> cityBeans = bean.getCities();
			int citycount = cityBeans.size();
			for ( int i = 0; i < citycount; i ++ ) {
				if(myInfo.getCity_id() == Util.stringToInt(cityBeans.get(i).getId())){
					oldAddress = bean.getName() + " " + cityBeans.get(i).getName();
					cityID = i;
				}
			}
		}
		address.setText(oldAddress);
		
		switch (myInfo.getGid()) {
		case 7:

			break;

		case 8:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loAvatar:
			DlgGetImage.show(ChangeInfo.this, REQ_GET_IMAGE);
			
			break;

		case R.id.address:
			selectView = new AddressSelectView(ChangeInfo.this);
			// 设置当前值，如果有的话
			if (cityID != -1 && proID != 0) {
				selectView.initSelected(proID-1, cityID);
			}
			new AlertDialog.Builder(ChangeInfo.this)
					.setTitle("请选择地址！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The province is looked up by the picker's position, but the
									// stored proID is its parsed id, which keeps the N to N-1
									// mapping used by initInfo.
									address.setText(selectView
											.getSelectAddress());
									ProvinceBean provinceBean = ShowData.listProvinces.get(selectView
											.getProvinceItem());

									proID = Util.stringToInt(provinceBean
											.getId());
									myInfo.setProvince_id(proID);
									// The index is kept for the next preselect, while the next
									// line stores the real city id for submit.
									cityID = selectView
											.getCitiesItem();	
									
									myInfo.setCity_id(Util.stringToInt(provinceBean.getCities().get(selectView.getCitiesItem()).getId()));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).setView(selectView).show();
			break;
			
		case R.id.btnRight:
			submit();
			
			break;
		}
	}

	private void showPriceList(String type) {
		String[] priceList = null;
		curDlg = type;

		if (type.equals(WORD_XJC))
			priceList = UserInfoBean.PriceList.PRICE_XJC;
		else if (type.equals(WORD_TF))
			priceList = UserInfoBean.PriceList.PRICE_TF;
		else if (type.equals(WORD_RF))
			priceList = UserInfoBean.PriceList.PRICE_RF;
		else if (type.equals(WORD_HL))
			priceList = UserInfoBean.PriceList.PRICE_HL;

		new AlertDialog.Builder(this).setItems(priceList, null).show();
	}

	private UserInfoBean.PriceList curPriceList;
	private String curDlg = WORD_XJC;

	private void submit() {
		UIHelper.showProDialog(this, "保存中...");
		// The network calls run off the UI thread, and each exit path dismisses the progress
		// dialog.
		new Thread() {
			@Override
			public void run() {
				boolean isBoy;
				if (rgSex.getCheckedRadioButtonId() == R.id.radBoy) {
					isBoy = true;
				} else {
					isBoy = false;
				}
				// Province and city come from myInfo rather than the label, so they reflect only
				// initInfo or a confirmed pick.
				ShowService.Result rst = ShowServiceImpl.getThis().changeInfo(
						StoredData.getThis().getLoginInfo().getUid(),
						etNickName.getText().toString(), myInfo.getProvince_id(),myInfo.getCity_id(),
						etMobile.getText().toString(),
						etSalon.getText().toString(),
						etAddr.getText().toString(), "",
						etDesc.getText().toString(), isBoy, curPriceList);
				if (ShowService.checkAvailable(rst)) {
					// The reward path runs only when nickname, salon, address and introduction are
					// non-empty and a city has been chosen.
					if(!"".equals(etNickName.getText().toString()) && !"选择城市".equals(address.getText().toString()) && !"".equals(etSalon.getText().toString()) && !"".equals(etAddr.getText().toString()) && !"".equals(etDesc.getText().toString())){
						// The flag lives in a preferences file named uid_nickname, so it is
						// tracked per account.
						boolean isadd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), 0).getBoolean("isPersonInfoAdd", false);
						if(!isadd){
							//用户信息首次填充，奖励20threecoin
							ShowService.Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(), 20);
							// The flag is set only when updateCoin returns resultCode 1, so a
							// failed grant is tried again on the next complete save.
							if(rst2.resultCode == 1){
								getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), 0).edit().putBoolean("isPersonInfoAdd", true).commit();
							}
							String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), 0).getString("username", "");
							String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), 0).getString("password", "");
							// If credentials were saved under the same preferences file, loginIn
							// is called again with them.
							if(!"".equals(userName) && !"".equals(pwd)){
								ShowServiceImpl.getThis().loginIn(userName, pwd);
							}
						}
					}
					if (avatar != null && !"".equals(avatar)) {
						ShowServiceImpl.getThis().setAvatar(avatar);
					}
					UIHelper.dismissProDialog();
					UIHelper.showToast("修改成功!");
					finish();
				} else {
					UIHelper.dismissProDialog();
				}
			}
		}.start();
	}

	/**
	 * A temporary jpg is created for each instance and serves as the crop output.
	 */
	private File fileAvatar = Util.getTmpFile("jpg");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop leaves the avatar unchanged.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case REQ_GET_IMAGE:
			// The picker returns a file path under DlgGetImage.OUT_DATA, and it is cropped to
			// 500x500 into fileAvatar, which returns here as REQ_CROP.
			File fileIn = new File(data.getExtras().getString(
					DlgGetImage.OUT_DATA));
			Util.cropImageByUri(this, Uri.fromFile(fileIn),
					Uri.fromFile(fileAvatar), 500, 500, REQ_CROP);
			break;

		case REQ_CROP:
			avatar = fileAvatar.getPath();
			// The preview is decoded with a 300x300 limit, while the full crop is kept for upload.
			imgAvatar.setImageBitmap(Util.loadBm_limitSize(avatar, new PointF(
					300, 300)));
			break;
		}
	}
}
