/*
 * Mutable registration data gathered across several steps: each step sets its fields, copy hands a
 * separate instance onward, and isReg_withWeibo tells whether a third-party openid is present. The
 * object does no validation, so empty or null values pass through untouched.
 */
package com.mirodor.aimeishow.bean;

import android.text.TextUtils;

/**
 * 注册信息,注册各步之间传递
 */
public class RegBean {
	private String addr;
	private String avatar;
	private String avatar_url;
	/**
	 * cityId, provinceId and gid are ints defaulting to 0; the other twelve fields are Strings
	 * defaulting to null.
	 */
	private int cityId;
	private String email;
	private int gid;
	private String mobile;
	private String nick_name;
	private String password;
	private String phoneNum;
	private int provinceId;
	private String qq_openid;
	private String salon;
	private String sina_openid;
	private String user_name;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public String getSina_openid() {
		return sina_openid;
	}

	public void setSina_openid(String sina_openid) {
		this.sina_openid = sina_openid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/** 用QQ或新浪微博登录时转来注册 */
	public boolean isReg_withWeibo() {
		// TextUtils.isEmpty counts both null and "" as empty, so the result is true when either
		// qq_openid or sina_openid holds at least one character, and false for a plain
		// registration where both are unset.
		return !TextUtils.isEmpty(qq_openid) || !TextUtils.isEmpty(sina_openid);
	}

	/**
	 * Copies all fifteen fields one by one; Strings are immutable, so the copy and the source can
	 * then be changed independently, but any field added to the class must also be copied here or
	 * it is lost.
	 */
	public RegBean copy() {
		RegBean reg = new RegBean();
		reg.addr = addr;
		reg.avatar = avatar;
		reg.avatar_url = avatar_url;
		reg.cityId = cityId;
		reg.email = email;
		reg.gid = gid;
		reg.mobile = mobile;
		reg.nick_name = nick_name;
		reg.password = password;
		reg.phoneNum = phoneNum;
		reg.provinceId = provinceId;
		reg.qq_openid = qq_openid;
		reg.salon = salon;
		reg.sina_openid = sina_openid;
		reg.user_name = user_name;
		return reg;
	}
}
