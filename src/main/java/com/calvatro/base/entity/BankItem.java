/*
 * Serializable holder for one bank's id, code and name, all strings; unset fields read as null.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 银行
 */
public class BankItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bank_id;
	private String bank_code;
	private String bank_name;

	/**
	 * Getter names keep the snake_case field names, unlike the camelCase getters of AdvertiseItem.
	 */
	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

}
