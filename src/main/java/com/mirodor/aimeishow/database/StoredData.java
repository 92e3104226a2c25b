/*
 * Persists app-wide settings in two SharedPreferences files: login flag and user JSON, shortcut
 * flag, last app version and last location in one, and per-type notification switches tied to a
 * user ID in the other. A single lazily built instance is used, while the parsed user is cached in
 * a static field. login parses and stores the user, starts map position updates, binds push and
 * resets notification settings if the user changed. markOpenApp classifies the launch once per
 * process, and getLaunchMode, isFirstOpen and toShowIntro report that result, so they are only
 * meaningful after it has run.
 */
package com.mirodor.aimeishow.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.push.GexinSdkMsgReceiver;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.JsonUtil;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.Util;

import org.json.JSONObject;

public class StoredData {
	public static final int AL_NO_AUTOLOGIN = 0;
	public static final int AL_TYPE_WEIBO = 1;
	public static final int AL_TYPE_USERNAME = 3;

	/**
	 * Launch kinds set by markOpenApp; LMODE_AGAIN is the value until it runs.
	 */
	public static final int LMODE_NEW_INSTALL = 1;
	public static final int LMODE_UPDATE = 2;
	public static final int LMODE_AGAIN = 3;

	private static UserInfoBean loginInfo;
	private static StoredData instance;

	private SharedPreferences share;
	private SharedPreferences share_notify;//用来存放各类notify设置

	private  boolean isOpenMarked = false;
	private int launchMode = LMODE_AGAIN;


	private StoredData(){
		share = MyApplication.getThis().getSharedPreferences("share", Context.MODE_PRIVATE);
		share_notify = MyApplication.getThis().getSharedPreferences("share_notify", Context.MODE_PRIVATE);
	}



	public static StoredData getThis(){
		if(instance == null){
			instance = new StoredData();
		}
		return instance;
	}

	/**
	 * Parses the stored JSON on first use after a restart; when logged in with empty or unparsable
	 * JSON it logs out and returns null, otherwise it returns the cached bean.
	 */
	public UserInfoBean getLoginInfo(){
		if(loginInfo == null && isLogin()){
			//获取登录信息
			final String strInfo = share.getString("loginInfo", "");

			if(TextUtils.isEmpty(strInfo)){
				loginOut();
				return null;
			}

			try {
				loginInfo = new UserInfoBean();

				JsonUtil.parseUserInfo(new JSONObject(strInfo), loginInfo);
			} catch (Exception e){
				e.printStackTrace();
				loginInfo = null;
				loginOut();
			}
		}
		return loginInfo;
	}

	/**
	 * The JSON and the login flag are saved in one commit; resetNotify runs last because it reads
	 * the uid from loginInfo set just above.
	 */
	public void login(JSONObject joRst){
		if (loginInfo == null){
			loginInfo = new UserInfoBean();
		}
		JsonUtil.parseUserInfo(joRst, loginInfo);

		//设置share里的登录信息
		share.edit().putString("loginInfo", joRst.toString()).putBoolean("isLogin", true).commit();

		//开启地图位置更新
		MapManager.getThis().startUpdatePos();

		GexinSdkMsgReceiver.bindGT();
		resetNotify();
	}

	public void loginOut(){
		// The flag and the sync state are cleared. The stored JSON and the cached loginInfo stay as
		// they are.
		share.edit().putBoolean("isLogin", false).commit();
		isSynced_loginInfo = false;
		//关闭地图位置更新
		MapManager.getThis().stopUpdatePos();
	}

	/**
	 * Set only by a successful background sync and cleared by loginOut, so the next login syncs
	 * again.
	 */
	private boolean isSynced_loginInfo = false;
	public boolean isLogin(){
		return share.getBoolean("isLogin", false);
	}

	public void syncLoginInfo(){
		if(!isLogin() || isSynced_loginInfo){
			return;
		}
		//同步成功后不再重复同步
		new Thread(){
			// Runs the network call off the calling thread; the flag changes only when the result
			// passes checkAvailable_noToast.
			public void run(){
				ShowService.Result rst = ShowServiceImpl.getThis().syncLoginInfo();
				if(ShowService.checkAvailable_noToast(rst)){
					isSynced_loginInfo = true;
				}
			}
		}.start();
	}
	public boolean isSyncLoginInfo(){
		return isSynced_loginInfo;
	}

	public boolean hasShortcut(){
		return share.getBoolean("hasShortcut", false);
	}
	public void setShortcut(boolean hasShortcut){
		share.edit().putBoolean("hasShortcut", hasShortcut).commit();
	}

	public void enableNotify(boolean enable, int notifyType){
		share_notify.edit().putBoolean("eNotify_" + notifyType, enable).commit();
	}

	public boolean isNotifyEnabled(int notifyType){
		// Key is "eNotify_" plus the type, e.g. "eNotify_2"; an unset switch counts as on.
		return share_notify.getBoolean("eNotify_" + notifyType, true);//默认开
	}

	public void resetNotify(){
		// The stored uid defaults to 0, so the first login for uid 15 clears all switches and
		// stores 15; later logins by the same user keep them.
		long oldUid = share_notify.getLong("notify_uid", 0);
		long curUid = getLoginInfo().getUid();
		//当前登录用户uid与配置表中的不一致，需要重新配置
		if(curUid != oldUid){
			share_notify.edit().clear().putLong("notify_uid", curUid).commit();
		}
	}

	/**
	 * Runs once per process: an empty stored version means a new install, a different one means an
	 * update, and both cases store the current version.
	 */
	public void markOpenApp(){
		if(isOpenMarked){
			return;
		}
		isOpenMarked = true;

		String lastVersion = share.getString("lastVersion", "");
		String thisVersion = Util.getAppVersion();

		if(TextUtils.isEmpty(lastVersion)){
			launchMode = LMODE_NEW_INSTALL;
			share.edit().putString("lastVersion", thisVersion).commit();
		} else if(!thisVersion.equals(lastVersion)){
			launchMode = LMODE_UPDATE;
			share.edit().putString("lastVersion", thisVersion).commit();
		} else {
			launchMode = LMODE_AGAIN;
		}
	}
	public int getLaunchMode(){
		return launchMode;
	}
	public boolean isFirstOpen(){
		// True for both a new install and an update.
		return (launchMode != LMODE_AGAIN);
	}
	public boolean toShowIntro(){
		return launchMode==LMODE_NEW_INSTALL;
	}

	private MyLoc myLoc;
	public void setMyLoc(double lng, double lat){
		if(myLoc == null){
			myLoc = new MyLoc(lng, lat);
		} else {
			myLoc.lng = lng;
			myLoc.lat = lat;
		}

		SharedPreferences.Editor editor = share.edit();
		// Doubles are stored as strings because SharedPreferences has no double type.
		editor.putString("myLoc_lng", Double.toString(lng));
		editor.putString("myLoc_lat", Double.toString(lat));
		editor.commit();
	}
	public static class MyLoc {
		public double lng;
		public double lat;
		public long updateTime;
		public MyLoc(){

		}
		public MyLoc(double lng, double lat){
			this.lng = lng;
			this.lat = lat;
		}
		public void setValue(double lng, double lat){
			this.lng = lng;
			this.lat = lat;
		}
	}
	public MyLoc getMyLoc(){
		if(myLoc == null){
			//初始化本地定位数据
			myLoc = new MyLoc(Double.valueOf(share.getString("myLoc_lng", "0")), Double.valueOf(share.getString("myLoc_lat", "0")));
		}
		return myLoc;
	}
}
