/*
 * Payment settings screen: it reads three flags from the cached user to set two switches and a
 * label, then sends each change to the server and commits it locally only after the server reports
 * success. Each switch listener builds a map of uid and flag, checks the network, and posts an
 * async request. That request's callback either updates the stored state or puts the switch back.
 * The red-packet row is handled in onClick, where the label text itself holds the current state.
 * All user messages go through the inherited handler.
 */
package com.calvatro.client.account.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.sevenheaven.iosswitch.ShSwitchView;
import external.feiyangweilai.volley.manager.RequestMap;

/**
 * 支付设置
 */
public class PaymentSetActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout defaultPayment, freeSecretNum, defaultRedPaycheck;
	private TextView redPackageStatus;
	private ShSwitchView coinsFirstSh, smallFreeSh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付设置");
		setContentView(R.layout.activity_payment_set);
		// defaultPayment is bound to the layout's individual_modify_avatar id, not to an id named
		// after payment.
		defaultPayment = (LinearLayout) findViewById(R.id.individual_modify_avatar);
		freeSecretNum = (LinearLayout) findViewById(R.id.small_free_num);
		defaultRedPaycheck = (LinearLayout) findViewById(R.id.default_red_paycheck);
		redPackageStatus = (TextView) findViewById(R.id.red_package_status);
		smallFreeSh = (ShSwitchView) findViewById(R.id.small_free_sh);
		// The flags read below are strings, and only "1" counts as on, so "0" or any other value
		// shows as off. A null flag would throw at equals.
		coinsFirstSh = (ShSwitchView) findViewById(R.id.coins_first);

		//判断小额免密支付是否开启
		smallFreeSh.setOn(UserManager.getInstance().getUser().getIsPenny().equals("1"));
		//判断是否优先使用金币消费
		coinsFirstSh.setOn(UserManager.getInstance().getUser().getIsCoin().equals("1"));
		//判断是否默认使用红包
		redPackageStatus.setText(UserManager.getInstance().getUser().getIsRed().equals("1") ? "默认使用" : "不使用");
		//小额免密支付开关监听
		smallFreeSh.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(final boolean isOn) {
				RequestMap maps = new RequestMap();
				maps.put("uid", UserManager.getInstance().getUser().getUid());
				// isOn is the switch's new position: true sends "1", false sends "0".
				maps.put("is_penny", isOn ? "1" : "0");
				if(!isNetWorkAvailable()) {
					handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
					return ;
				}
				// The request runs asynchronously with "设置中" as its progress text, and its
				// callback is the only place the new value is committed.
				RequestServerManager.asyncRequest(0,new RequestByCommonFormat(PaymentSetActivity.this,maps, "设置中","https://v4.service.example/index.php?s=/app/user/setPenny",
						new RequestFinishCallback<RequestResult>(){

					@Override
					public void onFinish(RequestResult result) {
						if(result.isSucceed()){
							// On success the value is written to three places: the switch manager,
							// the cached user (read again when this screen reopens), and the app
							// setting store under is_penny.
							SwitchManager.getInstance().setPswFree(isOn);
							UserManager.getInstance().getUser().setIsPenny(isOn ? "1" : "0");
							HairStyleShowApplication.getInstance().getISetting().setSetting("is_penny", isOn ? "1" : "0");
							handler.obtainMessage(65537, (isOn ? "开启":"关闭") + "小额免密支付").sendToTarget();
						}else{
							// On failure the switch goes back to !isOn, so it matches the cached
							// flag, which was not changed, and the server's description is shown.
							smallFreeSh.setOn(!isOn, true);
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}

				}));
			}
		});
		//优先使用金币开关监听
		coinsFirstSh.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange( final boolean isOn) {

				// Same flow as the small-payment switch, with is_coin as the field.
				RequestMap maps = new RequestMap();
				maps.put("uid", UserManager.getInstance().getUser().getUid());
				maps.put("is_coin", isOn ? "1" : "0");
				if(!isNetWorkAvailable()) {
					handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
					return ;
				}
				RequestServerManager.asyncRequest(0,new RequestByCommonFormat(PaymentSetActivity.this,maps, "设置中","https://v4.service.example/index.php?s=/app/user/setCoin",
						new RequestFinishCallback<RequestResult>(){

					@Override
					public void onFinish(RequestResult result) {
						if(result.isSucceed()){
							// Unlike the small-payment switch, success here updates only the
							// switch manager and the cached user, not the app setting store.
							SwitchManager.getInstance().setCoinsFirst(isOn);
							UserManager.getInstance().getUser().setIsCoin(isOn ? "1" : "0");
							handler.obtainMessage(65537, (isOn ? "开启":"关闭") + "优先使用金币").sendToTarget();
						}else{
							// On failure the switch is reverted in the same way, so the screen
							// keeps showing the stored is_coin value.
							coinsFirstSh.setOn(!isOn, true);
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}

				}));

			}
		});
		// All three rows get this activity as their listener, but onClick acts only on
		// default_red_paycheck.
		defaultPayment.setOnClickListener(this);
		freeSecretNum.setOnClickListener(this);
		defaultRedPaycheck.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Only the red-packet row has a case, so taps on the other two rows match nothing and do
		// nothing.
		switch(v.getId()){
			case R.id.default_red_paycheck:
				// The label, set from the user's is_red when the screen opens, holds the current
				// choice. If it reads "默认使用", "0" is sent; any other text sends "1".
				final String is_red = redPackageStatus.getText().toString().equals("默认使用")?"0":"1";
				RequestMap maps = new RequestMap();
				maps.put("uid", UserManager.getInstance().getUser().getUid());
				maps.put("is_red", is_red);
				// Example: the label reads "不使用", so is_red "1" is sent, and on success the cache
				// gets "1" and the label becomes "默认使用".
				RequestServerManager.asyncRequest(0,new RequestByCommonFormat(PaymentSetActivity.this,maps, "设置中","https://v4.service.example/index.php?s=/app/user/setRed",
						new RequestFinishCallback<RequestResult>(){

					@Override
					public void onFinish(RequestResult result) {
						if(result.isSucceed()){
							// The label flips only after the server accepts, so the next tap sends
							// the opposite value. The cached user keeps it for the next opening.
							UserManager.getInstance().getUser().setIsRed(is_red);
							redPackageStatus.setText(redPackageStatus.getText().toString().equals("默认使用")?"不使用":"默认使用");
						}else{
							// On failure the label and the cached flag stay as they were, so the
							// next tap sends the same value again.
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}

				}));
				break;
		}
		
		
	}
}
