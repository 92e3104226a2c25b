/*
 * Shows one red package: the sender's header comes from intent extras, and the list of receivers
 * comes from the server, summed to show how much has been taken and this user's share. onCreate
 * reads the extras and binds the header through initData, gives the empty packages list to the
 * adapter, then calls getRedPackageDetail. Its callback refills packages and posts
 * MESSAGE_BIND_DATA. The handler then redraws the list and, if the uid from the extras isn't among
 * the receivers, calls requestData to unpack the package. A successful unpack posts
 * PACKAGE_SUCCESS, which fetches the detail again.
 */
package com.calvatro.client.account.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.PackageDetailResult;
import com.calvatro.base.net.result.PackageDetailResult.DataItemEntity;
import com.calvatro.base.net.specialrequest.RequestRedPackageDetail;
import com.calvatro.base.net.specialrequest.RequestUnpackRed;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.adapter.RedPackagesAdapter;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RedPackDetailActivity extends BaseActivity {
	/**
	 * Codes for this activity's handler: MESSAGE_BIND_DATA follows a successful detail fetch and
	 * PACKAGE_SUCCESS follows a successful unpack.
	 */
	private final static int MESSAGE_BIND_DATA = 0x00020001;
	private final static int PACKAGE_SUCCESS = 0x00200055;

	private ImageView avatar;
	private TextView userName, detail, money;
	private TextView redPkgDetail, successTv;

	private LinearLayout grouplistview;

	private ListView id_detail_listview;
	private int type;
	/**
	 * initData copies these from the intent extras, each defaulting to an empty string; sentPkgUid
	 * is instead taken from the detail response.
	 */
	private String uid, avatarUrlStr, userNameStr, detailStr, moneyStr, redId, groupid, sentPkgUid;

	/**
	 * The adapter holds this same list: the detail callback clears and refills it in place, and
	 * MESSAGE_BIND_DATA tells the adapter to redraw, so the field must not be given a new
	 * instance.
	 */
	private List<DataItemEntity> packages;
	private RedPackagesAdapter redPackagesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("红包详情");
		setContentView(R.layout.activity_red_package_detail);

		redPkgDetail = (TextView) findViewById(R.id.text_redpackage_detail);
		avatar = (ImageView) findViewById(R.id.avatar);
		userName = (TextView) findViewById(R.id.user_name);
		detail = (TextView) findViewById(R.id.detail);
		money = (TextView) findViewById(R.id.money);
		id_detail_listview = (ListView) findViewById(R.id.id_detail_listview);
		grouplistview = (LinearLayout) findViewById(R.id.id_buttom_view);
		successTv = (TextView) findViewById(R.id.success_tv);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		type = bundle.getInt("type");

		// initData only reads extras and binds header views, so it can run before the list and
		// adapter exist.
		initData();
		packages = new ArrayList<DataItemEntity>();
		redPackagesAdapter = new RedPackagesAdapter(this, packages);
		id_detail_listview.setAdapter(redPackagesAdapter);

		grouplistview.setVisibility(View.VISIBLE);
		getRedPackageDetail();
	}

	private void getRedPackageDetail() {
		if (!isNetWorkAvailable()) {
			// With no network, the no_network string goes to the handler as message 0x00010001 and
			// no request is made.
			handler.obtainMessage(0x00010001,
					getResources().getString(R.string.no_network)).sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0,
					new RequestRedPackageDetail(this, redId,
							new RequestFinishCallback<PackageDetailResult>() {

								@Override
								public void onFinish(PackageDetailResult result) {
									if (result.isSucceed()) {
										packages.clear();
										packages.addAll(result.getData().getPackets());
										double totalMoney = 0;
										DecimalFormat df = new DecimalFormat("#0.00");
										// Every amount adds to totalMoney, and a receiver whose
										// uid matches the logged-in user also sets the money text;
										// amounts "1.5" and "2.25" give 3.75, shown as "3.75" by
										// the #0.00 pattern.
										for (DataItemEntity pkg : packages) {
											if (pkg.getUid().equals(UserManager.getInstance().getUser().getUid())) {
												money.setText(df.format(Double.valueOf(pkg.getMoney())));
											}
											totalMoney += Double.valueOf(pkg.getMoney());
										}

										sentPkgUid = result.getData().getUid();
										// Shows received/num counts and the grabbed total over
										// moneyStr from the extras, so moneyStr must parse as a
										// number at this point.
										redPkgDetail.setText("已领取" + result.getData().getReceived_num() + "/"
												+ result.getData().getNum() + "个，共" + df.format(totalMoney) + "/"
												+ df.format(Double.valueOf(moneyStr)) + "元");
										// Hidden first, then shown again only if some receiver's
										// uid equals the logged-in user's uid.
										successTv.setVisibility(View.GONE);

										if (result.getData().getPackets() != null && result.getData().getPackets().size() > 0) {
											for (int i = 0; i < result.getData().getPackets().size(); i++) {
												if (result.getData().getPackets().get(i).getUid()
														.equals(UserManager.getInstance().getUser().getUid())) {
													successTv.setVisibility(View.VISIBLE);
												}
											}
										} else {
											successTv.setVisibility(View.GONE);
										}

										// Posted only after the list is filled, so the handler
										// redraws real data before it checks whether to unpack.
										handler.sendEmptyMessage(MESSAGE_BIND_DATA);
									} else {
										handler.obtainMessage(0x00010001,
												result.getDescription())
												.sendToTarget();
									}
								}
							}));
		}
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getString("uid", "");
		avatarUrlStr = bundle.getString("avatar", "");
		userNameStr = bundle.getString("name", "");
		redId = bundle.getString("red_id", "");
		detailStr = bundle.getString("detail", "");
		moneyStr = bundle.getString("money", "");
		groupid = bundle.getString("groupid", "");
		bindData();
	}

	private void requestData() {
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(0x00010001,
					getResources().getString(R.string.no_network)).sendToTarget();
		} else {
			// Asks the server to unpack redId for uid in groupid; on success PACKAGE_SUCCESS is
			// posted before the description, and on failure only the description is posted.
			RequestServerManager.asyncRequest(0,
					new RequestUnpackRed(this, uid, redId, groupid,
							new RequestFinishCallback<RequestResult>() {

								@Override
								public void onFinish(RequestResult result) {
									if (result.isSucceed()) {
										handler.sendEmptyMessage(PACKAGE_SUCCESS);
										handler.obtainMessage(0x00010001,
												result.getDescription()).sendToTarget();
									} else {
										handler.obtainMessage(0x00010001,
												result.getDescription()).sendToTarget();
									}
								}

							}));
		}
	}

	private void bindData() {
		ImageLoader.getInstance().displayImage(avatarUrlStr, avatar,
				Options.getOptions(UIUtils.dip2px(this, 30)));
		userName.setText(userNameStr);
		detail.setText(detailStr);
	}

	@Override
	protected boolean handler(Message msg) {
		// Codes that the base handler consumes stop here.
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
			case MESSAGE_BIND_DATA:
				if (redPackagesAdapter != null) {
					redPackagesAdapter.notifyDataSetChanged();
				}

				boolean isPackaged = false;
				// Compares against uid from the extras, not against the logged-in user's uid that
				// the detail callback uses.
				for (int i = 0; i < packages.size(); i++) {
					DataItemEntity dataItemEntity = packages.get(i);
					if (dataItemEntity.getUid().equals(uid)) {
						isPackaged = true;
						break;
					}
				}

				// not yet among the receivers: unpack the red package
				if (!isPackaged) {
					requestData();
				}
				break;
			case PACKAGE_SUCCESS:
				// Fetches the detail again so the list includes the new receipt; that fetch posts
				// MESSAGE_BIND_DATA, which scans the refreshed list.
				getRedPackageDetail();
			default:
				break;
		}
		return false;
	}

	public class MessageDeviItem {
		private String uid;
		private String title;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
