/*
 * Receives a decoded QR result through `handleDecode`. When the launching intent has type
 * add_friend, only codes under a fixed URL prefix are accepted; they open the friend profile
 * screen and this screen closes. For any other type, the decoded text goes back to the caller as
 * extra "result" with RESULT_OK.
 */
package com.calvatro.client.account.money;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvatro.base.BaseActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.google.zxing.Result;
import com.mirodor.hairfamily.R;

/**
 * 扫一扫：相机识别出二维码后，把内容以"result"返回给调用方并关闭；type为add_friend时直接打开
 * 扫到的用户资料（相机是设备，这里只有取景框的界面；识别结果经handleDecode交来）
 */
public class MipcaCaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		setContentView(R.layout.activity_capture);
	}

	/**
	 * 识别到二维码：内容为空时提示扫描失败，否则返回结果
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		String resultString = result.getText();
		// An empty decode leaves the screen open after the failure message.
		if (TextUtils.isEmpty(resultString)) {
			handler.obtainMessage(MESSAGE_TOAST, "扫描失败!").sendToTarget();
			return;
		}
		// The type is read from the intent that started this screen; a missing extra takes the
		// return-result path.
		if ("add_friend".equals(getIntent().getStringExtra("type"))) {
			String prefix = "http://v4.sampleapp.example/qr/u/";
			// Text that does not start with the prefix is rejected with a message and the screen
			// stays open.
			if (!resultString.startsWith(prefix)) {
				handler.obtainMessage(MESSAGE_TOAST, "未知二维码").sendToTarget();
				return;
			}
			// The text after the prefix goes out as "tag", the whole text as "full_qrcode", and
			// "type" is fixed at 0.
			startActivity(new Intent(this, FriendInformationActivity.class)
					.putExtra("tag", resultString.substring(prefix.length()))
					.putExtra("full_qrcode", resultString).putExtra("type", 0));
			finish();
			return;
		}
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", resultString);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
