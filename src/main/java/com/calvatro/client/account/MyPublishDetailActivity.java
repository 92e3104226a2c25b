/*
 * Shows the details of one published item, whose id comes from the launching intent's "publish_id"
 * extra. onCreate inflates the layout, looks up every view, then asks the server for the detail.
 * The request runs only when a network is available; otherwise message 65537 with the no-network
 * text goes to the inherited handler. The request callback passes the returned item to
 * showPublishDetail, which fills the text views, turns code strings into labels and loads the
 * first picture.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.PublishDetailItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.PublishDetailResult;
import com.calvatro.base.net.specialrequest.RequestPublishDetail;
import com.calvatro.base.utils.Options;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyPublishDetailActivity extends BaseActivity {
	
	private String publishId = null;
	
	private ImageView publishAvatar;
	
	private ImageLoader mLoader;
	
	private TextView publishName, publishShopPrice, publishAppPrice,
	publishNeedTime, publishDuration, publishCoins, publishPercentage, publishAvailiableAmount,publishDeadline
	,publishClassify, publishYouhuiType, publishGendar, publishTicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发布详情");
		// May be null when the extra is absent; it is passed to the request as it stands.
		publishId = getIntent().getStringExtra("publish_id");
		mLoader = ImageLoader.getInstance();
		// The layout must be inflated before initUI looks up views, and initUI must run before
		// initData, because the request callback writes into those views.
		setContentView(R.layout.activity_mypublish_detail);
		initUI();
		initData();
	}
	
	private void initUI() {
		publishAvatar = (ImageView) findViewById(R.id.publish_avatar);
		publishName = (TextView) findViewById(R.id.publish_name);
		publishShopPrice = (TextView) findViewById(R.id.publish_shop_price);
		publishAppPrice = (TextView) findViewById(R.id.publish_hairstyleshow_price);
		publishNeedTime = (TextView) findViewById(R.id.publish_time_amount);
		publishClassify = (TextView) findViewById(R.id.publish_hairstyle_classify);
		publishDuration = (TextView) findViewById(R.id.publish_keeping_duration);
		publishCoins = (TextView) findViewById(R.id.publish_coins_account);
		publishPercentage = (TextView) findViewById(R.id.publish_percentage);
		publishAvailiableAmount = (TextView) findViewById(R.id.publish_availiable);
		publishDeadline = (TextView) findViewById(R.id.publish_deadline);
		publishYouhuiType = (TextView) findViewById(R.id.publish_youhui_type);
		publishTicker = (TextView) findViewById(R.id.publish_ticket);
		publishGendar = (TextView) findViewById(R.id.publish_gendar_txt);
	}
	
	private void initData() {
		if (!isNetWorkAvailable()) {
			// Code 65537 carries the message text as its object; handler() below adds no case for
			// it, so only the base class can act on it.
			handler.obtainMessage(65537,
					getResources().getString(R.string.no_network))
					.sendToTarget();
		} else {
			RequestServerManager.asyncRequest(0, new RequestPublishDetail(this, publishId, new RequestFinishCallback<PublishDetailResult>() {

				@Override
				public void onFinish(PublishDetailResult result) {
					// A null detail is ignored by showPublishDetail, so the screen keeps its
					// layout defaults.
					showPublishDetail(result.getPublishDetail());
				}
			}));
		}
	}
	
	private static final int MESSAGE_BIND_PUBLISHEDETAIL = 131073;

	
	/**
	 * Copies each field straight into its view. Only the hold time gets a suffix, so "30" shows as
	 * "30天".
	 */
	private void showPublishDetail(PublishDetailItem mDetailItem) {
		if(mDetailItem != null) {
			publishName.setText(mDetailItem.getName());
			publishShopPrice.setText(mDetailItem.getShop_price());
			publishAppPrice.setText(mDetailItem.getShare_price());
			publishNeedTime.setText(mDetailItem.getSpend_time());
			publishDuration.setText(mDetailItem.getHold_time() + "天");
			publishCoins.setText(mDetailItem.getCoin());
			publishPercentage.setText(mDetailItem.getCommission());
			publishAvailiableAmount.setText(mDetailItem.getStock());
			publishDeadline.setText(mDetailItem.getDeadline());
			publishClassify.setText(mDetailItem.getClass_name());
			// Codes "0" to "3" each pick a fixed label; any other value leaves the view's current
			// text unchanged.
			if(mDetailItem.getYouhui_type().equals("0")){
				publishYouhuiType.setText("免预约");
			} else if(mDetailItem.getYouhui_type().equals("1")) {
				publishYouhuiType.setText("随时退");
			} else if(mDetailItem.getYouhui_type().equals("2")) {
				publishYouhuiType.setText("秀币支付");
			} else if(mDetailItem.getYouhui_type().equals("3")) {
				publishYouhuiType.setText("活动补贴");
			}
			// Only "0" and "1" are mapped; other values leave the view as it was.
			if(mDetailItem.getIs_youhui().equals("0")) {
				publishTicker.setText("未启用");
			} else if(mDetailItem.getIs_youhui().equals("1")) {
				publishTicker.setText("启用");
			}
			
			// "1" and "2" select the two labels; any other code shows nothing new.
			if(mDetailItem.getSex().equals("1")) {
				publishGendar.setText("男");
			} else if(mDetailItem.getSex().equals("2")) {
				publishGendar.setText("女");
			}
			
			// Only the first picture is shown, and only when the list is non-empty and its first
			// URL is non-empty.
			if(mDetailItem.getPic().size()>0) {
				if(!TextUtils.isEmpty(mDetailItem.getPic().get(0))) {
					mLoader.displayImage(mDetailItem.getPic().get(0), publishAvatar, Options.getOptions(10));
				}
			}
		}
	}
	
	@Override
	protected boolean handler(Message msg) {
		// The base class gets the message first; returning true there means it was consumed. No
		// own cases follow, so everything else returns false.
		if (super.handler(msg))
			return true;

		switch (msg.what) {
		
		}
		return false;
	}
}
