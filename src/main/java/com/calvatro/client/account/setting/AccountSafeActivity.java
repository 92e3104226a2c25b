/*
 * Account security screen: its rows open the password, gesture and payment screens, a switch turns
 * the gesture lock on or off, and a button logs out. Turning the switch on while no "gesture_psw"
 * is stored saves nothing; it posts MESSAGE_CHAGE_GESTURE, whose handler opens the drawing screen
 * for a result. onActivityResult then stores "is_gesture_on" from that result, or flips the switch
 * back off. Logging out first ends the chat session, and only when that succeeds clears the user
 * and closes both the main screen and this one.
 */
package com.calvatro.client.account.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.client.account.psw.ResetPaymentPswActivity;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.sevenheaven.iosswitch.ShSwitchView;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Private message code that makes handler open the drawing screen so the user can set a first
	 * pattern.
	 */
	private final static int MESSAGE_CHAGE_GESTURE = 0x00020001;
	private LinearLayout resetPay, resetPsw, setGesture, setPayment,enableGesturePsw;
	private ShSwitchView gestureEnable;
	private TextView code;
	private Button logoutBtn;
	/**
	 * Request code shared by the handler's start call and onActivityResult, so only results from
	 * the drawing screen change the gesture setting.
	 */
	private final static int REQUEST_SET_GESTURE_PSW = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("账户安全");
		setContentView(R.layout.activity_account_safe);
		resetPay = (LinearLayout) findViewById(R.id.individual_modify_avatar);
		resetPsw = (LinearLayout) findViewById(R.id.individual_modify_username);
		setGesture = (LinearLayout) findViewById(R.id.small_free_num);
		setPayment = (LinearLayout) findViewById(R.id.set_payment);
		enableGesturePsw = (LinearLayout) findViewById(R.id.enable_gesture_psw);
		gestureEnable = (ShSwitchView) findViewById(R.id.enable_gesture_psw_sh);
		logoutBtn = (Button) findViewById(R.id.log_out);
		// Stays empty if the package lookup throws, so the label then ends at "Ver" with no number
		// after it.
		String ver = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			ver = info.versionName;
		} catch (Exception e) {
		}
		code = (TextView) findViewById(R.id.code);
		code.setText("版本号 Ver" + ver);
		logoutBtn.setOnClickListener(this);
		// The switch starts from the in-memory flag in SwitchManager, not from the stored
		// "is_gesture_on" setting.
		gestureEnable.setOn(SwitchManager.getInstance().isGuesturePswOn());
		gestureEnable.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// Turning on with no saved pattern stores nothing and sends MESSAGE_CHAGE_GESTURE
				// instead, passing the flipped isOn, which is false. When a pattern exists, the
				// flag is set in both SwitchManager and storage and the status text is posted.
				if(isOn){
					if(TextUtils.isEmpty(HairStyleShowApplication.getInstance().getISetting().getString("gesture_psw", "")))
						handler.obtainMessage(MESSAGE_CHAGE_GESTURE,isOn=!isOn).sendToTarget();
					else {
						SwitchManager.getInstance().setGuesturePswOn(isOn);
						HairStyleShowApplication.getInstance().getISetting().setSetting("is_gesture_on",
								isOn);
						handler.obtainMessage(65537,isOn? "开启手势密码":"关闭手势密码").sendToTarget();
					}
				}else {
					// Turning off takes effect only when a pattern is stored; with none, nothing
					// is saved and no text is posted.
					if(!TextUtils.isEmpty(HairStyleShowApplication.getInstance().getISetting().getString("gesture_psw", ""))){
						SwitchManager.getInstance().setGuesturePswOn(isOn);
						HairStyleShowApplication.getInstance().getISetting().setSetting("is_gesture_on",
								isOn);
						handler.obtainMessage(65537,isOn? "开启手势密码":"关闭手势密码").sendToTarget();
					}
				}
			}
		});
		enableGesturePsw.setOnClickListener(this);
		resetPay.setOnClickListener(this);
		resetPsw.setOnClickListener(this);
		setGesture.setOnClickListener(this);
		setPayment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.individual_modify_avatar:
			baseStartActivity(ChooseModifyPswTypeActivity.class, false);
			break;

		case R.id.individual_modify_username:
			// type 1 is put in dataBundle right before the start call. The gesture row uses 0, and
			// ChooseModifyPswTypeActivity also uses 0 for this same reset screen.
			dataBundle = new Bundle();
			dataBundle.putInt("type", 1);
			baseStartActivity(ResetPaymentPswActivity.class, false);
			break;
		case R.id.small_free_num:
			dataBundle = new Bundle();
			dataBundle.putInt("type", 0);
			baseStartActivity(DrawGesturePasswordActivity.class, false);
			break;

		case R.id.set_payment:
			baseStartActivity(PaymentSetActivity.class, false);
			break;

		case R.id.log_out:
			// Local user state is cleared only after the chat logout succeeds. On error the user
			// stays signed in and a retry message is posted; progress reports are ignored.
			EMChatManager.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					UserManager.getInstance().logout();
					HairStyleShowApplication.getInstance().getMainActivity().finish();
					AccountSafeActivity.this.finish();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {
					handler.obtainMessage(65537, "退出登录失败，请稍后重试").sendToTarget();
				}
			});
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from the drawing screen, including a mismatched second drawing, turns the
		// switch back off and stores false; OK stores true.
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_SET_GESTURE_PSW:
				gestureEnable.setOn(false);
				HairStyleShowApplication.getInstance().getISetting().setSetting("is_gesture_on", false);
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SET_GESTURE_PSW:
				HairStyleShowApplication.getInstance().getISetting().setSetting("is_gesture_on", true);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected boolean handler(Message msg) {
		boolean isHandle = false;
		// Only messages that the base handler leaves unhandled reach this switch, and the returned
		// value is whatever super.handler reported.
		if (!(isHandle = super.handler(msg))) {
			switch (msg.what) {
				case MESSAGE_CHAGE_GESTURE:
					dataBundle=new Bundle();
					dataBundle.putInt("type",0);
					baseStartActivityForResult(DrawGesturePasswordActivity.class, REQUEST_SET_GESTURE_PSW);
					break;
				default:
					break;
			}
		}
		return isHandle;
}
}
