/*
 * Serializable balance record with six string fields and camelCase accessors for type_sign and
 * create_time.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 余额明细
 */
public class RemainsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * money and type_sign are stored separately; nothing here applies the sign to the amount.
	 */
	private String money;
	private String type;
	/** "-1" 支出，其他为收入 */
	private String type_sign;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the raw flag; under the field's rule a null or "1" counts as income, since only "-1"
	 * marks spending.
	 */
	public String getTypeSign() {
		return type_sign;
	}

	public void setTypeSign(String type_sign) {
		this.type_sign = type_sign;
	}

	public String getCreateTime() {
		return create_time;
	}

	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

}
