/*
 * Asks the server to generate a payment code as soon as the screen opens. The request callback
 * only parses out "sn" and posts it, or the server's description, to the handler. The handler then
 * fills the number text and draws the QR image. All view updates happen there rather than in the
 * callback.
 */
package com.calvatro.client.account.money;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.MyPaymentQRResult;
import com.calvatro.base.net.specialrequest.RequestGenerateUserPaymentQR;
import com.google.zxing.WriterException;
import com.mirodor.hairfamily.R;

import org.json.JSONException;
import org.json.JSONObject;

import external.feiyangweilai.seeyon.line.ScreenUtils;
import external.feiyangweilai.zxing.encoding.EncodingHandler;

/**
 * 我的付款码：向服务器生成一个付款码（纯数字），显示其二维码和号码，供对方扫码收款
 */
public class PaymentQRActivity extends BaseActivity {

	/**
	 * Message id passed from the request callback to the handler to carry the code string.
	 */
	private static final int MESSAGE_BIND_QR = 0x40001;

	private ImageView qrCode;
	private TextView snText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("付款码");
		setContentView(R.layout.activity_payment_qr);
		qrCode = (ImageView) findViewById(R.id.qr_code);
		snText = (TextView) findViewById(R.id.payment_sn);
		initData();
	}

	private void initData() {
		// Without a network nothing is requested and both views stay empty.
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(MESSAGE_TOAST, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		RequestServerManager.asyncRequest(0, new RequestGenerateUserPaymentQR(this,
				new RequestFinishCallback<MyPaymentQRResult>() {

					@Override
					public void onFinish(MyPaymentQRResult result) {
						String sn = null;
						// Result data is JSON text; a failed request, missing data, a missing "sn"
						// key or bad JSON all end in the description message instead.
						if (result.isSucceed() && result.getResultData() != null) {
							try {
								sn = new JSONObject(result.getResultData()).getString("sn");
							} catch (JSONException e) {
								sn = null;
							}
						}
						if (sn != null) {
							handler.obtainMessage(MESSAGE_BIND_QR, sn).sendToTarget();
						} else {
							handler.obtainMessage(MESSAGE_TOAST, result.getDescription()).sendToTarget();
						}
					}
				}));
	}

	@Override
	protected boolean handler(Message msg) {
		// The base class gets the first chance, so this override only sees messages it did not
		// handle.
		if (super.handler(msg)) {
			return true;
		}
		if (msg.what == MESSAGE_BIND_QR) {
			String sn = (String) msg.obj;
			snText.setText(sn);
			try {
				// The QR side is two thirds of the first value from `getScreenDispaly`; for 1080
				// that gives 720 pixels.
				Bitmap bitmap = EncodingHandler.createQRCode(sn, ScreenUtils.getScreenDispaly(this)[0] * 2 / 3);
				qrCode.setImageBitmap(bitmap);
			} catch (WriterException e) {
				// On an encoding failure the number text is still shown, just without an image.
				handler.obtainMessage(MESSAGE_TOAST, "付款码生成失败").sendToTarget();
			}
			return true;
		}
		return false;
	}
}
