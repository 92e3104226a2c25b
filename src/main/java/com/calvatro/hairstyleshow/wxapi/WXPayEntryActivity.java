/*
 * Receives WeChat payment results: the SDK's handleIntent passes the launching intent, and any
 * later one, to onResp. For a payment response, it shows a success or failure text and image,
 * broadcasts the error code and message within this app with action XFXWX.PAY, and finishes.
 */
package com.calvatro.hairstyleshow.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private static final String WEI_XIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    
    private IWXAPI api;
    private TextView textView;
    private ImageView imgView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        imgView = (ImageView) findViewById(R.id.wxpay_result_img);
        textView = (TextView) findViewById(R.id.wxpay_result_text);
        api = WXAPIFactory.createWXAPI(this, WEI_XIN_APP_ID);   
        // onResp writes to textView and imgView, so both are looked up before handleIntent runs.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent reflects the newest result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// 5 为支付结果的回调类型
		if(resp.getType() == 5){
			// errCode 0 means success, and any other code shows the failure text and image.
			if(resp.errCode == 0){
				textView.setText("支付成功");
				imgView.setImageResource(R.drawable.pay_success);
			}else{
				textView.setText("支付失败");
				imgView.setImageResource(R.drawable.pay_error);
			}
			
			//发送Broadcast通知支付结果
			Intent intent = new Intent();
			intent.setAction("XFXWX.PAY");
			// Limits delivery to receivers in this app's package.
			intent.setPackage(getPackageName());
			// The code is sent as a string, for example "0" for success, so receivers have to
			// parse it to compare numbers.
			intent.putExtra("code", String.valueOf(resp.errCode));
			intent.putExtra("str", resp.errStr);
			sendBroadcast(intent);
			finish();
		}
	}

}
