/*
 * Shows one user's profile and offers either a friend request or a chat, chosen by the "type"
 * extra. The profile is fetched by QR code when a "tag" extra is present, and otherwise by the
 * "uid" extra. Each fetch callback stores the result in user and posts MESSAGE_BIND_USER_INFO, so
 * bindUser fills the views from the handler. bindUser also replaces uid with the fetched id, and
 * later clicks use that id. Tapping the zone row opens ZoneFragmentActivity once user is loaded.
 */
package com.calvatro.client.im.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.QrcodeToPartnerResult;
import com.calvatro.base.net.result.UserInfoResult;
import com.calvatro.base.net.specialrequest.RequestAddFriend;
import com.calvatro.base.net.specialrequest.RequestQrcodeToPartner;
import com.calvatro.base.net.specialrequest.RequestUserInfoViaQRCode;
import com.calvatro.base.net.specialrequest.RequestUserInfoViaUid;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.im.activity.ChatActivity;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendInformationActivity extends BaseActivity implements
		OnClickListener {

	private ImageView avatar;
	private TextView name, phoneNumber, signature, cityName;
	private Button addOrSend;
	private static final int MESSAGE_BIND_USER_INFO = 0x20001;
	/**
	 * Taken from the "type" extra and 0 when absent; onCreate treats 0 as the add mode and any
	 * other value as the message mode, and onClick acts on 0 and 1.
	 */
	private int type;
	private String uid;
	private UserInfo user;
	private LinearLayout setTag, phoneLinear, cityLinear, signatureLinear,zone;
	/**
	 * qrcode is the "tag" extra used for the lookup; full_qrcode is sent on its own by
	 * RequestQrcodeToPartner together with the signed-in user's uid.
	 */
	private String qrcode, full_qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("详细信息");
		setContentView(R.layout.activity_friend_information);
		avatar = (ImageView) findViewById(R.id.avatar);
		name = (TextView) findViewById(R.id.name);
		phoneNumber = (TextView) findViewById(R.id.phone_number);
		signature = (TextView) findViewById(R.id.signature);
		cityName = (TextView) findViewById(R.id.city_name);
		setTag = (LinearLayout) findViewById(R.id.nickLinear);
		phoneLinear = (LinearLayout) findViewById(R.id.phone_linear);
		cityLinear = (LinearLayout) findViewById(R.id.city_linear);
		signatureLinear = (LinearLayout) findViewById(R.id.signature_linear);
		addOrSend = (Button) findViewById(R.id.add_or_send);
		zone = (LinearLayout) findViewById(R.id.zone);
		addOrSend.setOnClickListener(this);
		type = getIntent().getExtras().getInt("type", 0);
		uid = getIntent().getExtras().getString("uid", "");
		zone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Ignored until a fetch has succeeded, because the avatar URL passed on comes from
				// user.
				if (user == null) {
					return;
				}
				Intent intent = new Intent(FriendInformationActivity.this,ZoneFragmentActivity.class);
				intent.putExtra("id", uid);
				intent.putExtra("name", name.getText().toString());
				intent.putExtra("url", user.getAvatarUrl());
				startActivity(intent);
			}
		});
		
		// The add mode hides phone and city, and the message mode hides the signature, so each
		// mode shows only its own rows.
		if (type == 0) {
			phoneLinear.setVisibility(View.GONE);
			cityLinear.setVisibility(View.GONE);
			addOrSend.setText("添加为好友");
		} else {
			signatureLinear.setVisibility(View.GONE);
			addOrSend.setText("发消息");
		}
		addOrSend.setOnClickListener(this);
		qrcode = getIntent().getExtras().getString("tag", "");
		full_qrcode = getIntent().getExtras().getString("full_qrcode", "");
		// A non-empty "tag" wins over "uid"; when both extras are present the lookup goes by QR
		// code and the uid extra is later replaced in bindUser.
		if (!TextUtils.isEmpty(qrcode)) {
			initDataByQRCode();
		} else {
			initDataByUid();
		}
	}

	/**
	 * On failure this path only posts the description, and the screen stays open with unfilled
	 * fields, unlike the QR path.
	 */
	private void initDataByUid() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager
					.asyncRequest(0, new RequestUserInfoViaUid(this, uid,
							new RequestFinishCallback<UserInfoResult>() {
								@Override
								public void onFinish(UserInfoResult result) {
									if (result.isSucceed()) {
										user = result.getUser();

										handler.sendEmptyMessage(MESSAGE_BIND_USER_INFO);
									} else {
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
									}
								}
							}));
		}
	}

	private void initDataByQRCode() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(
					65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager
					.asyncRequest(0, new RequestUserInfoViaQRCode(this,
							qrcode,
							new RequestFinishCallback<UserInfoResult>() {
								@Override
								public void onFinish(UserInfoResult result) {
									if (result.isSucceed()) {
										user = result.getUser();
										handler.sendEmptyMessage(MESSAGE_BIND_USER_INFO);
									} else {
										handler.obtainMessage(
												65537,
												result.getDescription())
												.sendToTarget();
										// runOnUiThread makes onBackPressed run on the main thread
										// whatever thread delivers this callback; a failed QR
										// lookup closes the screen.
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												onBackPressed();
											}
										});
									}
								}
							}));
			// This request is sent right after the lookup above without waiting for it, so the two
			// run independently.
			RequestServerManager
					.asyncRequest(
							0,
							new RequestQrcodeToPartner(this, UserManager
									.getInstance().getUser().getUid(),
									full_qrcode,
									new RequestFinishCallback<QrcodeToPartnerResult>() {

										@Override
										public void onFinish(
												QrcodeToPartnerResult result) {
											if (result.isSucceed()) {

											}

										}
									}));
		}
	}

	/**
	 * Must run only after user is set. A null avatar URL is passed as "", and an empty signature
	 * or city shows 未设置.
	 */
	private void bindUser() {
		ImageLoader.getInstance().displayImage(
				user.getAvatarUrl() == null ? "" : user.getAvatarUrl(),
				avatar,
				Options.getOptions(true, UIUtils.dip2px(this, 25)
						,R.drawable.default_avatar));
		name.setText(user.getUserName());
		phoneNumber.setText(user.getUserMobile());
		signature
				.setText(TextUtils.isEmpty(user.getSignal()) ? "未设置" : user
						.getSignal());
		cityName.setText(TextUtils.isEmpty(user.getCity()) ? "未设置" : user
				.getCity());
		// Overwriting uid makes the self-add check and the zone link use the loaded profile's id,
		// which matters on the QR path where the uid extra may be the empty default.
		uid = user.getUid();
	}

	/**
	 * Runs bindUser on the handler's thread, so the views are touched there and not inside the
	 * network callback.
	 */
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_USER_INFO:
			bindUser();
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == addOrSend) {
			if (type == 0) {
				// Self-add is detected by comparing the shown uid with the current user's uid.
				// An empty uid does not match a non-empty uid.
				if (uid.equals(UserManager.getInstance().getUser()
								.getUid())) {
					handler.obtainMessage(
							65537,
							"不能添加自己为好友").sendToTarget();
					return;
				}
				if (!isNetWorkAvailable()) {
					handler.obtainMessage(
							65537,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				} else {

					// Sends the request with an empty reason, unlike AddFriendReasonActivity; the
					// screen closes on success and stays open on failure.
					RequestServerManager
							.asyncRequest(0, new RequestAddFriend(this, uid,
									"", new RequestFinishCallback<RequestResult>() {

										@Override
										public void onFinish(
												RequestResult result) {
											if (result.isSucceed()) {
												handler.obtainMessage(
														65537,
														result.getDescription())
														.sendToTarget();
												onBackPressed();
											} else {
												handler.obtainMessage(
														65537,
														result.getDescription())
														.sendToTarget();
											}
										}
									}));
				}
			} else if (type == 1) {
				// A chat needs the loaded user, so the click does nothing before a fetch has
				// succeeded.
				if (user == null) {
					return;
				}
				dataBundle = new Bundle();
				// The chat id is the uid with a "user_" prefix, so uid 42 gives "user_42".
				dataBundle.putString("userId", "user_" + user.getUid());
				dataBundle.putString("userName", user.getUserName());
				dataBundle.putString("userAvatar", user.getAvatarUrl());
				baseStartActivity(ChatActivity.class, true);
			}
		}
	}

}
