/*
 * Shows one zero-buy item passed in the launching Intent and lets the user spend coins on it, open
 * the poster's user space, or dial the poster's phone. onCreate fills the views from the
 * ZeroBuyBean and starts an AsyncTask that loads the poster's avatar, while onClick handles the
 * three tappable views. The exchange calls updateCoinByTitle on a worker thread and sends its
 * outcome to the handler, which shows the result on the UI thread. On success the handler logs in
 * again with stored credentials and closes the screen.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ZeroBuyBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.RoundImageView;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class ZerobuyDetails extends BaseActivity implements View.OnClickListener{

	private RecycleImageView img;
	private TextView tv_0_coin;
	private TextView tv_0_price;
	private TextView tv_0_real_price;
	private TextView tv_0_title;
	private TextView tv_0_desc;
	private TextView tv_0_name;
	private TextView tv_minute;
	private TextView tv_day;
	private TextView tv_phone;
	private TextView tv_0_addr;
	private Button btn_duihuan;	//兑换按钮
	private LinearLayout ll_heaierInfo;
	private ImageView iv_call;
	
	private ZeroBuyBean articleBean;
	private static final int WHAT_HAIRER_LIST_OK = 1;
	private static final int WHAT_HAIRER_LIST_FAIL = 0;
	private RoundImageView userImg;
	
	/**
	 * The handler is created during field initialization on the main thread, so handleMessage runs
	 * on the UI thread even though the exchange thread sends the messages.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_HAIRER_LIST_OK:
				UIHelper.showToast("兑换成功，请在兑换记录中查看");
				// The preference file name is the current uid and nickname joined by "_", so
				// credentials are looked up per logged-in account; loginIn runs only if both the
				// stored username and password are non-empty.
				SharedPreferences sp = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(),Activity.MODE_PRIVATE);
				String userName = sp.getString("username", "");
				String pwd = sp.getString("password", "");	
				
				Log.e("info", "username = " + userName);
				
				if (!"".equals(userName) && !"".equals(pwd)) {
					// loginIn runs on its own thread, and finish() below does not wait for it to
					// complete.
					new Thread(){
						public void run() {
							ShowServiceImpl.getThis().loginIn(userName, pwd);
						}
					}.start();					
				}

				finish();
				break;
			case WHAT_HAIRER_LIST_FAIL:
				UIHelper.showToast("兑换失败");
				
				break;				
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zerobuy_details, 0);
		setTitleString("详情");
		img = (RecycleImageView) findViewById(R.id.iv_zbImg);
		tv_0_coin = (TextView) findViewById(R.id.tv_0_coin);
		tv_0_price = (TextView) findViewById(R.id.tv_0_price);
		tv_0_real_price = (TextView) findViewById(R.id.tv_0_real_price);
		tv_0_title = (TextView) findViewById(R.id.tv_0_title);
		tv_0_desc = (TextView) findViewById(R.id.tv_0_desc);
		tv_0_name = (TextView) findViewById(R.id.tv_0_name);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_0_addr = (TextView) findViewById(R.id.tv_0_addr);
		userImg = (RoundImageView) findViewById(R.id.zero_detail_userimg);
		
		// The Intent must carry a ZeroBuyBean under "zerobuyItem", because every following line
		// dereferences it without a null check.
		articleBean = (ZeroBuyBean) getIntent().getSerializableExtra("zerobuyItem");
		img.setImageUri(articleBean.getThumb());
		tv_0_coin.setText(articleBean.getCoin());
		tv_0_price.setText("秀店价： ￥" + articleBean.getPrice());
		// Price and coin arrive as strings, and each 10 coins take 1 off the price. For price
		// "100" and coin "250" the result is 100 - 25 = 75. The int cast truncates, so 99.9 - 0.5
		// shows 99. A non-numeric string throws NumberFormatException.
		double price = Double.parseDouble(articleBean.getPrice());
		double coin = Double.parseDouble(articleBean.getCoin()) / 10;
		int realPrice = (int) (price - coin);
		tv_0_real_price.setText("兑换后： ￥" + realPrice);
		tv_0_title.setText(articleBean.getTitle());
		tv_0_desc.setText(articleBean.getSummary());
		tv_0_name.setText(articleBean.getUsername());
		tv_minute.setText(articleBean.getWaste());
		tv_day.setText(articleBean.getPersist());
		tv_phone.setText(articleBean.getPhone());
		tv_0_addr.setText(articleBean.getAddress());
		
		//异步加载头像图片
		new AsyncTask<String, Void, Bitmap>() {
		
			@Override
			protected Bitmap doInBackground(String... params) {
				// Any exception from the URL, the connection or decoding is caught and printed,
				// leaving data null; onPostExecute then keeps the image the view already has.
				Bitmap data =null;
				try {
					URL url = new URL(params[0]);
					// The nested finally blocks close the stream before disconnecting, even when
					// decodeStream throws.
					HttpURLConnection conn=(HttpURLConnection)url.openConnection(); 					
					try {
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						try {
							data = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					userImg.setImageBitmap(result);
				}					
			}
		}.execute(articleBean.getUserImg());		
		
		btn_duihuan = (Button) findViewById(R.id.btn_duihuan);
		ll_heaierInfo = (LinearLayout) findViewById(R.id.ll_hairerInfo);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		
		btn_duihuan.setOnClickListener(this);
		ll_heaierInfo.setOnClickListener(this);
		iv_call.setOnClickListener(this);
			
		
		//添加删除线效果
		tv_0_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_0_price.getPaint().setAntiAlias(true);//抗锯齿				
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//兑换
		case R.id.btn_duihuan:
			Log.e("info", "兑换");
			// A user cannot exchange an item they published themselves; this compares the item's
			// uid with the logged-in uid.
			if (articleBean.getUid() == StoredData.getThis().getLoginInfo().getUid()) {
				UIHelper.showToast("亲，这是您自己发布的，无法兑换");
			}else{
				// needCoin is final so the worker thread can capture it, and it is passed negated
				// so the service receives a deduction: 250 coins are sent as -250.
				final double needCoin = Double.parseDouble(articleBean.getCoin());
				double readCoin = StoredData.getThis().getLoginInfo().getCoin();
				
				// Only the locally cached balance is checked, and a balance equal to the cost is
				// allowed through.
				if (needCoin > readCoin) {
					UIHelper.showToast("很抱歉,您的金币不足，无法兑换!");
				}else{
					UIHelper.showProDialog(this, "");
					new Thread(){
                    	@Override
                    	public void run() {                    		
                    		ShowService.Result rst = ShowServiceImpl.getThis().updateCoinByTitle (
                    				StoredData.getThis().getLoginInfo().getUid()
                    				, -needCoin
                    				, (int)articleBean.getId()
                    				, articleBean.getTitle());
                    		// The dialog is dismissed from the worker thread as soon as the
                    		// service returns, before the handler gets the result.
                    		UIHelper.dismissProDialog();
                    		
                    		
                    		if (ShowService.checkAvailable(rst)) {
								handler.sendEmptyMessage(WHAT_HAIRER_LIST_OK);
							}
                    		else{
                    			
								handler.sendEmptyMessage(WHAT_HAIRER_LIST_FAIL);
							}
                    		
                    		
                    	}
                    }.start();
				}				
			}				
			break;
		//进入发型师个人主页
		case R.id.ll_hairerInfo:
			Log.e("info", "发型师信息");
			Intent intent = new Intent(this, UserSpace.class);
			// initParams writes the poster's uid, gid, name and avatar into the Intent, so it must
			// run before startActivity.
			UserSpace.initParams(intent, articleBean.getUid(), articleBean.getGid(), articleBean.getUsername(), articleBean.getUserImg());
			startActivity(intent);
			break;
		//直接拨打电话号码
		case R.id.iv_call:
			Log.e("info", "预约");
			String tel = articleBean.getPhone();
			// Only a string of exactly 11 ASCII digits passes, so spaces, dashes or a leading "+"
			// make the method return without dialing.
			if (TextUtils.isEmpty(tel) || !Pattern.compile("^[0-9]{11}$").matcher(tel).matches()) {
				UIHelper.showToast("很抱歉,对方没有提供手机号或提供的手机号不合法!");
				return;
			}
			
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call.
			Intent it = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;		
		default:
			break;
		}
		
	}
}
