/*
 * Reuses UserShareList for the logged-in user's own shares by filling the Intent with that user's
 * uid, nickname and avatar.
 */
package com.mirodor.aimeishow.views;

import android.os.Bundle;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.views.usercenter.UserShareList;

/**
 * 我的作品(发型师)/我的相册:登录用户自己的分享,即自己的作品集
 */
public class MyProduct extends UserShareList {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UserInfoBean me = StoredData.getThis().getLoginInfo();
		// This must run before super.onCreate, which reads the Intent; with no login the Intent is
		// left as it was.
		if (me != null)
			UserShareList.initParams(getIntent(), null, me.getUid(), me.getNickName(), me.getAvatar());
		super.onCreate(savedInstanceState);
	}
}
