package com.mirodor.aimeishow.thirdpart.qq;

import android.app.Activity;
import android.content.Intent;

import com.mirodor.aimeishow.listener.OnWeiboReturn;
import com.mirodor.aimeishow.service.ShowService;

/**
 * QQ登录和分享.
 * Stand-in: the QQ SDK (a sign-in service of another company) can't be had here, so every
 * login reports back as cancelled and nothing is shared.
 */
public class QQLogin {
	private final OnWeiboReturn onReturn;
	private QQSpaceInfo info;

	/** 登录后取到的昵称和头像 */
	public static class QQSpaceInfo {
		public String nickname;
		public String avatar;
	}

	public QQLogin(Activity activity, OnWeiboReturn onReturn) {
		this.onReturn = onReturn;
	}

	public void ssoLogin() {
		ssoLogin(false);
	}

	/** 授权登录:没有QQ客户端,按用户取消处理 */
	public void ssoLogin(boolean isLogin) {
		onReturn.onComplete(ShowService.WEIBO_QQ, false, null);
	}

	public void onActivityRst(int requestCode, int resultCode, Intent data) {
	}

	public QQSpaceInfo getQqSpaceInfo() {
		return info;
	}

	/** 分享到QQ:发不出去 */
	public boolean qqWeiboShare(String text, String imgPath) {
		return false;
	}
}
