/*
 * Lets the user draw a gesture pattern in a ContentView placed inside the gesture_drawer frame,
 * and reports the outcome to the caller through setResult before closing. The "type" extra, -1
 * when absent, decides what happens once the former pattern checks out. The opening prompt depends
 * on whether "is_gesture_on" is stored as true. A confirmed pattern is saved under "gesture_psw",
 * the key AccountSafeActivity checks before turning the switch on.
 */
package com.calvatro.client.account.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.sharedpreferences.ISetting;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.seeyon.line.view.ContentView;
import external.feiyangweilai.seeyon.line.view.Drawl;

public class DrawGesturePasswordActivity extends BaseActivity {
	private FrameLayout body_layout;
	private ContentView content;
	private ISetting setting;
    private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置手势密码");
		setContentView(R.layout.activity_gesture_psw);
		body_layout = (FrameLayout) findViewById(R.id.gesture_drawer);
		setting = HairStyleShowApplication.getInstance().getISetting();
		type=getIntent().getIntExtra("type",-1);
		content = new ContentView(this, new Drawl.GestureCallBack() {
            @Override
            public void checkedSuccess(String psw) {
                handler.obtainMessage(65537,"手势密码设置成功！").sendToTarget();
                // The result is set before onBackPressed so the caller's onActivityResult receives
                // RESULT_OK; AccountSafeActivity then stores "is_gesture_on" as true.
                setting.setSetting("gesture_psw", psw);
                setResult(Activity.RESULT_OK);
                DrawGesturePasswordActivity.this.onBackPressed();
            }
			@Override
			public void checkedFail() {
				handler.obtainMessage(65537,"两次密码不一致").sendToTarget();
				// Mismatched drawings return RESULT_CANCELED, which makes AccountSafeActivity turn
				// its switch back off.
				setResult(Activity.RESULT_CANCELED);
				DrawGesturePasswordActivity.this.onBackPressed();
			}
			@Override
			public void checkedAgain() {
				handler.obtainMessage(65537,"请再次绘制手势密码").sendToTarget();
			}

			@Override
			public void checkedFormerPswSuccess(String psw) {
				// type 0 keeps the screen open for drawing a new pattern. type 1 only verifies,
				// then closes with RESULT_OK on the UI thread. Any other type, including the -1
				// default, does nothing here.
				if(type==0)
				handler.obtainMessage(65537,"密码验证成功,请绘制新密码").sendToTarget();
				else if(type==1){
					setResult(Activity.RESULT_OK);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DrawGesturePasswordActivity.this.onBackPressed();
						}
					});
				}
			}

			@Override
			public void checkedFormerPswFailed(String psw) {
				handler.obtainMessage(65537,"密码验证失败，请重新验证").sendToTarget();
			}
		});
		content.setParentView(body_layout);
		if(setting.getBoolean("is_gesture_on", false))
			handler.obtainMessage(65537,"请绘制原密码").sendToTarget();
		else 
		    handler.obtainMessage(65537,"请绘制手势密码").sendToTarget();
	}

}
