/*
 * Builds an address from a region popup plus an optional free-text detail and posts it to the
 * server. On success it sets the user's city, returns the address to the caller under "address"
 * and finishes. The popup reports province, city and area through BtnClickListener. The listener
 * posts them to the handler, which writes them into cityTxt. Saving reads cityTxt, so it stops
 * with a message until a region has been chosen.
 */
package com.calvatro.client.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.client.widget.ChooseLocationPop;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.volley.manager.RequestMap;

public class ModifyLocationActivity extends BaseActivity implements View.OnClickListener {

	private static final int MESSAGE_BIND_CITY_INFO = 131073;
	private ChooseLocationPop pop;
	public interface BtnClickListener{
		 void onBtnClicked(String province,String city,String area);
	}
	private LinearLayout chooseCity;
	private ClearEditText locationDetailEdit;
	private TextView cityTxt;
	private Button saveBtn;
	private BtnClickListener listener = new BtnClickListener(){
		@Override
		public void onBtnClicked(String province, String city, String area) {
			// Joins the three parts with no separator, so "A", "B" and "C" become "ABC".
			handler.obtainMessage(MESSAGE_BIND_CITY_INFO, province+city+area).sendToTarget();
			
		}
	};
	/**
	 * Kept in a field because the asynchronous callback reads it after onClick has returned.
	 */
	private String cityStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the inherited action bar's send button as the save button, and routes its clicks
		// to onClick under R.id.sendBtn.
		saveBtn = (Button) actionBarView.findViewById(R.id.sendBtn);
		saveBtn.setText("保存");
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		setTitle("选择地区");
		setContentView(R.layout.activity_personal_modify_location);
		chooseCity = (LinearLayout) findViewById(R.id.personal_choose_city);
		locationDetailEdit = (ClearEditText) findViewById(R.id.personal_input_detail);
		cityTxt = (TextView) findViewById(R.id.city_text);
		chooseCity.setOnClickListener(this);
	}
	
	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch(msg.what){
		case MESSAGE_BIND_CITY_INFO:
			cityTxt.setText((String)msg.obj);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personal_choose_city:
			pop = new ChooseLocationPop(this,listener);
			pop.showByAnimateAtLocation(chooseCity, Gravity.CENTER_HORIZONTAL, 0, 0);
			// init is called after the popup is shown.
			pop.init();
			break;
		case R.id.sendBtn:
			if(TextUtils.isEmpty(cityTxt.getText().toString())){
				handler.obtainMessage(65537, "地址不能为空").sendToTarget();
				return;
			}
			cityStr = cityTxt.getText().toString();
			// The detail text is appended directly after the region, with no separator.
			if(!TextUtils.isEmpty(locationDetailEdit.getText().toString())){
				cityStr += locationDetailEdit.getText().toString();
			}
			RequestMap maps = new RequestMap();
			maps.put("uid", UserManager.getInstance().getUser().getUid());
			maps.put("address", cityStr);
			RequestServerManager.asyncRequest(
					0, 
					new RequestByCommonFormat(this, maps, "信息修改中", "http://api.example/index.php?s=/app/user/updateUserinfo", new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							//更新本地缓存
							if(result.isSucceed()){
								Intent intent = new Intent();
								intent.putExtra("address", cityStr);
								// Updates the user held by UserManager. Persisting is left to the
								// caller, which calls saveUserData on RESULT_OK. On failure the
								// screen stays open and the server's description is posted.
								UserManager.getInstance().getUser().setCity(cityStr);
								setResult(RESULT_OK, intent);
								finish();
							}else{
								handler.obtainMessage(65537,result.getDescription()).sendToTarget();
							}
						}
					}));
			break;
		}
	}
}
