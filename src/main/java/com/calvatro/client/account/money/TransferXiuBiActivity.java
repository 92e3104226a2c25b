/*
 * Shows a recipient's avatar and name from the launching intent and sends a coin transfer when the
 * button is pressed. initData reads the extras before onCreate displays them. onClick checks the
 * amount, and for type 1 also the target uid, the network and the user's balance, before
 * requestFinishSingleTransfer posts to_uid, uid and coin. On success the activity returns
 * RESULT_OK with the amount and the server id, then finishes.
 */
package com.calvatro.client.account.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.volley.manager.RequestMap;

public class TransferXiuBiActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView avatar;
	private TextView userName;
	private EditText transferAmount;
	private EditText transferTitle;
	private Button transfer;
	private ImageLoader mLoader;
	private String avatarStr;
	private String userStr;
	private DialogWidget mDialogWidget;
	private String qr_result;
	/**
	 * Selects which extras initData reads: 0 reads position, 1 and 2 read to_uid, and any other
	 * value leaves both unset; it defaults to -1 when absent.
	 */
	private int type;
	private int position;
	private String uidStr;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("转秀币");
		setContentView(R.layout.activity_transfer_xiubi);
		avatar = (ImageView) findViewById(R.id.transfer_avatar);
		userName = (TextView) findViewById(R.id.user_name);
		transferAmount = (EditText) findViewById(R.id.transfer_amount);
		transferTitle = (EditText) findViewById(R.id.transfer_title);
		transfer = (Button) findViewById(R.id.transfer);
		transfer.setOnClickListener(this);
		mLoader = ImageLoader.getInstance();
		// Must run before the display lines below, because they read avatarStr and userStr, which
		// initData fills.
		initData();
		if (!TextUtils.isEmpty(avatarStr))
			mLoader.displayImage(avatarStr, avatar,
					Options.getOptions(UIUtils.dip2px(this, 40)));
		userName.setText(userStr);
	}

	private void initData() {
		// getExtras returns null when the intent carries no extras, so this activity expects to be
		// started with a bundle.
		Bundle bundle = getIntent().getExtras();
		avatarStr = bundle.getString("avatar", "");
		userStr = bundle.getString("user_name", "");
		qr_result = bundle.getString("qr_result", "");
		type = bundle.getInt("type", -1);
		Log.i("=================", type + "");
		if (type == 0) {
			position = bundle.getInt("position", -1);
		} else if (type == 1) {
			uidStr = bundle.getString("to_uid", "");
		} else if (type == 2) {
			uidStr = bundle.getString("to_uid", "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer:
			String money = transferAmount.getText().toString();
			String title = transferTitle.getText().toString() + "";
			boolean validMoney;
			// Parsing sits inside the try so text like "abc" counts as invalid instead of
			// throwing; "12.5" and "0" pass, while "-1" fails the sign check.
			try {
				validMoney = !TextUtils.isEmpty(money)
						&& !(Float.parseFloat(money) < 0.0f);
			} catch (NumberFormatException e) {
				validMoney = false;
			}
			if (validMoney) {
				// Only type 1 goes on to send a request; other types pass validation and then
				// reach the closing break with nothing sent.
				if (type == 1) {
					if (TextUtils.isEmpty(uidStr)) {
						handler.obtainMessage(65537,
								"用户参数错误").sendToTarget();
						;
						break;
					}
					if (!isNetWorkAvailable()) {
						handler.obtainMessage(
								65537,
								getResources().getString(R.string.no_network))
								.sendToTarget();
						;
						break;
					}
					// Compares as floats against the user's coin string, so 30 against "25.5"
					// posts a message and breaks. Each failed check leaves the switch before any
					// request is made.
					if (Float.parseFloat(money) > Float
							.parseFloat(UserManager.getInstance().getUser()
									.getCoin())) {
						handler.obtainMessage(
								65537, "秀币不足")
								.sendToTarget();
						;
						break;
					}
					requestFinishSingleTransfer(money, title, "");
				}

			} else {
				handler.obtainMessage(65537,
						"秀币数量输入不正确").sendToTarget();
				;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * money is final so the callback can put it into the result intent after the request
	 * completes.
	 */
	private void requestFinishSingleTransfer(final String money, String title,
			String psw) {
		RequestMap map = new RequestMap();
		map.put("to_uid", uidStr);
		map.put("uid", UserManager.getInstance().getUser().getUid());
		map.put("coin", money);
		RequestServerManager
				.asyncRequest(
						0,
						new RequestByCommonFormat(
								this,
								map,
								"秀币转账中...",
								"http://v4.hairapp.example/index.php?s=/app/coinLog/transCoin",
								new RequestFinishCallback<RequestResult>() {
									@Override
									public void onFinish(RequestResult result) {
										// The server's description is posted to the handler
										// whether or not the request succeeded.
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
										if (result.isSucceed()) {
											Intent intent = new Intent();
											intent.putExtra("money", money);
											// Appending a space turns the id into a string, so an
											// id of 42 reaches the caller as "42 ".
											intent.putExtra(
													"id",
													result.getId() + " ");
											setResult(RESULT_OK, intent);
											finish();
										}
									}
								}));
	}
}
