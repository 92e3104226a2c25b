/*
 * Recharges the account: the user enters an amount and the server creates a pre-order, then Alipay
 * or WeChat Pay is launched according to which configuration the order carries. The payment type
 * comes from the launching extras and defaults to alipay. WeChat results arrive as a broadcast
 * registered in `onCreate` and unregistered in `onDestroy`. A broadcast reporting success closes
 * the screen.
 */
package com.calvatro.client.account.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.RechargePreOrderResult;
import com.calvatro.base.net.specialrequest.RequestRechargePreOrder;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.payment.alipay.Alipay;
import external.feiyangweilai.payment.wxpay.WXPay;
import external.feiyangweilai.payment.wxpay.WxPayParams;

/**
 * 充值：输入金额，生成充值订单后用支付宝或微信支付（type: alipay / wechat）
 */
public class RechargeAccountActivity extends BaseActivity implements View.OnClickListener {

	private EditText rechargeAmount;
	/**
	 * Any value other than "wechat" is labelled Alipay on screen but is sent to the server
	 * unchanged.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("充值");
		setContentView(R.layout.activity_recharge);
		// Missing extras and a missing "type" key both give "alipay".
		type = getIntent().getExtras() == null ? "alipay" : getIntent().getExtras().getString("type", "alipay");
		rechargeAmount = (EditText) findViewById(R.id.recharge_amount);
		((TextView) findViewById(R.id.recharge_type)).setText(type.equals("wechat") ? "微信支付" : "支付宝");
		Button sure = (Button) findViewById(R.id.recharge_sure);
		sure.setOnClickListener(this);
		// 微信支付的结果由WXPayEntryActivity以本应用内的广播XFXWX.PAY送来
		IntentFilter filter = new IntentFilter("XFXWX.PAY");
		// From API 33 a receiver for non-system broadcasts must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(payReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in `onCreate`; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(payReceiver);
	}

	// code为"0"即支付成功：提示后关闭本页；否则提示失败原因，留在本页
	private final BroadcastReceiver payReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code counts as failure; only the exact string "0" is success.
			boolean paid = "0".equals(intent.getStringExtra("code"));
			String str = intent.getStringExtra("str");
			// A non-empty "str" extra replaces the default success or failure text.
			handler.obtainMessage(MESSAGE_TOAST, TextUtils.isEmpty(str) ? (paid ? "支付成功" : "支付失败") : str).sendToTarget();
			if (paid) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		String amount = rechargeAmount.getText().toString();
		float money;
		try {
			// Empty or unparsable input becomes 0 and is rejected below: "12.5" passes, while "0",
			// "-3" and "abc" do not.
			money = TextUtils.isEmpty(amount) ? 0 : Float.parseFloat(amount);
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			handler.obtainMessage(65537, "充值金额输入不正确").sendToTarget();
			return;
		}
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		// The raw text, not the parsed float, is sent as the amount, so "12.50" stays "12.50".
		RequestServerManager.asyncRequest(0, new RequestRechargePreOrder(this, amount, type,
				new RequestFinishCallback<RechargePreOrderResult>() {

					@Override
					public void onFinish(RechargePreOrderResult result) {
						if (result.isSucceed()) {
							pay(result);
						} else {
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}
				}));
	}

	// 按订单里的配置调起支付宝或微信支付
	private void pay(RechargePreOrderResult order) {
		// When the order carries both configurations, Alipay wins.
		if (order.getAliItem() != null) {
			Alipay alipay = new Alipay(this, null);
			Alipay.OrderParams param = alipay.getOrderParams();
			param.subject = order.getSubject();
			param.body = order.getBody();
			param.out_trade_no = order.getOur_sn();
			param.total_fee = order.getTotal_fee();
			param.notify_url = order.getAliItem().getNotifyUrl();
			// The return URL is set to the same notify URL from the order.
			param.return_url = order.getAliItem().getNotifyUrl();
			alipay.pay();
		} else if (order.getWxItem() != null) {
			// Reads the logged-in user's uid, so a user must be present in UserManager.
			WXPay wxPay = new WXPay(this, UserManager.getInstance().getUser().getUid(), order.getId());
			WxPayParams param = wxPay.getOrderParams();
			param.body = order.getSubject();
			param.attach = order.getBody();
			param.out_trade_no = order.getOur_sn();
			// Multiplies the order's total by 100 and rounds: "12.34" parses to about 1233.9999,
			// and `Math.round` gives 1234.
			param.total_fee = String.valueOf(Math.round(Float.parseFloat(order.getTotal_fee()) * 100));
			// A fixed IP string is sent as the client IP parameter.
			param.spbill_create_ip = "127.0.0.1";
			param.notify_url = order.getWxItem().getNotifyUrl();
			wxPay.pay();
		} else {
			handler.obtainMessage(65537, "未知充值方式").sendToTarget();
		}
	}

	@Override
	protected boolean handler(Message msg) {
		// Adds nothing; every message goes to the base handler.
		return super.handler(msg);
	}
}
