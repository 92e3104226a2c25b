/*
 * Collects the amount, count, title and type for a group red package, checks them and sends them
 * with RequestSendGroupRedPackages; on success it returns money, title and the new id to the
 * caller. onClick first builds the shared sendGroupPackageVo, holding a hash of an empty password.
 * It then checks network, amount range, balance and count, in that order. If password-free mode is
 * off, a pay-password dialog opens, and its confirm callback overwrites the password hash in that
 * same object before calling requestCompletePay. A text watcher copies positive amounts into the
 * price label through MESSAGE_UPDATE_TXT.
 */
package com.calvatro.client.account.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.SendGroupPackageVo;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.RedPackageResult;
import com.calvatro.base.net.specialrequest.RequestSendGroupRedPackages;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;
import external.feiyangweilai.payui.PayPasswordView.OnPayListener;

public class SendGroupPayChecksActivity extends BaseActivity implements OnClickListener {
	private EditText packageAmount;
	private TextView packageTitle;
	private TextView packageMoney;
	private EditText packageNum;
	private TextView id_change_type;
	private TextView id_change_text;
	private Button sendToPag;
	private DialogWidget mDialogWidget;
	private String toUid;

	private static final int MESSAGE_UPDATE_TXT = 0x00020001;
	/**
	 * Holds 1 or 2, starts at 2, is flipped by the change-type label and is sent to the server as
	 * a string.
	 */
	private int redPackageType;
	private float singlePackageNumer;
	/**
	 * Built in onClick and read later by the dialog's confirm callback, so the dialog can only pay
	 * with the values from the last click.
	 */
	private SendGroupPackageVo sendGroupPackageVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("红包");
		setTitleBg(R.color.paycheck_title_bg);
		setContentView(R.layout.activity_pay_group);
		toUid = getIntent().getExtras().getString("to_uid", "");
		packageAmount = (EditText) findViewById(R.id.package_amount);
		packageTitle = (TextView) findViewById(R.id.package_title);
		packageMoney = (TextView) findViewById(R.id.package_money);
		sendToPag = (Button) findViewById(R.id.send_to_pag);
		sendToPag.setOnClickListener(this);
		packageNum = (EditText) findViewById(R.id.paycheck_number_total);
		id_change_type = (TextView) findViewById(R.id.id_change_type);
		id_change_text = (TextView) findViewById(R.id.id_change_text);

		packageAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Only parseable, positive text posts the update; input such as "." throws and
					// is ignored, and an emptied field also posts nothing, so the label keeps its
					// last value.
					if (s.length() > 0 && Float.parseFloat(s.toString()) > 0) {
						handler.sendEmptyMessage(MESSAGE_UPDATE_TXT);
					}
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		redPackageType = 2; // 默认总价
		// Each click flips the type between 1 and 2 and swaps both labels to match.
		id_change_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (redPackageType == 1) {
					redPackageType = 2;
					id_change_type.setText("改为普通红包");

					id_change_text.setText("每人抽到的金额随机");
				} else {
					redPackageType = 1;
					id_change_type.setText("改为拼手气红包");

					id_change_text.setText("群里每人收到固定金额，");
				}

			}
		});
	}

	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
			case MESSAGE_UPDATE_TXT:
				// Reads the field again when the message is handled instead of using the text seen
				// by the watcher.
				packageMoney.setText("¥ " + packageAmount.getText().toString());
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_to_pag:
				String amount = packageAmount.getText().toString();
				try {
					// An amount that doesn't parse becomes empty, so the later check rejects it
					// with a message instead of throwing.
					Float.parseFloat(amount);
				} catch (NumberFormatException e) {
					amount = "";
				}
				String packageNumber = packageNum.getText().toString();

				sendGroupPackageVo = new SendGroupPackageVo();
				sendGroupPackageVo.setMoney(amount + "");
				sendGroupPackageVo.setNum(packageNumber);
				// Hash of an empty password: used as is in password-free mode, replaced in
				// onSurePay otherwise.
				sendGroupPackageVo.setPay_pwd(MD5Utils.generatePassword("").toLowerCase());
				sendGroupPackageVo.setSingle(singlePackageNumer + "");
				// A blank or whitespace-only title falls back to a default greeting.
				if (packageTitle.getText().toString().trim().equals("")) {
					sendGroupPackageVo.setTitle("恭喜发财，大吉大利");
				} else {
					sendGroupPackageVo.setTitle(packageTitle.getText().toString().trim());
				}
				sendGroupPackageVo.setType(redPackageType + "");
				sendGroupPackageVo.setUid("");

				if (!isNetWorkAvailable()) {
					handler.obtainMessage(0x00010001,
							getResources().getString(R.string.no_network)).sendToTarget();
				} else {
					// The first failed check posts its text and breaks. The amount must be above 0
					// and at most 200 (250 is rejected) and no more than the user's balance; too
					// much also opens the payment-method screen. The count must then be a positive
					// integer.
					if (TextUtils.isEmpty(amount) || Float.parseFloat(amount) <= 0) {
						handler.obtainMessage(0x00010001, "金额不能小于0！").sendToTarget();
						break;
					}
					if (Float.parseFloat(amount) > 200) {
						handler.obtainMessage(0x00010001, "红包金额不能大于200元！")
								.sendToTarget();
						break;
					}

					if (Float.parseFloat(amount) > Float.parseFloat(UserManager.getInstance()
							.getUser().getMoney())) {
						handler.obtainMessage(0x00010001, "请先充值").sendToTarget();
						baseStartActivity(ChoosePaymentMethodActivity.class, false);
						break;
					}
					if (TextUtils.isEmpty(packageNumber) || Integer.valueOf(packageNumber) <= 0) {
						handler.obtainMessage(0x00010001, "红包个数不能小于0个！").sendToTarget();
						break;
					}

					// Password-free mode skips the dialog and pays with the empty-password hash.
					if (!SwitchManager.getInstance().isPswFree()) {
						mDialogWidget = new DialogWidget(this, getDecorViewDialog());
						mDialogWidget.show();
					} else {
						requestCompletePay(sendGroupPackageVo);
					}
				}
				break;

			default:
				break;
		}

	}

	/**
	 * The server's description is posted whatever the outcome; only success sets RESULT_OK with
	 * money, the title plus a trailing space and the server id, then finishes.
	 */
	private void requestCompletePay(final SendGroupPackageVo sendGroupPackageVo) {
		RequestServerManager.asyncRequest(0, new RequestSendGroupRedPackages(this,
				sendGroupPackageVo, new RequestFinishCallback<RedPackageResult>() {
					@Override
					public void onFinish(RedPackageResult result) {
						handler.obtainMessage(0x00010001, result.getDescription())
								.sendToTarget();

						if (result.isSucceed()) {
							Intent intent = new Intent();
							intent.putExtra("money", sendGroupPackageVo.getMoney());
							intent.putExtra("title", sendGroupPackageVo.getTitle() + " ");
							intent.putExtra("id", result.getId());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}));
	}

	protected View getDecorViewDialog() {
		View view = PayPasswordView.getInstance(this, new OnPayListener() {

			@Override
			public void onSurePay(String psw) {
				// The dialog field is cleared before paying; the new password hash is written into
				// the object onClick already built.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				// 支付请求
				sendGroupPackageVo.setPay_pwd(MD5Utils.generatePassword(psw).toLowerCase());
				requestCompletePay(sendGroupPackageVo);
			}

			@Override
			public void onCancelPay() {
				// Cancel only closes the dialog and reports it; no request is sent.
				mDialogWidget.dismiss();
				mDialogWidget = null;

				handler.obtainMessage(0x00010001, "取消支付").sendToTarget();
			}
		}).getView();

		return view;
	}
}
