/*
 * Builds and drives the user's personal-account screen inside MainActivity. onCreateView inflates
 * the layout once, caches its widgets in fields and routes their clicks to onClick. Each onResume
 * asks the server for the user's profile by uid. The callback stores any fresh UserInfo in
 * UserManager and then calls refreshUserInfo, which fills in the avatar, name, balances and
 * role-dependent rows. onClick sends taps to other activities, to uid-keyed web pages, to a
 * sign-in request or to the chat notification toggle. Results from asynchronous requests reach the
 * views through individualHandler.
 */
package com.calvatro.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.calvatro.base.config.StringConfig;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.UserInfoResult;
import com.calvatro.base.net.specialrequest.RequestSign;
import com.calvatro.base.net.specialrequest.RequestUserInfoViaUid;
import com.calvatro.base.utils.HXSDKHelper;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.account.MyBalanceActivity;
import com.calvatro.client.account.MyCoinsActivity;
import com.calvatro.client.account.MyCommentsActivity;
import com.calvatro.client.account.MyEqualActivity;
import com.calvatro.client.account.MyHistoryActivity;
import com.calvatro.client.account.information.HairCutterAuthorizationActivity;
import com.calvatro.client.account.information.IndividualInformationActivity;
import com.calvatro.client.account.information.ShopperAuthorizationActivity;
import com.calvatro.client.account.setting.AccountSafeActivity;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.client.hairstyleshow.MainActivity;
import com.calvatro.client.widget.CustomToast;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own click listener, so one switch in onClick handles both the action-bar account
 * button and the rows of the layout.
 */
public class IndividualFragment extends Fragment implements View.OnClickListener {
	/**
	 * Host activity, cast in onCreateView, so the fragment must be attached to a MainActivity or
	 * the cast throws ClassCastException. It supplies the context, transitions, page switching and
	 * tab host.
	 */
	private MainActivity activity;

	/**
	 * Inflated layout kept across onCreateView calls, so widgets are looked up and listeners set
	 * only on the first call.
	 */
	private View rootView;

	private ImageView avatar;
	private TextView userName;

	private LinearLayout myFans;
	private LinearLayout myHistory;
	private LinearLayout myCollections;

	private View individualAuthorizationView;
	private LinearLayout individualAuthorizationLinear;

	private LinearLayout myRemains;
	private LinearLayout myEquals;
	private LinearLayout myCoins;

	private LinearLayout myOrders;
	private LinearLayout myWorks;
	private LinearLayout myComments;
	private LinearLayout myPartners;
	private LinearLayout myShops;

	private LinearLayout mySafe;
	private LinearLayout msg;
	private LinearLayout myDairy;
	private LinearLayout haircutterAuthorization;
	private LinearLayout shopperAuthorization;
	/**
	 * Balance label; it and the bonus and coin labels below are filled from UserInfo in
	 * refreshUserInfo.
	 */
	private TextView myRemainsTxt;
	private TextView MyCoinsTxt;
	private TextView MyEqualTxt;
	private ImageButton accountBtn;
	/**
	 * Holds the extras for the partner and shop web pages; each such click replaces it with a new
	 * Bundle.
	 */
	private Bundle bundle;

	/**
	 * Logged-in user read in onCreateView; replaced when the profile request in onResume succeeds.
	 */
	private UserInfo user;
	/**
	 * Obtained in onViewCreated; refreshUserInfo uses it to show the avatar.
	 */
	private ImageLoader mLoader;
	/**
	 * Two overlapping icons. Whichever one is visible records the current notification state, and
	 * the toggle in onClick reads that state back.
	 */
	private ImageView iv_switch_open_notification, iv_switch_close_notification;
	private RelativeLayout rl_switch_block_groupmsg;

	private static final int MESSAGE_CHANGE_SIGN = 131073;

	private TextView signTxt;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the fragment. Request callbacks post here instead of touching views directly. Code
	 * 65537 shows msg.obj as a toast for 3500 ms; MESSAGE_CHANGE_SIGN replaces the sign label's
	 * text.
	 */
	private Handler individualHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65537:
				CustomToast.makeText(activity, (String) msg.obj, 3500L).show();
				break;
			case MESSAGE_CHANGE_SIGN:
				signTxt.setText("已签到");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs each time the view is created. The steps before the null check run on every call, so
	 * the current page and the account button are set again even when the cached layout is reused.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		activity.transferTo(StringConfig.CURRENT_PAGE.INDIVIDUAL);
		user = UserManager.getInstance().getUser();
		// The account button belongs to the activity's custom action bar, not this layout, so it
		// is looked up and made visible on every call.
		accountBtn = (ImageButton) activity.getActionBar().getCustomView()
				.findViewById(R.id.account);
		accountBtn.setVisibility(View.VISIBLE);
		accountBtn.setOnClickListener(this);
		if (null == rootView) {
			// Inflated with a null parent, so it is not attached here; the parent check below
			// handles a view left attached from an earlier call.
			rootView = inflater.inflate(R.layout.fragment_individual, null);
			avatar = (ImageView) rootView.findViewById(R.id.avatar);
			userName = (TextView) rootView.findViewById(R.id.user_name);
			myFans = (LinearLayout) rootView.findViewById(R.id.my_fans);
			myHistory = (LinearLayout) rootView.findViewById(R.id.my_history);
			myDairy = (LinearLayout) rootView.findViewById(R.id.my_dairy);
			myCollections = (LinearLayout) rootView
					.findViewById(R.id.my_collections);
			individualAuthorizationLinear = (LinearLayout) rootView
					.findViewById(R.id.individual_authorization_linear);
			individualAuthorizationView = (View) rootView
					.findViewById(R.id.individual_authorization_view);
			myRemains = (LinearLayout) rootView.findViewById(R.id.my_remains);
			myEquals = (LinearLayout) rootView.findViewById(R.id.my_equal);
			myCoins = (LinearLayout) rootView.findViewById(R.id.my_coins);
			myRemainsTxt = (TextView) rootView
					.findViewById(R.id.my_remains_txt);
			MyCoinsTxt = (TextView) rootView.findViewById(R.id.my_coins_txt);
			MyEqualTxt = (TextView) rootView.findViewById(R.id.my_equal_txt);

			myOrders = (LinearLayout) rootView.findViewById(R.id.my_orders);
			myWorks = (LinearLayout) rootView.findViewById(R.id.my_works);
			myComments = (LinearLayout) rootView.findViewById(R.id.my_comments);
			myPartners = (LinearLayout) rootView.findViewById(R.id.my_partner);
			myShops = (LinearLayout) rootView.findViewById(R.id.my_shops);
			mySafe = (LinearLayout) rootView.findViewById(R.id.my_safe);
			msg = (LinearLayout) rootView.findViewById(R.id.my_msg);
			haircutterAuthorization = (LinearLayout) rootView
					.findViewById(R.id.haircutter_authorization);
			shopperAuthorization = (LinearLayout) rootView
					.findViewById(R.id.shopper_authorization);
			signTxt = (TextView) rootView.findViewById(R.id.sign_txt);
			rl_switch_block_groupmsg = (RelativeLayout) rootView
					.findViewById(R.id.rl_switch_block_groupmsg);
			iv_switch_close_notification = (ImageView) rootView
					.findViewById(R.id.iv_switch_block_groupmsg);
			iv_switch_open_notification = (ImageView) rootView
					.findViewById(R.id.iv_switch_unblock_groupmsg);

			avatar.setOnClickListener(this);
			myFans.setOnClickListener(this);
			myHistory.setOnClickListener(this);
			myDairy.setOnClickListener(this);
			myCollections.setOnClickListener(this);
			myRemains.setOnClickListener(this);
			myEquals.setOnClickListener(this);
			myCoins.setOnClickListener(this);
			myOrders.setOnClickListener(this);
			myWorks.setOnClickListener(this);
			myComments.setOnClickListener(this);
			myPartners.setOnClickListener(this);
			myShops.setOnClickListener(this);
			mySafe.setOnClickListener(this);
			haircutterAuthorization.setOnClickListener(this);
			shopperAuthorization.setOnClickListener(this);
			msg.setOnClickListener(this);
			rl_switch_block_groupmsg.setOnClickListener(this);

			// The switch's starting state comes from the setting stored in the HX model, not from
			// the chat SDK's options.
			if (HXSDKHelper.getInstance().getModel().getSettingMsgNotification()) {
				iv_switch_open_notification.setVisibility(View.VISIBLE);
				iv_switch_close_notification.setVisibility(View.INVISIBLE);
			} else {
				iv_switch_open_notification.setVisibility(View.INVISIBLE);
				iv_switch_close_notification.setVisibility(View.VISIBLE);
			}

		}
		// The cached view may still be attached to a previous container
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Returning a view that still has a parent would throw IllegalStateException when the
		// fragment adds it again, so it is detached first.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after onCreateView, so refreshUserInfo can draw the avatar only once this has run.
		mLoader = ImageLoader.getInstance();
	}

	/**
	 * Copies the current user into the views. The avatar and name are overwritten only when
	 * non-empty, so an empty value keeps what was shown before. Example: with is_share "0" and
	 * is_supplier "0" the shops row is hidden. With is_share "1" and is_supplier "0" the works row
	 * is shown. With is_supplier "1" the shops row is shown and the shopper authorization entry is
	 * hidden.
	 */
	public void refreshUserInfo() {
		if (!TextUtils.isEmpty(user.getAvatarUrl())) {
			// The loader options use a 50 dp size converted to pixels and default_avatar as the
			// fallback drawable.
			mLoader.displayImage(
					user.getAvatarUrl(),
					avatar, Options.getOptions(true,
							UIUtils.dip2px(activity, 50.0),
							R.drawable.default_avatar));

		}
		if (!TextUtils.isEmpty(user.getUserName())) {
			userName.setText(user.getUserName());
		}
		myRemainsTxt.setText(user.getMoney());
		MyEqualTxt.setText(user.getBonus());
		MyCoinsTxt.setText(user.getCoin());
		// Either flag may be null; each check below tests for null before comparing.
		String is_share = UserManager.getInstance().getUser().getIsShare();
		String is_supplier = UserManager.getInstance().getUser().getIsSupplier();

		if (is_share != null && is_supplier != null) {
			if (is_share.equals("0") && is_supplier.equals("0")) {
				myShops.setVisibility(View.GONE);
			} else {
				myWorks.setVisibility(View.VISIBLE);
			}
		}
		if (is_supplier != null && is_supplier.equals("1")) {
			myShops.setVisibility(View.VISIBLE);
			shopperAuthorization.setVisibility(View.GONE);
			individualAuthorizationView.setVisibility(View.GONE);
		}

		// The individual authorization block ends up hidden in every case, whatever the role
		// checks above did.
		individualAuthorizationLinear.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so changes made in the activities launched from here appear when
		// the user returns. On failure the cached user is shown again. On success the new user is
		// stored in UserManager, saved, and assigned to the field before the refresh.
		RequestServerManager.asyncRequest(0, new RequestUserInfoViaUid(
				getActivity(), UserManager.getInstance().getUser().getUid(),
				new RequestFinishCallback<UserInfoResult>() {
					@Override
					public void onFinish(UserInfoResult result) {
						if (result.isSucceed()) {
							UserManager.getInstance()
									.setUser(result.getUser());
							UserManager.getInstance().saveUserData(
									getActivity());
							user = result.getUser();
							refreshUserInfo();
						} else {
							refreshUserInfo();
						}

					}
				}));

	}

	@Override
	public void onClick(View v) {
		// Shared by the branches that set extras directly; my_works replaces it with a new Intent
		// bound to the activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.avatar:
			commonStartActivity(IndividualInformationActivity.class);
			break;
		// The icon that is visible gives the current state. Both branches swap the icons, write
		// the new flag into the chat SDK options and reapply them. They also save the flag in the
		// HX model, so onCreateView shows the same state next time.
		case R.id.rl_switch_block_groupmsg:

			if (iv_switch_open_notification.getVisibility() == View.VISIBLE) {
				iv_switch_open_notification.setVisibility(View.INVISIBLE);
				iv_switch_close_notification.setVisibility(View.VISIBLE);
				EMChatManager.getInstance().getChatOptions()
						.setNotificationEnable(false);
				EMChatManager.getInstance().setChatOptions(
						EMChatManager.getInstance().getChatOptions());
				HXSDKHelper.getInstance().getModel()
						.setSettingMsgNotification(false);
			} else {
				iv_switch_open_notification.setVisibility(View.VISIBLE);
				iv_switch_close_notification.setVisibility(View.INVISIBLE);
				EMChatManager.getInstance().getChatOptions()
						.setNotificationEnable(true);
				EMChatManager.getInstance().setChatOptions(
						EMChatManager.getInstance().getChatOptions());
				HXSDKHelper.getInstance().getModel()
						.setSettingMsgNotification(true);
			}
			break;
		case R.id.my_dairy:

			// Sign-in request. Its callback posts to individualHandler rather than touching views.
			// On success the label is changed first; the server's description is shown as a toast
			// in both cases, so a failed sign-in still shows its reason.
			RequestServerManager.asyncRequest(0, new RequestSign(
					new RequestFinishCallback<RequestResult>() {

						@Override
						public void onFinish(RequestResult result) {
							if (result.isSucceed()) {
								individualHandler
										.sendEmptyMessage(MESSAGE_CHANGE_SIGN);
							}
							individualHandler.obtainMessage(65537,
									result.getDescription()).sendToTarget();
						}
					}));
			break;
		case R.id.my_fans:
			// Shows a fixed toast through the handler instead of opening a screen.
			individualHandler.obtainMessage(65537, "暂时未开放").sendToTarget();
			break;
		case R.id.my_history:
			commonStartActivity(MyHistoryActivity.class);
			break;
		case R.id.my_collections:
			// The page is chosen by the uid appended to the URL. show is passed as the string
			// "false", not a boolean.
			intent.putExtra(
					"url",
					"http://v4.salonapp.example/index.php?s=/wap/collect/index&uid="
							+ UserManager.getInstance().getUser().getUid());
			intent.putExtra("show", "false");
			intent.setClass(activity.getApplicationContext(),
					CommonWebViewActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.my_remains:
			commonStartActivity(MyBalanceActivity.class);
			break;
		case R.id.my_equal:
			commonStartActivity(MyEqualActivity.class);
			break;
		case R.id.my_coins:
			commonStartActivity(MyCoinsActivity.class);
			break;
		case R.id.haircutter_authorization:
			commonStartActivity(HairCutterAuthorizationActivity.class);
			break;
		case R.id.shopper_authorization:
			commonStartActivity(ShopperAuthorizationActivity.class);
			break;
		case R.id.my_orders:

			intent.putExtra(
					"url",
					"http://v4.salonapp.example/index.php?s=/wap/order/orderList/uid/"
							+ UserManager.getInstance().getUser().getUid());
			intent.putExtra("show", "false");
			intent.setClass(activity.getApplicationContext(),
					CommonWebViewActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.my_works:
			// Unlike the other web pages, this one passes a title and starts without the slide
			// transition.
			intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("title", "发布发型");
			intent.putExtra("show", "false");
			intent.putExtra("url",
					"http://v4.salonapp.example/index.php?s=/wap/Share/main&uid="
							+ UserManager.getInstance().getUser().getUid());
			startActivity(intent);
			break;
		case R.id.my_comments:
			commonStartActivity(MyCommentsActivity.class);
			break;
		case R.id.my_partner:
			// Goes through the Bundle overload, so url, title and show are copied into the
			// Intent's extras.
			bundle = new Bundle();
			bundle.putString("url", "http://v4.salonapp.example/index.php?s=Wap/Partner/main&uid="
					+ user.getUid());
			bundle.putString("title", "我的合伙人");
			bundle.putString("show", "false");
			commonStartActivity(CommonWebViewActivity.class, bundle);
			break;
		case R.id.my_shops:
			bundle = new Bundle();
			bundle.putString("url", "http://v4.salonapp.example/index.php?s=Wap/Shop&uid="
					+ user.getUid());
			bundle.putString("title", "我的门店");
			bundle.putString("show", "false");
			commonStartActivity(CommonWebViewActivity.class, bundle);
			break;
		case R.id.my_safe:
			commonStartActivity(AccountSafeActivity.class);
			break;
		case R.id.my_msg:
			intent.putExtra(
					"url",
					"http://v4.salonapp.example/index.php?s=/wap/message/index&uid="
							+ UserManager.getInstance().getUser().getUid());
			intent.putExtra("show", "false");
			intent.setClass(activity.getApplicationContext(),
					CommonWebViewActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		// Action-bar account button: switches the host to ZONE and selects tab index 1 of its tab
		// host.
		case R.id.account:
			activity.transferTo(StringConfig.CURRENT_PAGE.ZONE);
			activity.mTabHost.setCurrentTab(1);
			break;
		}
	}

	/**
	 * Starts clazz with no extras. overridePendingTransition comes right after startActivity so
	 * that launch uses the right-to-left slide.
	 */
	private void commonStartActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Same as the overload above, but copies bundle into the extras when it is non-null; a null
	 * bundle starts the activity with no extras.
	 */
	private void commonStartActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
