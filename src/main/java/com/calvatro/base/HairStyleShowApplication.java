/*
 * Application object: onCreate runs the parent setup first, then publishes itself as the static
 * instance, creates the ISetting object and initializes RequestManager, so getInstance returns
 * null until then. It also holds the main screen and an optional user that takes precedence over
 * the UserInfo singleton.
 */
package com.calvatro.base;

import android.app.Activity;

import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.sharedpreferences.ISetting;
import com.calvatro.client.im.XFXHXSDKHelper;
import com.mirodor.aimeishow.core.MyApplication;

import external.feiyangweilai.volley.manager.RequestManager;

/**
 * 应用程序入口：设置、当前用户(旧版的初始化在 MyApplication)
 */
public class HairStyleShowApplication extends MyApplication {

	private static HairStyleShowApplication instance;

	private ISetting iSetting;

	/**
	 * 为空时当前用户即登录时填写的UserInfo单例
	 */
	private UserInfo user_;

	private Activity mainActivity;

	/**
	 * 待评价的订单，评价页读取
	 */
	public OrderItem mOrderItem;

	public static HairStyleShowApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		iSetting = new ISetting(this);
		RequestManager.getInstance().init(this);
		new XFXHXSDKHelper();
	}

	public ISetting getISetting() {
		return iSetting;
	}

	/**
	 * 主界面，退出登录时关闭
	 */
	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Returns the set user, or the UserInfo singleton when none was set or after setUser() cleared
	 * it.
	 */
	public UserInfo getUser_2() {
		return user_ != null ? user_ : UserInfo.getInstance();
	}

	/**
	 * Passing null has the same effect as setUser().
	 */
	public void setUser(UserInfo user) {
		user_ = user;
	}

	/**
	 * 退出登录：不再持有单独设置的用户
	 */
	public void setUser() {
		user_ = null;
	}
}
