/*
 * Mutable holder for what a user enters when registering, recovering a password or binding a
 * phone. It has no logic, so each form sets only the fields it uses and the others stay null, or 0
 * for the two int fields.
 */
package com.mirodor.aimeishow.bean;

/**
 * 注册、找回密码、绑定手机时填写的信息
 */
public class RegisterInfo {
	private String account;
	private String displayName;
	private String email;
	private String mobile;
	private String note;
	private String password;
	private String phone;
	/**
	 * An unset int reads as 0, not null, so a reader cannot tell a type that was never set from an
	 * explicit 0.
	 */
	private int type;
	private String userName;
	/**
	 * Defaults to 0 like type; nothing in this class checks or interprets either int.
	 */
	private int userType;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
