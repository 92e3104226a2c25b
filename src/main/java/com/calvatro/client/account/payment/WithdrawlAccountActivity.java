/*
 * Withdraws balance to the bound bank card or Alipay account. onCreate reads the channel "type",
 * shows the matching account from UserManager, and clears canWithdrawl when that channel's flag is
 * not "1". It also registers an SMSReceiver whose messages reach handler as MESSAGE_AUTO_CODE and
 * fill the code field. The send button starts a 60-second countdown and asks the server for a
 * code. The withdraw button checks binding, amount, balance and, for bank cards, the code, then
 * shows a pay-password dialog whose confirmation sends RequestWithDrawls and closes the screen on
 * success.
 */
package com.calvatro.client.account.payment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.WithdrawlResult;
import com.calvatro.base.net.specialrequest.RequestEnsureReservation;
import com.calvatro.base.net.specialrequest.RequestWithDrawls;
import com.calvatro.base.receiver.SMSReceiver;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

public class WithdrawlAccountActivity extends BaseActivity implements View.OnClickListener {
	private static final int MESSAGE_AUTO_CODE = 0x20003;
	private RelativeLayout verifyLayout;
	private TextView withdrawlType, withdrawlAccount;
	private Button withdrawl;
	private String type;
	private ClearEditText withdrawlAmount;
	/**
	 * Cleared in onCreate when the chosen channel is not bound; onClick checks it first and
	 * refuses with a prompt.
	 */
	private boolean canWithdrawl = true;
	private ClearEditText verifyEdit;
	private Button sendVerify;
	private View bot_line;
	/**
	 * Holds the open pay-password dialog; both dialog callbacks dismiss it and set it back to
	 * null.
	 */
	private DialogWidget mDialogWidget;
	private SMSReceiver mSMSReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("提现");
		initSMSReceiver();
		setContentView(R.layout.activity_withdraw);
		// Only "alipay" selects the Alipay path here; any other value shows bank-card text, but
		// onClick still rejects a type that is neither "alipay" nor "bankcard".
		type = getIntent().getExtras().getString("type", "bankcard");
		withdrawlType = (TextView) findViewById(R.id.withdraw_type);
		withdrawlAccount = (TextView) findViewById(R.id.withdrawl_type_account);
		withdrawlAmount = (ClearEditText) findViewById(R.id.withdrawl_money);
		verifyLayout = (RelativeLayout) findViewById(R.id.verify_layout);
		verifyEdit = (ClearEditText) findViewById(R.id.verify_code);
		sendVerify = (Button) findViewById(R.id.send_verify);
		bot_line = findViewById(R.id.bottom_line);
		withdrawl = (Button) findViewById(R.id.withdrawl_finish);
		withdrawlType.setText(type.equals("alipay") ? "支付宝" : "银行卡");

		
		// "1" 表示已绑定
		if(type.equals("alipay")){
			verifyLayout.setVisibility(View.GONE);
			bot_line.setVisibility(View.GONE);
			withdrawlType.setText("支付宝");
			String alipayName = UserManager.getInstance().getUser().getAlipayNumber();
			if(UserManager.getInstance().getUser().getIsAlipay().equals("1")){
				withdrawlAccount.setText(alipayName);
			}else{
				canWithdrawl = false;
				withdrawlAccount.setText("未绑定");
			}
		}else{
			withdrawlType.setText("银行卡");
			String bankName = UserManager.getInstance().getUser().getBankName();
			String bankCardName = UserManager.getInstance().getUser().getBankCardName();
			String cardMinus = UserManager.getInstance().getUser().getBankNumber();
			// Keeps only the last four characters: for "6222020212341234" (16 chars) substring(12,
			// 16) gives "1234", shown as bank name + card name + "(1234)"; a number of four or
			// fewer characters is shown whole.
			if(cardMinus.length() > 4)
				cardMinus = cardMinus.substring(cardMinus.length() - 4, cardMinus.length());
			if(UserManager.getInstance().getUser().getIsBank().equals("1")){
				withdrawlAccount.setText(bankName+bankCardName+"("+cardMinus+")");
				// The account line opens AccountDetailActivity only when a card is bound.
				withdrawlAccount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(WithdrawlAccountActivity.this,AccountDetailActivity.class);
						startActivity(intent);
					}
				});
			}else{
				canWithdrawl = false;
				withdrawlAccount.setText("未绑定");
			}
		}
		withdrawl.setOnClickListener(this);
		sendVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVerify();
			}
		});
	}

	/**
	 * 注册短信广播接收器，收到短信后自动填入验证码
	 */
	private void initSMSReceiver() {
		mSMSReceiver = new SMSReceiver();
		mSMSReceiver.setOnReceivedMessageListener(new SMSReceiver.MessageListener() {
			@Override
			public void OnReceived(String message) {
				handler.obtainMessage(MESSAGE_AUTO_CODE, message).sendToTarget();
			}
		});
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered during onCreate and unregistered in onDestroy, so codes can be auto-filled
		// for the whole life of the screen.
		registerReceiver(mSMSReceiver, mFilter);
	}

	public void sendVerify() {
		// The countdown starts before the request and runs its full minute whatever the server
		// answers, keeping the button disabled meanwhile.
		getCheckCode();
		RequestServerManager.asyncRequest(0,
				new RequestEnsureReservation(
					this,"","-4"
						, new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							if (result.isSucceed()) {
								handler.obtainMessage(65537, result.getDescription()).sendToTarget();
							} else {
								handler.obtainMessage(65537, result.getDescription()).sendToTarget();
							}

						}
					}));
	}
	
	/**
	 * 
	 * @param psw 支付密码
	 * @param verifyCode 验证码
	 * @describe:  提现请求
	 *
	 */
	private void requestWithdrawl(String psw,String verifyCode) {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
			return;
		} else {
			RequestServerManager
					.asyncRequest(
							0,
							new RequestWithDrawls(this,
									MD5Utils.generatePassword(psw), withdrawlAmount.getText().toString(), verifyCode, type.equals("alipay")?"0":"1",
									new RequestFinishCallback<WithdrawlResult>() {
										@Override
										public void onFinish(
												WithdrawlResult result) {
											handler.obtainMessage(65537,
													result.getDescription())
													.sendToTarget();

												// Only a successful withdrawal closes the screen,
												// and it does so on the UI thread; on failure the
												// user stays with their input.
												if(result.isSucceed()){
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															onBackPressed();
														}
													});
												}
											}
									}));
		}

	}

	@Override
	public void onClick(View v) {
		// Only the withdraw button is handled here; the send-code button has its own listener.
		if (v == withdrawl) {
			if (!canWithdrawl) {
				handler.obtainMessage(65537, "未绑定相关账号").sendToTarget();
				return;
			}
			String amount = withdrawlAmount.getText().toString();
			if (TextUtils.isEmpty(amount)) {
				handler.obtainMessage(65537,
						getResources().getString(R.string.empty_str))
						.sendToTarget();
				return;
			} else {
				float finalAmount;
				try {
					finalAmount = Float.parseFloat(amount);
				} catch (NumberFormatException e) {
					handler.obtainMessage(65537, "输入金额格式有误")
							.sendToTarget();
					e.printStackTrace();
					return;
				}
				// Compares as floats against the balance string: "100.5" with a balance of "80" is
				// refused, while an amount equal to the balance passes.
				if (finalAmount > Float.parseFloat(UserManager.getInstance().getUser().getMoney())) {
					handler.obtainMessage(65537, "提现金额超出余额")
							.sendToTarget();
					return;
				}

				if (type.equals("alipay")) {
					mDialogWidget = new DialogWidget(this, getDecorViewDialog());
					mDialogWidget.show();
				} else if (type.equals("bankcard")) {
					// Bank-card withdrawals need a non-empty code before the password dialog
					// opens; otherwise only a prompt is shown.
					String verify = verifyEdit.getText().toString();
					if (StringUtil.isEmpty(verify)) {
						handler.obtainMessage(65537, "验证码未填写")
								.sendToTarget();
					} else {
						mDialogWidget = new DialogWidget(this, getDecorViewDialog());
						mDialogWidget.show();
					}
				} else {
					handler.obtainMessage(65537, "未知充值方式").sendToTarget();
					return;
				}
			}
		}
	}

	protected View getDecorViewDialog() {
		return PayPasswordView.getInstance(this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password){
				// The dialog is closed before the request starts. The code is read from the field
				// at this moment, so an SMS that arrived after the withdraw tap is still used.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				requestWithdrawl(password,verifyEdit.getText().toString());
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				handler.obtainMessage(65537, "取消支付").sendToTarget();
			}
		}).getView();
	}

	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_AUTO_CODE:
			// Fills the code field with the string the SMS listener passed in initSMSReceiver.
			verifyEdit.setText((String)msg.obj);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSMSReceiver != null)
			unregisterReceiver(mSMSReceiver);
	}

	/**
	 * 显示发送验证码倒计时
	 */
	private void getCheckCode() {
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division of the remaining milliseconds: with 30500 ms left the button
				// reads "30秒后重发" and stays disabled until onFinish re-enables it.
				sendVerify.setText((millisUntilFinished / 1000) + "秒后重发");
				sendVerify.setEnabled(false);
			}

			@Override
			public void onFinish() {
				sendVerify.setText("获取验证码");
				sendVerify.setEnabled(true);
			}
		}.start();
	}
}
