/*
 * Lets the user type feedback and send it from the title bar's right button. Tapping it posts the
 * text through ShowServiceImpl on a background thread, then thanks the user and closes the screen
 * once the result passes ShowService.checkAvailable.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

public class Feedback extends BaseActivity implements View.OnClickListener {

	private EditText etFeedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isAppKilled){
			setContentView(R.layout.lo_feedback,0);
			setTitleString("意见反馈");
			showRightButton(0, "发  送", this);
			etFeedback = (EditText) findViewById(R.id.etFeedback);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			feedback();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs the service call off the UI thread. The text is sent as typed, even if empty. On a
	 * failed result nothing else happens here, so the screen stays open for another try.
	 */
	private void feedback(){
		new Thread(){
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().feedback(etFeedback.getText().toString());
				if(ShowService.checkAvailable(rst)){
					UIHelper.showToast("谢谢您的支持!");
					Feedback.this.finish();
				}
			};
		}.start();
	}
}
