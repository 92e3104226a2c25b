/*
 * Carries the inputs for sending a group red packet as seven strings with plain accessors; nothing
 * here parses, checks or combines them.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 发群红包的参数
 */
public class SendGroupPackageVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	/** "1" 普通红包，金额按个数平分 */
	private String type;
	/**
	 * Amount, count and single value stay as text, so any numeric conversion or cross-check
	 * between them happens outside this class.
	 */
	private String money;
	private String num;
	private String single;
	/**
	 * Stored exactly as set; this class does no hashing.
	 */
	private String pay_pwd;
	private String title;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSingle() {
		return single;
	}

	public void setSingle(String single) {
		this.single = single;
	}

	public String getPay_pwd() {
		return pay_pwd;
	}

	public void setPay_pwd(String pay_pwd) {
		this.pay_pwd = pay_pwd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
