package com.mirodor.aimeishow.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;

/**
 * 会话:当前登录账号(未登录为 null),订单状态文字,本地保存的配置(如银行代码->名称)
 */
public class AppSession {
	private static AppSession instance;

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return StoredData.getThis().isLogin();
	}

	public Account getAccount() {
		return isLoggedIn() ? new Account(StoredData.getThis().getLoginInfo()) : null;
	}

	public Account getSession() {
		return getAccount();
	}

	public Account getUser() {
		return getAccount();
	}

	public Account getCurrentUser() {
		return getAccount();
	}

	/** 支付方式:1 在线支付,2 到店支付 */
	public CharSequence getPayModeText(int mode) {
		return mode == 1 ? "在线支付" : mode == 2 ? "到店支付" : "";
	}

	/** 订单状态(同订单列表的页签):0 已取消,1 待付款,2 待验证,3 待确认,4 待评价,5 已评价 */
	public CharSequence getStatusText(int status) {
		switch (status) {
		case 0:
			return "已取消";
		case 1:
			return "待付款";
		case 2:
			return "待验证";
		case 3:
			return "待确认";
		case 4:
			return "待评价";
		case 5:
			return "已评价";
		}
		return "";
	}

	private SharedPreferences prefs() {
		return MyApplication.getThis().getSharedPreferences("app_session", Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
