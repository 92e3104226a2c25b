/*
 * Manages the signed-in user: the user object lives in the application instance, and this
 * singleton reads and replaces it, restores it from or saves it to the local message database,
 * checks the stored token, deletes cached files and clears settings on logout. The token and its
 * time are read from the application's settings store. The token counts as usable for about an
 * hour after the stored time. saveUserData acts only once a user with a uid has been set, for
 * example by bindUserInfoFromCache.
 */
package com.calvatro.base.management;

import android.content.Context;
import android.util.Log;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.config.UIConfig;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.client.im.db.MySelfMsgDao;

import java.io.File;

public class UserManager {

	private static UserManager instance;

	private UserManager() {
	}

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public UserInfo getUser() {
		return HairStyleShowApplication.getInstance().getUser_2();
	}

	public void setUser(UserInfo user) {
		HairStyleShowApplication.getInstance().setUser(user);
	}

	/**
	 * @Method getAppKey 获取token，不存在时返回"error"
	 */
	public String getAppKey() {
		ISetting shared = HairStyleShowApplication.getInstance().getISetting();
		// An empty or missing token yields the literal "error" rather than null, so callers get a
		// non-null string.
		if (!StringUtil.isEmpty(shared.getString("token"))) {
			return shared.getString("token");
		} else {
			return "error";
		}
	}

	/**
	 * @Method isAppTokenAvailable 判断token是否可用（60分钟内有效）
	 */
	public boolean isAppTokenAvailable() {
		ISetting shared = HairStyleShowApplication.getInstance().getISetting();
		// The elapsed milliseconds divided by 60000 give whole minutes, accepted up to 60
		// inclusive, so 60 minutes 59 seconds still passes. A stored time that is not a long makes
		// parseLong throw NumberFormatException.
		if (!StringUtil.isEmpty(shared.getString("token"))
				&& (System.currentTimeMillis() - Long.parseLong(shared
						.getString("time"))) / 60000 <= 60) {
			return true;
		} else {
			return false;
		}
	}

	public void clearUserData() {
		// Clears only the current user directory configured in UIConfig.
		clearUserData(new String[] { UIConfig.USER_CURRENT_DIR });
	}

	/**
	 * Returns false at the first null path, after earlier paths were already cleared. Missing or
	 * empty directories are skipped. Only direct children are deleted, delete results are ignored,
	 * and File.delete leaves non-empty subdirectories in place.
	 */
	public boolean clearUserData(String[] paths) {
		for (String path : paths) {
			if (path == null) {
				return false;
			}
			File cacheDir = new File(path);
			File[] files = cacheDir.listFiles();
			if (files == null || files.length <= 0) {
				continue;
			}
			for (File file : files) {
				file.delete();
			}
		}
		return true;
	}

	/**
	 * @Method bindUserInfoFromCache 从本地数据库读取用户信息
	 */
	public void bindUserInfoFromCache(Context context, String userId) {
		MySelfMsgDao dao = new MySelfMsgDao(context);
		UserInfo userInfo = dao.getUserInfo(userId);
		UserManager.getInstance().setUser(userInfo);
	}

	public void saveUserData(Context context) {
		// 保存用户信息
		if (!StringUtil.isEmpty(UserManager.getInstance().getUser().getUid())) {
			Log.i("dev_user", "kais");
			ISetting shared = HairStyleShowApplication.getInstance()
					.getISetting();
			shared.setSetting("user_name",
					UserManager.getInstance().getUser().getUserMobile());
			shared.setSetting("uid", UserManager.getInstance()
					.getUser().getUid());
			MySelfMsgDao dao = new MySelfMsgDao(context);
			UserInfo userInfo = UserManager.getInstance().getUser();
			dao.saveUserInfo(userInfo);
		}
	}

	/**
	 * @Method logout 退出系统
	 */
	public void logout() {
		HairStyleShowApplication.getInstance().setUser();
		SwitchManager.getInstance().setGuesturePswOn(false);
		SwitchManager.getInstance().setPswFree(false);
		SwitchManager.getInstance().setCoinsFirst(false);

		ISetting shared = HairStyleShowApplication.getInstance().getISetting();

		// The token and time keys are not removed, so getAppKey can still return the stored token
		// after logout.
		shared.removeSetting("user_name");
		shared.removeSetting("pass_word");
		shared.removeSetting("is_gesture_on");
		shared.removeSetting("uid");
		shared.removeSetting("pass_word");
		shared.removeSetting("gesture_psw");
		shared.removeSetting("mobile");
	}
}
