/*
 * Shows the logged-in user's own space: avatar, nickname, coin, fan and follow counts, and buttons
 * that open the related screens. The user's gid decides the layout. With gid 8 or higher, the user
 * is treated as a hairer: button labels change, and the star bar and info tab become visible.
 * onCreate fills the counts once from the stored login info. onResume refreshes the avatar and
 * nickname each time the screen returns. onClick maps each view id to the activity it starts.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.CoinRecord;
import com.mirodor.aimeishow.views.HairSalon;
import com.mirodor.aimeishow.views.MyProduct;
import com.mirodor.aimeishow.views.ShowCoin;
import com.mirodor.aimeishow.views.ShowInfo;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.aimeishow.widget.ZStarBar;
import com.mirodor.hairfamily.R;

public class MySpace extends BaseActivity implements View.OnClickListener {
	private ZStarBar starBar;
	private LinearLayout ll_personInfo;
	private TextView tv_coin;
	private Button btnMyProduct;
	private Button btnMemberCenter;
	private Button tabSay;
	private Button tvFollower;
	private Button tvAttetion;
	private TextView showFans;
	private TextView showAttention;
	private LinearLayout tabCoin;
	private ZMarkedAvatar imgAvatar;

	/**
	 * Computed when the activity object is constructed, from the stored login info. Only the two
	 * button labels in onCreate use this field.
	 */
	private boolean isHairer = StoredData.getThis().getLoginInfo().getGid() >= 8;

	private SharedPreferences sp;

	public static String PARAM_UID = "uid";
	public static String PARAM_USERNAME = "username";
	public static String PARAM_IS_MYSELF = "myself";
	private long uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAppKilled) {
			setContentView(R.layout.myspace_header, 0);
			imgAvatar = (ZMarkedAvatar) findViewById(R.id.imgAvatar);
			tabSay = (Button) findViewById(R.id.tabSay);
			starBar = (ZStarBar) findViewById(R.id.starBar);
			// Preferences file named by the user's uid plus "_hairer". onClick reads its "type"
			// key to choose the info screen.
			sp = getSharedPreferences(StoredData.getThis().getLoginInfo()
					.getUid() + "_hairer", MODE_PRIVATE);
			findViewById(R.id.tabInfo).setOnClickListener(this);
			findViewById(R.id.tabCollect).setOnClickListener(this);
			findViewById(R.id.settting).setOnClickListener(this);
			findViewById(R.id.tabExchangeRecord).setOnClickListener(this);
			btnMyProduct = (Button) findViewById(R.id.myproduct);
			// Example: gid 7 gives "我的相册" and "会员中心"; gid 8 gives "我的作品" and "个人中心".
			btnMyProduct.setText(isHairer ? "我的作品" : "我的相册");
			btnMyProduct.setOnClickListener(this);
			btnMemberCenter = (Button) findViewById(R.id.memberCenter);
			btnMemberCenter.setText(isHairer ? "个人中心" : "会员中心");
			btnMemberCenter.setOnClickListener(this);
			tabCoin = (LinearLayout) findViewById(R.id.tabCoin);
			tabCoin.setOnClickListener(this);
			ll_personInfo = (LinearLayout) findViewById(R.id.ll_personInfo);
			ll_personInfo.setOnClickListener(this);
			showFans = (TextView) findViewById(R.id.showFans);
			showAttention = (TextView) findViewById(R.id.showAttention);
			showFans.setOnClickListener(this);
			showAttention.setOnClickListener(this);
			tabSay.setOnClickListener(this);
			imgAvatar.setOnClickListener(this);

			tv_coin = (TextView) findViewById(R.id.tv_coin);

			uid = StoredData.getThis().getLoginInfo().getUid();

			UserInfoBean myInfo = StoredData.getThis().getLoginInfo();

			// Coin, fans and follows are set only here, so they show the stored values from when
			// the activity was created.
			tv_coin.setText(myInfo.getCoin() + "");
			showFans.setText(myInfo.getFans() + "");
			showAttention.setText(myInfo.getFollows() + "");

			// Recomputes the same gid test from the current login info. It controls the star bar,
			// the info tab visibility and the star points. Example: gid 7 hides both the star bar
			// and the info tab.
			boolean isHairer = StoredData.getThis().getLoginInfo().getGid() >= 8;
			starBar.setVisibility(isHairer ? View.VISIBLE : View.GONE);
			findViewById(R.id.tabInfo).setVisibility(
					isHairer ? View.VISIBLE : View.GONE);
			if (isHairer) {
				starBar.setPoint(myInfo.getCredits());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isAppKilled) {
			UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
			// Avatar, gid mark and nickname are reapplied on every resume, so changes made in
			// other screens appear on return.
			imgAvatar.setImageUri(myInfo.getAvatar());
			imgAvatar.setGid(myInfo.getGid());
			setTitleString(myInfo.getNickName());
			((TextView) findViewById(R.id.tvUserName)).setText(myInfo
					.getNickName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar:
			String bigA = StoredData.getThis().getLoginInfo().getBigAvatar();
			PictureShow.showImg(this, bigA);
			break;
		case R.id.tabInfo:
			// An empty type opens ShowInfo. "meifa", "zhuangjia" and "meirong" open HairSalon with
			// that same type as an extra. Any other stored value starts nothing.
			String type = sp.getString("type", "");

			if ("".equals(type)) {
				Intent intent = new Intent(this, ShowInfo.class);
				startActivity(intent);
			} else if ("meifa".equals(type)) {
				Intent intent = new Intent(this, HairSalon.class);
				intent.putExtra("type", "meifa");
				startActivity(intent);
			} else if ("zhuangjia".equals(type)) {
				Intent intent = new Intent(this, HairSalon.class);
				intent.putExtra("type", "zhuangjia");
				startActivity(intent);
			} else if ("meirong".equals(type)) {
				Intent intent = new Intent(this, HairSalon.class);
				intent.putExtra("type", "meirong");
				startActivity(intent);
			}
			break;
		case R.id.tabCollect:
			// Declared in the switch scope and reused by the later cases.
			Intent intent = new Intent(this, MyCollection.class);
			startActivity(intent);
			break;
		case R.id.tabMsg:
			intent = new Intent(this, MsgActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_personInfo:
			intent = new Intent(this, ChangeInfo.class);
			startActivity(intent);
			break;
		case R.id.showFans:
			intent = new Intent(this, FanList.class);
			startActivity(intent);
			break;
		case R.id.showAttention:
			intent = new Intent(this, AttentionList.class);
			startActivity(intent);
			break;

		case R.id.myproduct:
			intent = new Intent(this, MyProduct.class);
			startActivity(intent);
			break;
		case R.id.tabCoin:
			intent = new Intent(this, ShowCoin.class);
			startActivity(intent);
			break;
		case R.id.tabExchangeRecord:
			intent = new Intent(this, CoinRecord.class);
			startActivity(intent);
			Log.e("info", "兑换记录");
			break;
		case R.id.tabSay:
			intent = new Intent(this, CommentMe.class);
			// Opens CommentMe for the logged-in user's own uid.
			CommentMe.initParams(intent,
					StoredData.getThis().getLoginInfo().getUid());
			startActivity(intent);
			break;
		case R.id.settting:
			intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		case R.id.btnRight:
			intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		}
	}
}
