package com.mirodor.aimeishow.session;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.database.StoredData;

/**
 * 登录的账号:取自 StoredData 的登录信息
 */
public class Account {
	private final UserInfoBean info;

	Account(UserInfoBean info) {
		this.info = info;
	}

	public long getId() {
		return info.getUid();
	}

	public String getUserId() {
		return String.valueOf(info.getUid());
	}

	/** 用户组:7 顾客,8 发型师,9 店主 */
	public int getLevel() {
		return info.getGid();
	}

	public double getCoin() {
		return info.getCoin();
	}

	public String getNickName() {
		return info.getNickName();
	}

	/** 记下当前位置 */
	public void saveLocation(double lng, double lat) {
		StoredData.getThis().setMyLoc(lng, lat);
	}
}
