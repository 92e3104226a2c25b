/*
 * Final registration step: it collects mobile, salon, street address and a province/city pair,
 * then either updates the logged-in user's profile or registers the whole RegBean, depending on
 * gid. The province/city ids start from MapManager's current location, resolved by
 * Util.getAdrsIdFromAdrs, and can be replaced through an AddressSelectView dialog. Both paths
 * write into myInfo, which fillReg copies into the bean. As in the previous step, the bean arrives
 * through the static initParams, but applyParams keeps a copy.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.bean.RegBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.aimeishow.widget.addselectview.AddressSelectView;
import com.mirodor.hairfamily.R;

public class Reg_Step3_Hairer extends BaseActivity implements View.OnClickListener{	
	private EditText etMobile, etSalon, etAddr;
	private TextView address;
	/**
	 * Holds only the chosen province and city ids; they keep their defaults if neither the
	 * location lookup nor the dialog sets them.
	 */
	private UserInfoBean myInfo = new UserInfoBean();
	private RegBean reg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) return;
		setContentView(R.layout.lo_reg3_hairer, 0);
		setTitleString("完善资料");
		applyParams();
		
		findViewById(R.id.btnComp).setOnClickListener(this);
		findViewById(R.id.topbar_back).setOnClickListener(this);
		etSalon = (EditText) findViewById(R.id.etSalon);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etAddr = (EditText) findViewById(R.id.etAddr);
		address = (TextView) findViewById(R.id.address);
		address.setOnClickListener(this);
		setPosAddress();
	}
	
	/**
	 * The local myInfo shadows the field. When the lookup returns null, both the label and the ids
	 * are left unchanged.
	 */
	public void setPosAddress() {
		MapManager manager = MapManager.getThis();
		UserInfoBean myInfo =  Util.getAdrsIdFromAdrs(
				manager.getCurProvince(), manager.getCurCity());
		if (myInfo != null) {
			this.myInfo.setProvince_id(myInfo.getProvince_id());
			this.myInfo.setCity_id(myInfo.getCity_id());
			address.setText(myInfo.getProvince() + " " + myInfo.getCity());
		}
	}
	
	@Override public void onBackPressed(){
		onBack();
	}
	/**
	 * With gid 9, finish returns to the previous screen; any other gid jumps to MainActivity.
	 */
	public void onBack(){
		if (reg.getGid() != 9)
			Util.popTo(this, MainActivity.class);
		else
			finish();
	}
	
	/**
	 * Positions selected in the dialog; -1 until a selection is confirmed.
	 */
	private int curProItem = -1;
	private int curCityItem = -1;

	@Override 
	public void onClick(View v) {
		AddressSelectView addressSelectView;
		switch (v.getId()) {
		case R.id.topbar_back:
			onBack();
			break;
		case R.id.address:
			addressSelectView = new AddressSelectView(this);
			new AlertDialog.Builder(this).setTitle("请选择地址!")  
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
					address.setText(addressSelectView.getSelectAddress());
					curProItem = addressSelectView.getProvinceItem();
					// The view's selected positions are used directly as indexes into
					// ShowData.listProvinces and that province's city list, so the view must list
					// them in the same order.
					ProvinceBean pro = ShowData.listProvinces.get(curProItem);
					myInfo.setProvince_id(Util.stringToInt(pro.getId()));
					
					curCityItem = addressSelectView.getCitiesItem();
					ProvinceBean.CityBean cit = pro.getCities().get(curCityItem);
					myInfo.setCity_id(Util.stringToInt(cit.getId()));
				}  
			})  
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  

				}  
			})
			.setView(addressSelectView).show();  
			break;
		case R.id.btnComp:
			UIHelper.showProDialog(this, "处理中...");
			new Thread(){
				public void run(){
					// fillReg runs on the worker thread just before the request, so it reads the
					// fields as they were when the button was tapped.
					fillReg();
					// For any gid but 9, only the profile of the current uid is updated with the
					// ids, mobile, salon and address; the bean is filled but not sent.
					if (reg.getGid() != 9){
						ShowService.Result rst = ShowServiceImpl.getThis().changeInfo(
								StoredData.getThis().getLoginInfo().getUid(), null, myInfo
								.getProvince_id(), myInfo.getCity_id(), etMobile.getText()
								.toString(), etSalon.getText().toString(), etAddr.getText()
								.toString(), "", "", false, null);
						UIHelper.dismissProDialog();
						if (ShowService.checkAvailable(rst)) {
							UIHelper.showToast("恭喜,注册成功!");
							Util.popTo(Reg_Step3_Hairer.this, MainActivity.class);
						}
					}
					else{
						// For gid 9 the whole bean is registered here and the avatar is uploaded
						// on success; the dialog is dismissed on both outcomes.
						ShowService.Result rst = ShowServiceImpl.getThis().register_withObj(reg, 50);
						if (ShowService.checkAvailable(rst)) {
							if (!TextUtils.isEmpty(reg.getAvatar()))
								ShowServiceImpl.getThis().setAvatar(reg.getAvatar());
							UIHelper.dismissProDialog();
							UIHelper.showToast("恭喜,注册成功!");
							Util.popTo(Reg_Step3_Hairer.this, MainActivity.class);
						}
						else{
							UIHelper.dismissProDialog();
						}
					}
				}
			}.start();
			break;
		}
	}
	private void fillReg(){
		reg.setMobile(etMobile.getText().toString());
		reg.setSalon(etSalon.getText().toString());
		reg.setAddr(etAddr.getText().toString());
		reg.setProvinceId(myInfo.getProvince_id());
		reg.setCityId(myInfo.getCity_id());
	}
	
	private static RegBean bridge_reg;
	/**
	 * Stores a copy, so edits made here do not reach the caller's bean. Clearing the slot means a
	 * recreated activity starts from an empty RegBean.
	 */
	private void applyParams(){
		if (bridge_reg == null)
			reg = new RegBean();
		else
			reg =bridge_reg.copy();
		bridge_reg = null;
	}
	public static void initParams(Intent it, RegBean reg){
		bridge_reg = reg;
	}
}
