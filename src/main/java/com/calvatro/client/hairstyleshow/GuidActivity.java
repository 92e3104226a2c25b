/*
 * Shows a two-page swipeable welcome screen and, when the second page is tapped, either logs in
 * with stored credentials or sends the user to the login screen. A tap first checks the stored
 * settings. If no user name and password are stored, the user is sent to login. If gesture
 * protection is on and not yet verified, the gesture screen opens, and an OK result sets
 * gestureChecked and replays the tap. Otherwise an app token is requested, then the login request
 * is sent, then the chat sign-in starts and the main screen opens. Every failure path posts
 * MESSAGE_FAILED to the handler, which waits one second and redirects to login.
 */
package com.calvatro.client.hairstyleshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.LoginResult;
import com.calvatro.base.net.result.TokenResult;
import com.calvatro.base.net.specialrequest.RequestAppToken;
import com.calvatro.base.net.specialrequest.RequestLogin;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.HXSDKHelper;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.account.login.LoginActivity;
import com.calvatro.client.account.setting.DrawGesturePasswordActivity;
import com.calvatro.client.im.XFXHXSDKHelper;
import com.calvatro.client.im.db.GroupMemberDao;
import com.calvatro.client.im.db.UserDao;
import com.calvatro.client.widget.CustomToast;
import com.calvatro.client.widget.LoadingFragment;
import com.mirodor.hairfamily.R;
import com.umeng.message.UmengRegistrar;

import external.feiyangweilai.easemob.easeui.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GuidActivity extends FragmentActivity{

	private ViewPager guidViewPager;
	/**
	 * Holds the two inflated guide pages; index 1 carries the click listener that onActivityResult
	 * triggers again.
	 */
	private ArrayList<View> pageViews;

	/**
	 * Posting this what makes the handler redirect to the login screen after a one-second delay.
	 */
	public static final int MESSAGE_FAILED = 0x20001;
	/**
	 * Request code for the gesture screen; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private static final int REQUEST_DRAW_PSW = 1;
	// Set once the gesture check returns OK, so the next tap logs in.
	private boolean gestureChecked;

	/**
	 * Created on the UI thread, so request callbacks can post here to toast and to schedule the
	 * redirect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows msg.obj as toast text for 1000 ms; callers pass either the no-network string
			// or the server's description.
			case 65537:
				CustomToast.makeText(GuidActivity.this, (String) msg.obj,
						1000L).show();
				break;
			case MESSAGE_FAILED:
				// The task runs on the timer's own thread, cancels the timer so no further runs
				// happen, then calls redirectTo from there.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						redirectTo();
					};
				}, 1000L);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		guidViewPager = (ViewPager) findViewById(R.id.guidpage);
		guidViewPager.setAdapter(new GuidePage());
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guidepage1, null));
		View view = inflater.inflate(R.layout.guidepage2, null);
		pageViews.add(view);
		// Only the second page reacts to taps, and this listener is the entry point of the whole
		// login sequence.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final ISetting settings = HairStyleShowApplication.getInstance().getISetting();

				// Both keys must be stored; otherwise the final else posts MESSAGE_FAILED and the
				// user ends up on the login screen.
				if (settings.isSetted("user_name")
						&& settings.isSetted("pass_word")) {
					//手势校验
					if(gestureChecked || !settings.getBoolean("is_gesture_on", false) || !settings.isSetted("gesture_psw")){
						//登录
						final String userName = settings
								.getString("user_name");
						// Reached when the gesture was already verified, gesture protection is
						// off, or no gesture password is stored; otherwise the else branch opens
						// the gesture screen.
						final String passWord = settings
								.getString("pass_word");

						// One dialog object is handed to both the token request and the login
						// request.
						final LoadingFragment dialog = new LoadingFragment();
						// When offline, the no-network toast is followed by the delayed redirect
						// to login, and no request is sent.
						if (!isNetWorkAvailable()) {
							handler.obtainMessage(65537,
									getResources().getString(R.string.no_network))
									.sendToTarget();
							handler.sendEmptyMessage(GuidActivity.MESSAGE_FAILED);
						} else {
							// First of two chained requests: the login request is sent only from
							// inside this callback, once the token result succeeds.
							RequestServerManager.asyncRequest(
									0,
									new RequestAppToken(GuidActivity.this, "YOUR_APP_ID",
											"YOUR_APP_SECRET", "登录中", dialog,
											false, new RequestFinishCallback<TokenResult>() {

												@Override
												public void onFinish(TokenResult result) {
													if (result.isSucceed()) {
														// Logs the push registration id, which is also
														// passed to the login request below.
														DebugLog.e("token",
																UmengRegistrar
																.getRegistrationId(GuidActivity.this));
														RequestServerManager.asyncRequest(
																0,
																new RequestLogin(GuidActivity.this,userName,
																		passWord, dialog, true,
																		UmengRegistrar.getRegistrationId(GuidActivity.this),
																		new RequestFinishCallback<LoginResult>() {

																			@Override
																			public void onFinish(LoginResult result) {
																				if (result.isSucceed()) {
																					// After saving user data, the chat sign-in starts
																					// with "user_" plus the stored uid and a lowercased
																					// value derived from the plain password; the main
																					// screen opens without waiting for it.
																					UserManager.getInstance().saveUserData(GuidActivity.this);
																					// 登录环信
																					HXlogin("user_"+ settings.getString("uid"),
																							MD5Utils.generatePassword(passWord).toLowerCase());
	
																					Intent intent = new Intent();
																					intent.setClass(GuidActivity.this,
																							MainActivity.class);
																					startActivity(intent);
																					// Keeps the plain password, the gesture switch and
																					// the "is_penny" switch in memory; "is_penny" counts
																					// as on only when it is exactly "1", and an unset
																					// value defaults to empty, which is off.
																					UserManager
																							.getInstance()
																							.getUser()
																							.setPsw(
																									passWord);
																					SwitchManager
																							.getInstance()
																							.setGuesturePswOn(settings.getBoolean("is_gesture_on", false));
																					SwitchManager
																							.getInstance()
																							.setPswFree(
																									settings.getString("is_penny", "").equals("1"));
																					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
																					// Finishing removes the guide from the back stack,
																					// so Back from the main screen does not return here.
																					GuidActivity.this.finish();
																				} else {
																					// The login was rejected, so the server's
																					// description is toasted and then the redirect
																					// follows.
																					handler.obtainMessage(
																							65537,
																							result.getDescription())
																							.sendToTarget();	
																					handler.sendEmptyMessage(GuidActivity.MESSAGE_FAILED);	
	
																				}
																			}
																		}));
														
													} else {
														handler.obtainMessage(
																65537,
																result.getDescription())
																.sendToTarget();
														handler.sendEmptyMessage(GuidActivity.MESSAGE_FAILED);	
													}
												}
											}));
						}
					}else{
						// The gesture screen is started for a result; only REQUEST_DRAW_PSW with
						// RESULT_OK continues the login in onActivityResult.
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						Intent intent = new Intent();
						intent.setClass(GuidActivity.this,
								DrawGesturePasswordActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_DRAW_PSW);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					handler.sendEmptyMessage(GuidActivity.MESSAGE_FAILED);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DRAW_PSW && resultCode == RESULT_OK) {
			// The flag is set before the click is replayed, so the second pass skips the gesture
			// branch and goes straight to login. The flag stays set for the rest of this
			// activity's life.
			gestureChecked = true;
			// performClick on page index 1 re-enters the same listener set in onCreate.
			pageViews.get(1).performClick();
		}
	}

	public boolean isNetWorkAvailable() {
		return Environment.getInstance().isNetworkAvailable();
	}

	/**
	 * Adapter over the fixed page list; the count is hard-coded to 2 to match the two views added
	 * in onCreate.
	 */
	class GuidePage extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, as returned by instantiateItem, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		/**
		 * Adds the view at the given position to the pager and returns that same view as the page
		 * key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));

			return pageViews.get(arg1);
		}

		/**
		 * Removes by position rather than by the passed object; both refer to the same view.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

	}

	/**
	 * Common exit for every failure: open the login screen and finish the guide.
	 */
	private void redirectTo() {
		Intent intent = new Intent();
		intent.setClass(GuidActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		GuidActivity.this.finish();
	}

	/**
	 * 登录环信
	 * 
	 * @param currentUsername
	 * @param currentPassword
	 */
	private void HXlogin(final String currentUsername,
			final String currentPassword) {
		// 调用sdk登陆方法登陆聊天服务器
		if (!EMChat.getInstance().isLoggedIn()) {
			// 登陆到环信服务器
			EMChatManager.getInstance().login(currentUsername,
					currentPassword, new EMCallBack() {

						// On success, local groups and conversations are loaded first. Group
						// members are then fetched from the server on a background thread, while
						// contacts are seeded on the callback's thread.
						@Override
						public void onSuccess() {
							try {
								// 加载本地所有的群
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								// 获取服务器上的群聊记录
								Log.i("hxgroup", "guid");
								// Server group fetches run on their own thread; any exception ends
								// the whole loop and is only logged.
								new Thread(new Runnable() {
									public void run() {
										try {
											// 获取所有群及群成员，存入群成员表
											List<EMGroup> grouplist = EMGroupManager
													.getInstance()
													.getGroupsFromServer();
											// A null list means nothing is stored.
											if(grouplist==null){
												return;
											}
											Log.i("hxgroup",
													"guid" + grouplist.size());
											// Each group is fetched again by id and its members
											// are saved under that id; groups whose fetch returns
											// null are skipped.
											for (EMGroup group : grouplist) {
												EMGroup returnGroup = EMGroupManager
														.getInstance()
														.getGroupFromServer(
																group.getGroupId());
												GroupMemberDao groupMemberDao = new GroupMemberDao(
														GuidActivity.this
																.getApplicationContext());
												if (returnGroup != null) {
													groupMemberDao.saveGroup(
															returnGroup
																	.getMembers(),
															group.getGroupId());
												}
											}
										} catch (Exception e) {
											Log.i("hxgroup",
													"guid" + e.toString());
										}

									}
								}).start();

								// Runs without waiting for the member thread to finish.
								initializeContacts();// 获取通讯录的用户
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						// Chat login errors are ignored here.
						@Override
						public void onError(int code, String message) {
						}
					});
		}
	}

	/**
	 * 获取联系人
	 */
	private void initializeContacts() {
		// Builds the three fixed entries (application and notify, group chat, robot), keyed by
		// username. They are put in the helper's in-memory contact list and saved to the local
		// contact table.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((XFXHXSDKHelper)HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		// The map's values are copied into a list because saveContactList takes a List.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
}
