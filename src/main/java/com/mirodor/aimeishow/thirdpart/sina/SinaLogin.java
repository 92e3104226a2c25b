package com.mirodor.aimeishow.thirdpart.sina;

import android.app.Activity;
import android.content.Intent;

import com.mirodor.aimeishow.listener.OnWeiboReturn;
import com.mirodor.aimeishow.service.ShowService;

/**
 * 新浪微博登录和分享.
 * Stand-in: the 新浪微博 SDK (a sign-in service of another company) can't be had here, so every
 * login reports back as cancelled and nothing is shared.
 */
public class SinaLogin {
	private final OnWeiboReturn onReturn;
	private SinaInfo info;

	/** 登录后取到的昵称和头像 */
	public static class SinaInfo {
		public String nickname;
		public String avatar;
	}

	public SinaLogin(Activity activity, OnWeiboReturn onReturn) {
		this.onReturn = onReturn;
	}

	public void ssoLogin() {
		ssoLogin(false);
	}

	/** 授权登录:没有新浪微博客户端,按用户取消处理 */
	public void ssoLogin(boolean isLogin) {
		onReturn.onComplete(ShowService.WEIBO_SINA, false, null);
	}

	public void onActivityRst(int requestCode, int resultCode, Intent data) {
	}

	public SinaInfo getSinaInfo() {
		return info;
	}

	/** 分享到新浪微博:发不出去 */
	public boolean sinaShare(String text, String imgPath) {
		return false;
	}
}
